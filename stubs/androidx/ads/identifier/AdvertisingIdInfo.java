// Plain stand-in for androidx.ads.identifier's AdvertisingIdInfo: an advertising id.
package androidx.ads.identifier;

public class AdvertisingIdInfo {
    private final String id;

    public AdvertisingIdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
