/*
 * Reads screen size and density, checks connectivity, and builds short device descriptors (time
 * zone, brand, model, OS release, carrier) plus a digit string derived from build properties. Each
 * descriptor is computed once, with non-alphanumeric runs collapsed to underscores, and kept in a
 * static field, so later calls return the same text for the life of the process. getUniqueID calls
 * getTimeZone and getCarrierName, so calling it also fills those two caches.
 */
package com.drabevik.photoframe.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.TimeZone;

public class DeviceUtil {

    public DeviceUtil() {

    }

    /**
     * Uses system resources rather than a Context, so width and height come from the default
     * display metrics in physical pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Divides pixel height by density: 2340 px at density 3.0 gives 780.0 dp.
     */
    public static float getDeviceScreenHeightDp(Context c) {
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        return (float) (displayMetrics.heightPixels / displayMetrics.density);
    }

    /**
     * The cast truncates: 10 dp at density 2.625 is 26.25, returned as 26.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Also truncates: 26 px at density 2.625 is about 9.9, returned as 9, so pxToDp(dpToPx(10))
     * comes back as 9 rather than 10.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Returns true as soon as the active network is connected or connecting. Otherwise it falls
     * back to checking that Wi-Fi is enabled and that the Wi-Fi network's state reads CONNECTED.
     * Any exception is logged and yields false.
     */
    public static boolean isNetworkPresent(Context c) {

        boolean netAvail = false;
        ConnectivityManager cm;
        try {

            cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                //Fetching the network associated with the Application where we are using
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null) {
                    netAvail = netInfo.isConnectedOrConnecting();
                }
            }
            if (netAvail) {
                return netAvail;
            }
            WifiManager wifi = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifi.isWifiEnabled() && wifiInfo.getState().toString().equalsIgnoreCase("CONNECTED");
        } catch (Exception e) {
            Log.e("Network Avail Error", e.getMessage());
        }
        return false;
    }

    /**
     * Cached sanitized time zone ID; once it is non-empty it is never recomputed.
     */
    private static String umtimezone = null;

    public static String getTimeZone() {

        if (umtimezone != null && umtimezone.length() > 0) {
            return umtimezone;
        }

        // This fallback remains only if reading or sanitizing the default zone throws.
        umtimezone = "notimezone";

        try {
            // Example: Etc/GMT+5 becomes Etc_GMT_5, because the slash and the plus are each a run
            // of one.
            umtimezone = TimeZone.getDefault().getID();
            // Replacing non-alphanumeric runs with _
            umtimezone = umtimezone.replaceAll("[^a-zA-Z0-9]+", "_");
        } catch (Exception ignored) {
        }

        return umtimezone;
    }

    private static String ubrand = null;

    public static String getBrand() {

        if (ubrand != null && ubrand.length() > 0) {
            return ubrand;
        }

        ubrand = "nobrand";

        ubrand = Build.BRAND;
        // Replacing non-alphanumeric runs with _
        ubrand = ubrand.replaceAll("[^a-zA-Z0-9]+", "_");

        return ubrand;
    }

    private static String umodel = null;

    public static String getModel() {

        if (umodel != null && umodel.length() > 0) {
            return umodel;
        }

        umodel = "nomodel";

        umodel = Build.MODEL;
        // Replacing non-alphanumeric runs with _
        umodel = umodel.replaceAll("[^a-zA-Z0-9]+", "_");
        return umodel;
    }

    private static String udeviceversion = null;

    public static String getDeviceVersion() {

        if (udeviceversion != null && udeviceversion.length() > 0) {
            return udeviceversion;
        }

        udeviceversion = "0.0";

        // Dots survive here, so 8.1.0 stays 8.1.0, while a space or dash inside the release
        // becomes an underscore.
        udeviceversion = Build.VERSION.RELEASE;
        // Replacing runs other than dots and alphanumerics with _
        udeviceversion = udeviceversion.replaceAll("[^.a-zA-Z0-9]+", "_");

        return udeviceversion;
    }

    private static String ucarriername = null;

    /**
     * An empty or missing operator name falls back to nocarrier. Because that fallback is
     * non-empty it is cached as well, so a carrier that appears later is not picked up until the
     * process restarts.
     */
    public static String getCarrierName(Context context) {

        if (ucarriername != null && ucarriername.length() > 0) {
            return ucarriername;
        }

        ucarriername = "nocarrier";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                ucarriername = tm.getNetworkOperatorName();
                if (ucarriername != null && ucarriername.length() > 0) {
                    // Replacing non-alphanumeric runs with _
                    ucarriername = ucarriername.replaceAll("[^a-zA-Z0-9]+", "_");
                } else {
                    ucarriername = "nocarrier";
                }
            }
        } catch (Exception ignored) {
        }

        return ucarriername;
    }

    private static String uniqueid = null;

    public static String getUniqueID(Context context) {

        if (uniqueid != null && uniqueid.length() > 0) {
            return uniqueid;
        }

        // One digit per property: the last digit of its length
        String defid = "";
        // Builds 18 digits, one per property, each the last decimal digit of that property's
        // length: a 12-character Build.ID contributes 2 and a 6-character one contributes 6. The
        // first digit uses the decimal text of Build.TIME.
        defid += ("" + Build.TIME).length() % 10;

        defid += Build.FINGERPRINT.length() % 10;
        // Time zone and carrier lengths are measured after sanitizing, and these calls fill their
        // caches as a side effect.
        defid += getTimeZone().length() % 10;
        defid += getCarrierName(context).length() % 10;

        defid += Build.BOARD.length() % 10;
        defid += Build.BRAND.length() % 10;
        defid += Build.BOOTLOADER.length() % 10;
        defid += Build.DEVICE.length() % 10;
        defid += Build.HARDWARE.length() % 10;
        defid += Build.DISPLAY.length() % 10;
        defid += Build.HOST.length() % 10;
        defid += Build.ID.length() % 10;
        defid += Build.MANUFACTURER.length() % 10;
        defid += Build.MODEL.length() % 10;
        defid += Build.PRODUCT.length() % 10;
        defid += Build.TAGS.length() % 10;
        defid += Build.TYPE.length() % 10;
        defid += Build.USER.length() % 10;

        // Cached like the other descriptors, so later calls return the same digits without reading
        // Build again.
        uniqueid = defid;

        return uniqueid;
    }
}
