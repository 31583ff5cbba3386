/*
 * Robolectric tests of the branches beneath the jobs. They cover where the list adapter puts ad
 * rows, how the banner controller treats a short id and repeated load failures, which push data
 * keys change the notification, the order of the contact form's checks, and how DeviceUtil
 * rewrites device strings. They reuse the push, shown, posted, fill, find and contactForm helpers
 * of the service jobs test. Static state is changed by hand and put back: the ad setup singleton's
 * banner id is restored, and DeviceUtil's cached fields are cleared in finally.
 */
package com.drabevik.photoframe;

import static android.os.Looper.getMainLooper;
import static com.drabevik.photoframe.ServiceJobsTest.fill;
import static com.drabevik.photoframe.ServiceJobsTest.posted;
import static com.drabevik.photoframe.ServiceJobsTest.push;
import static com.drabevik.photoframe.ServiceJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.ad.AdSetupController;
import com.drabevik.photoframe.controller.ad.AdmobBannerController;
import com.drabevik.photoframe.controller.adapter.InfiniteRecyclerViewAdapter;
import com.drabevik.photoframe.util.DeviceUtil;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.worldnew_best_mobile_photo_frame.R;

import com.google.firebase.messaging.RemoteMessage;
import com.drabevik.photoframe.util.OAFirebaseMessagingService;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The rules, branches and error paths that jobs 15, 18, 19 and the lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** An adapter of n plain rows; bound rows record their data index. */
    private static InfiniteRecyclerViewAdapter adapter(Context context, int n, List<Integer> bound) {
        // true turns ad rows on, as the false case below shows by having none. Every data row uses
        // view type 0 and a bare View, and binding records the data index it receives.
        return new InfiniteRecyclerViewAdapter(context, true) {
            protected int getCount() { return n; }
            protected int getViewType(int position) { return 0; }
            protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }
            protected void doBindViewHolder(RecyclerView.ViewHolder holder, int position) { bound.add(position); }
        };
    }

    @Test
    public void listAdPositions() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<Integer> bound = new ArrayList<>();
        InfiniteRecyclerViewAdapter ads = adapter(activity, 10, bound);
        // Ten data rows with ads on give 12 rows, because an ad follows each run of five data
        // rows.
        assertEquals(12, ads.getItemCount());
        List<Integer> adRows = new ArrayList<>();
        for (int row = 0; row < ads.getItemCount(); row++) {
            if (ads.getItemViewType(row) == InfiniteRecyclerViewAdapter.TYPE_NATIVE_ADS) {
                adRows.add(row);
            } else {
                ads.onBindViewHolder(ads.onCreateViewHolder(list, 0), row);
            }
        }
        // Rows 0-4 carry data 0-4, row 5 is an ad, rows 6-10 carry data 5-9 and row 11 is the
        // second ad. The bound indices confirm that ad rows never reach doBindViewHolder.
        assertEquals(List.of(5, 11), adRows);
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), bound);
        // getPosIfAdEnabled maps a data index to its row. Index 5 lands at 6 after one ad, and
        // index 10 lands at 12 after two.
        assertEquals(6, ads.getPosIfAdEnabled(5));
        assertEquals(12, ads.getPosIfAdEnabled(10));

        // With interval 6, data rows 0-5 come first and the ad is at row 6. The four rows after it
        // are too few for a second ad, so there are 11 rows.
        ads.setNativeAdItemInterval(6);
        assertEquals(11, ads.getItemCount());
        assertEquals(InfiniteRecyclerViewAdapter.TYPE_NATIVE_ADS, ads.getItemViewType(6));

        // An ad row shows a native ad.
        RecyclerView.ViewHolder adRow = ads.onCreateViewHolder(list, InfiniteRecyclerViewAdapter.TYPE_NATIVE_ADS);
        // Binding an ad row and idling the looper places a native ad template inside the row's
        // view.
        ads.onBindViewHolder(adRow, 6);
        shadowOf(getMainLooper()).idle();
        assertNotNull(ServiceJobsTest.find(adRow.itemView, TemplateView.class));

        // Without list ads, or offline, rows are the data alone.
        assertEquals(10, new InfiniteRecyclerViewAdapter(activity, false) {
            protected int getCount() { return 10; }
            protected int getViewType(int position) { return 0; }
            protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) { return null; }
            protected void doBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
        }.getItemCount());
        // With no active network and wifi off, the adapter treats the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        InfiniteRecyclerViewAdapter offline = adapter(activity, 10, bound);
        assertEquals(10, offline.getItemCount());
        // Offline, the rows are the data alone, so a data index maps to the same row.
        assertEquals(5, offline.getPosIfAdEnabled(5));
    }

    @Test
    public void bannerShortIdFailsAtOnceAndFailedLoadsRetryThreeTimes() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdmobBannerController banner = new AdmobBannerController(activity);
        // setBannerHolder must throw for a plain View. The AssertionError is an Error, not an
        // Exception, so the catch below does not swallow it and the test fails.
        try {
            banner.setBannerHolder(new View(activity));
            throw new AssertionError("a holder that is not a LinearLayout is refused");
        } catch (Exception expected) {
        }
        LinearLayout holder = new LinearLayout(activity);
        holder.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        banner.setBannerHolder(holder);
        // The count lives in a one-element array so that the lambda can increment it.
        int[] failures = {0};
        banner.setAdFailedToShowListener(() -> failures[0]++);

        String id = AdSetupController.getInstance().getAdmobBannerId();
        // A short id fails without adding an AdView. Five minutes of clock still give just one
        // failure and an empty holder.
        AdSetupController.getInstance().setAdmobBannerId("0123456789");
        banner.loadBannerAds();
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(1, failures[0]);
        assertEquals(0, holder.getChildCount());

        // Each failed load is retried 30 s later, three times at most.
        AdSetupController.getInstance().setAdmobBannerId(id);
        banner.loadBannerAds();
        // The AdView's listener is read by reflection so the test can report a load failure
        // directly.
        Field listener = AdView.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        // Failures 1-3 each schedule a reload 30 s later. At 29 s the same view is still there,
        // and at 30 s a new AdView has replaced it. The fourth failure schedules nothing, so its
        // view stays.
        for (int attempt = 1; attempt <= 4; attempt++) {
            AdView view = (AdView) holder.getChildAt(0);
            ((AdListener) listener.get(view)).onAdFailedToLoad(3);
            assertEquals(1 + attempt, failures[0]);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29));
            assertTrue(holder.getChildAt(0) == view);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue((holder.getChildAt(0) != view) == (attempt < 4));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        // The total is the 1 failure from the short id plus the 4 reported in the loop, with no
        // further failures after five more minutes.
        assertEquals(5, failures[0]);
    }

    @Test
    public void pushDataKeys() {
        // Data keys win over the notification's title and body; a bad nid keeps 100.
        push("nid", "x", "notification.title", "N", "notification.body", "B", "ttl", "Data title", "msg", "Data text");
        Notification n = shown(100);
        assertEquals("Data title", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Data text", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Without pm the notification is not ongoing and uses the cloud icon.
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(R.drawable.ic_stat_file_cloud_circle, n.getSmallIcon().getResId());

        // pm: ongoing with the download icon; a link that is not a store page is opened as given.
        push("nid", "11", "ttl", "P", "pm", "Yes", "dl", "https://example.com/promo");
        n = shown(11);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.drawable.ic_stat_notification_play_download, n.getSmallIcon().getResId());
        Intent content = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, content.getAction());
        assertEquals("https://example.com/promo", content.getDataString());

        // ibg: a background push shows nothing.
        push("nid", "12", "ttl", "Quiet", "ibg", "true");
        // posted is used because a background push never posts id 12.
        assertNull(posted(12));

        // A play.google.com link to an installed app is skipped; one to this app is not.
        ServiceJobsTest.installPromotedApp();
        push("nid", "13", "ttl", "X", "dl", "https://play.google.com/store/apps/details?id=com.example.promoted&hl=en");
        assertNull(posted(13));
        // A store link to this app's own package is still shown.
        push("nid", "14", "ttl", "Us", "dl", "market://details?id=" + app.getPackageName());
        assertNotNull(shown(14));

        // One service instance: a plain push after one with buttons and share text has neither.
        OAFirebaseMessagingService service = Robolectric.setupService(OAFirebaseMessagingService.class);
        // onMessageReceived is called directly on one instance, unlike push, which builds a new
        // service each time. Anything the first message leaves behind would therefore show in the
        // second.
        service.onMessageReceived(new RemoteMessage(Map.of("nid", "15", "ttl", "A", "sac", "yes", "tsh", "Look"), null));
        assertEquals(3, shown(15).actions.length);
        service.onMessageReceived(new RemoteMessage(Map.of("nid", "16", "ttl", "B"), null));
        assertNull(shown(16).actions);
    }

    @Test
    public void contactFormChecksQueryNameEmailMessageInOrder() {
        Dialog form = ServiceJobsTest.contactForm(HomeJobsTest.startHome());
        // Query position 0 fails first. Its toast appears and the spinner is animated, while the
        // other fields are not reported yet.
        fill(form, 0, "", "", "");
        assertEquals(app.getString(R.string.select_query_txt), ShadowToast.getTextOfLatestToast());
        assertNotNull(form.findViewById(R.id.spinnerQueryType).getAnimation());
        // With a query chosen, the empty name is reported even though the email is also invalid,
        // which fixes the name check before the email check.
        fill(form, 1, "", "bad", "");
        assertEquals(app.getString(R.string.warning_name), ShadowToast.getTextOfLatestToast());
        assertNotNull(((EditText) form.findViewById(R.id.editTextContactName)).getError());
        fill(form, 1, "Ann", "", "");
        assertEquals(app.getString(R.string.warning_email), ShadowToast.getTextOfLatestToast());
        // A valid name clears its earlier error, and the empty email is reported next.
        assertNull(((EditText) form.findViewById(R.id.editTextContactName)).getError());
        fill(form, 1, "Ann", "ann@example.com", "");
        assertEquals(app.getString(R.string.warning_msg), ShadowToast.getTextOfLatestToast());
        assertNotNull(form.findViewById(R.id.editTextContactMsg).getAnimation());
        // Every failed check leaves the form open with its scroll view visible.
        assertTrue(form.isShowing());
        assertEquals(View.VISIBLE, form.findViewById(R.id.scrollViewContactForm).getVisibility());
    }

    /** DeviceUtil keeps its values for the process: clear them so they are read again. */
    private static void clearDeviceUtil() throws Exception {
        // Each listed field caches one value. Setting it to null makes the next getter read the
        // platform again.
        for (String name : new String[] {"umtimezone", "ubrand", "umodel", "udeviceversion", "ucarriername"}) {
            Field field = DeviceUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void deviceNamesKeepLettersAndDigits() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            clearDeviceUtil();
            // The strings below show the rule the getters keep: each run of characters other than
            // ASCII letters, digits and '.' becomes one '_'. For example "Etc/GMT+5" becomes
            // "Etc_GMT_5", "Sam sung/Ä" becomes "Sam_sung_", and "T-Mobile  US" becomes
            // "T_Mobile_US".
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+5"));
            ShadowBuild.setBrand("Sam sung/Ä");
            ShadowBuild.setModel("Pixel 7 (Pro)");
            ShadowBuild.setVersionRelease("14.1 beta-2");
            // With no operator name set, the carrier name reads nocarrier.
            assertEquals("nocarrier", DeviceUtil.getCarrierName(app));
            assertEquals("Etc_GMT_5", DeviceUtil.getTimeZone());
            assertEquals("Sam_sung_", DeviceUtil.getBrand());
            assertEquals("Pixel_7_Pro_", DeviceUtil.getModel());
            assertEquals("14.1_beta_2", DeviceUtil.getDeviceVersion());
            // The fields are cleared again because the carrier name was cached as nocarrier above.
            clearDeviceUtil();
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("T-Mobile  US");
            assertEquals("T_Mobile_US", DeviceUtil.getCarrierName(app));
        } finally {
            // The default zone is restored and the caches cleared so later tests read real values.
            TimeZone.setDefault(zone);
            clearDeviceUtil();
        }
    }
}
