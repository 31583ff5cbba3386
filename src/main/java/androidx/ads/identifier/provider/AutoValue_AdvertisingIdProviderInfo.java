/*
 * Immutable value holder for a provider's package name, optional settings Intent and
 * highest-priority flag. Instances come only from the nested Builder, which checks that required
 * values are set before calling the private constructor. Equality and hashing cover all three
 * fields, so two instances with equal fields act as the same map key or set member.
 */
package androidx.ads.identifier.provider;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class AutoValue_AdvertisingIdProviderInfo extends AdvertisingIdProviderInfo {

  private final String packageName;

  private final Intent settingsIntent;

  private final boolean highestPriority;

  /**
   * No null checks here: the Builder has already rejected a null packageName, and settingsIntent
   * may legitimately be null.
   */
  private AutoValue_AdvertisingIdProviderInfo(
      String packageName,
      @Nullable Intent settingsIntent,
      boolean highestPriority) {
    this.packageName = packageName;
    this.settingsIntent = settingsIntent;
    this.highestPriority = highestPriority;
  }

  @NonNull
  @Override
  public String getPackageName() {
    return packageName;
  }

  @Nullable
  @Override
  public Intent getSettingsIntent() {
    return settingsIntent;
  }

  @Override
  public boolean isHighestPriority() {
    return highestPriority;
  }

  @Override
  public String toString() {
    return "AdvertisingIdProviderInfo{"
         + "packageName=" + packageName + ", "
         + "settingsIntent=" + settingsIntent + ", "
         + "highestPriority=" + highestPriority
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AdvertisingIdProviderInfo and reads the other side through its getters, so an
    // instance of another subclass holding the same values compares equal.
    if (o instanceof AdvertisingIdProviderInfo) {
      AdvertisingIdProviderInfo that = (AdvertisingIdProviderInfo) o;
      return (this.packageName.equals(that.getPackageName()))
           && ((this.settingsIntent == null) ? (that.getSettingsIntent() == null) : this.settingsIntent.equals(that.getSettingsIntent()))
           && (this.highestPriority == that.isHighestPriority());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying the running value and then XOR-ing in that field's
    // hash, so field order affects the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.packageName.hashCode();
    h$ *= 1000003;
    // A null Intent contributes 0, which matches equals treating two null Intents as equal.
    h$ ^= (settingsIntent == null) ? 0 : this.settingsIntent.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    h$ ^= this.highestPriority ? 1231 : 1237;
    return h$;
  }

  static final class Builder extends AdvertisingIdProviderInfo.Builder {
    private String packageName;
    private Intent settingsIntent;
    /**
     * Boxed so build can tell an unset flag (null) from an explicit false. The parent's builder()
     * presets it to false, so builds started there never report it missing.
     */
    private Boolean highestPriority;
    Builder() {
    }
    @Override
    AdvertisingIdProviderInfo.Builder setPackageName(String packageName) {
      if (packageName == null) {
        throw new NullPointerException("Null packageName");
      }
      this.packageName = packageName;
      return this;
    }
    @Override
    AdvertisingIdProviderInfo.Builder setSettingsIntent(Intent settingsIntent) {
      this.settingsIntent = settingsIntent;
      return this;
    }
    @Override
    AdvertisingIdProviderInfo.Builder setHighestPriority(boolean highestPriority) {
      this.highestPriority = highestPriority;
      return this;
    }
    @Override
    AdvertisingIdProviderInfo build() {
      // Collects the names of unset required fields. For example, with no package name set, build
      // throws "Missing required properties: packageName".
      String missing = "";
      if (this.packageName == null) {
        missing += " packageName";
      }
      if (this.highestPriority == null) {
        missing += " highestPriority";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_AdvertisingIdProviderInfo(
          this.packageName,
          this.settingsIntent,
          this.highestPriority);
    }
  }

}
