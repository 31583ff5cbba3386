package androidx.ads.identifier.provider;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Class which defines the attributes for a AD ID Provider.
 */
@AutoValue
public abstract class AdvertisingIdProviderInfo {

  @NonNull public abstract String getPackageName();

  @Nullable public abstract Intent getSettingsIntent();

  /**
   * If true, indicates that there is no other AD ID Provider resolved with higher priority to settings value.
   */
  public abstract boolean isHighestPriority();

  /**
   * Package-private constructor keeps subclasses inside this package.
   */
  AdvertisingIdProviderInfo() {}

  static Builder builder() {
    // New builders default highestPriority to false, so build() requires only a package name
    // unless this is overridden.
    return new AutoValue_AdvertisingIdProviderInfo.Builder().setHighestPriority(false);
  }

  @AutoValue.Builder
  abstract static class Builder {
    abstract Builder setPackageName(String packageName);
    abstract Builder setSettingsIntent(Intent settingsIntent);
    abstract Builder setHighestPriority(boolean highestPriority);
    abstract AdvertisingIdProviderInfo build();
  }
}
