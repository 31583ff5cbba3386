#!/usr/bin/env bash
# Android build step that Maven can't do itself: unpacks each AAR (classes into target/classes,
# res/ for aapt), makes R and the resource apk with Debian's aapt, writes Robolectric's
# test_config.properties, and makes the stand-in server's certificate if it is missing.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aars" "$T/classes/com/android/tools" "$T/generated-sources/r"
res_args=()
packages=()
IFS=":" read -ra aars < "$T/aars.txt" || true
for aar in "${aars[@]}"; do
  [ -f "$aar" ] || continue
  dir="$T/aars/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -J "$T/generated-sources/r" --custom-package com.worldnew_best_mobile_photo_frame \
  --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.worldnew_best_mobile_photo_frame
PROPS
if [ ! -f "$T/stub-server.p12" ]; then
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend.example" \
    -ext "SAN=dns:*.example,dns:*.backend.example,dns:*.frames-backend.example,dns:*.pushcheck.example,dns:data.backend.example,dns:api.backend.example,dns:contact-api.example,dns:api.pushcheck.example,dns:data.frames-backend.example" \
    -storetype PKCS12 -keystore "$T/stub-server.p12" -storepass changeit -keypass changeit
fi
