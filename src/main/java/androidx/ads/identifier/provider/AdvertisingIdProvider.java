package androidx.ads.identifier.provider;

import androidx.annotation.NonNull;

/**
 * This interface defines the APIs for any class which provides Advertising ID.
 */
public interface AdvertisingIdProvider {

    /**
     * Fetches the Android Advertising ID (AD ID) of the Provider's OEM customized Play Services library.
     *
     * @return A String representation of the providers Advertising ID.
     */
    @NonNull
    String getId();

    /**
     * Gets the users preference for limit ad tracking (Opt out of ads) for
     * the Provider's OEM customized Play Services library.
     *
     * @return Whether to limit the ad tracking or not.
     */
    boolean isLimitAdTrackingEnabled();
}
