// Plain stand-in for androidx.ads.identifier's AdvertisingIdInfo: an advertising id. No provider
// on this device makes one.
package androidx.ads.identifier;

public abstract class AdvertisingIdInfo {
    public abstract String getId();
}
