/*
 * Robolectric tests that drive the app's services and buttons the way the system or a user starts
 * them: push data delivered as intents to the messaging service, the sync service queued at
 * launch, the store buttons, the contact form and the ad ids. The static helpers are shared with
 * the rules test. push runs the service and waits until it stops itself, shown waits until a
 * notification is posted, and find searches a view tree. Tests that reach the network run inside a
 * StubBackend opened with try-with-resources and check the request text it recorded. The failing
 * contact form instead points the HTTPS proxy at a closed port.
 */
package com.drabevik.photoframe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.drabevik.photoframe.controller.activity.HomeActivity;
import com.drabevik.photoframe.controller.ad.AdSetupController;
import com.drabevik.photoframe.util.AppSharedUtil;
import com.drabevik.photoframe.util.DeviceUtil;
import com.drabevik.photoframe.util.OAApiManager;
import com.drabevik.photoframe.util.OAFirebaseMessagingService;
import com.drabevik.photoframe.util.OASyncService;
import com.drabevik.photoframe.util.Utils;
import com.worldnew_best_mobile_photo_frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;

/** Jobs 13, 15 to 19 of shared/GUIDE.md, each started the way a user or the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The manager is looked up from the current application on each call, so it follows the fresh
     * application Robolectric gives every test.
     */
    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static Notification posted(int id) {
        // This returns null when nothing with that id is posted, and the checks that a push shows
        // nothing rely on that.
        return shadowOf(notifications()).getNotification(id);
    }

    /** Delivers a push (key, value, ...) and waits until onMessageReceived has returned. */
    static void push(String... data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAFirebaseMessagingService.class);
        // Arguments are read in pairs, key at i and value at i + 1, so the count must be even. For
        // example, push("nid", "1", "ttl", "T") sets two extras.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // Each call builds a new service instance, so no state can carry over between pushes made
        // this way.
        ServiceController<OAFirebaseMessagingService> c = Robolectric.buildService(OAFirebaseMessagingService.class, intent).create();
        c.startCommand(0, 1);
        // The service stopping itself marks the end of handling. startCommand alone returns before
        // the message has been processed.
        Waits.until(() -> shadowOf(c.get()).isStoppedBySelf());
    }

    static Notification shown(int id) {
        // The helper polls until the id appears and then reads it once more to return it.
        Waits.until(() -> posted(id) != null);
        return posted(id);
    }

    static void installPromotedApp() {
        // Installing a package under this name lets store links that name it be seen as pointing
        // to an installed app.
        PackageInfo promoted = new PackageInfo();
        promoted.packageName = "com.example.promoted";
        promoted.applicationInfo = new ApplicationInfo();
        promoted.applicationInfo.packageName = promoted.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(promoted);
    }

    static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null" instead of throwing, so a
        // failed check shows up as a plain mismatch.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void job13_rateUsAndMoreAppsOpenStorePages() {
        HomeActivity home = HomeJobsTest.startHome();
        home.findViewById(R.id.btnRateUs).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own started intent.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.btnMoreApps).performClick();
        assertEquals("market://search?q=pub:Drabevik", shadowOf(home).getNextStartedActivity().getDataString());

        // Without a store app the store web page opens in a browser.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        // An implicit VIEW start only matches a filter that has the default category, so the
        // browser's filter needs it along with the https scheme.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        home.findViewById(R.id.btnRateUs).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void job15_pushShowsPlainBigTextAndBigPictureNotifications() {
        push("nid", "1", "notification.title", "Hello", "notification.body", "World");
        Notification plain = shown(1);
        assertEquals("Hello", text(plain, Notification.EXTRA_TITLE));
        assertEquals("World", text(plain, Notification.EXTRA_TEXT));
        // Tapping the plain notification opens HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());

        // The bmsg value becomes the big text while msg stays the short text.
        push("nid", "2", "ttl", "T", "msg", "short", "bmsg", "The long text");
        assertEquals("The long text", text(shown(2), Notification.EXTRA_BIG_TEXT));

        // With bul, sac, tsh and dl all set, the notification gets the picture style and three
        // buttons.
        push("nid", "3", "ttl", "Pic", "bul", "assets://slider/slide1.png", "sac", "yes", "tsh", "Look", "dl", "https://example.com/app");
        Notification picture = shown(3);
        assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(3, picture.actions.length);
        assertEquals("Close", picture.actions[0].title);
        assertEquals("Share", picture.actions[1].title);
        assertEquals("Open", picture.actions[2].title);
        // A big image that cannot be loaded: shown without the picture.
        push("nid", "6", "ttl", "Lost", "bul", "assets://slider/missing.png");
        assertNull(shown(6).extras.get(Notification.EXTRA_PICTURE));

        // The promoted app is installed: no notification.
        installPromotedApp();
        push("nid", "4", "ttl", "Get it", "dl", "market://details?id=com.example.promoted&referrer=push");
        // posted is used here, not shown, because shown would wait for a notification that is
        // never posted.
        assertNull(posted(4));
    }

    @Test
    public void job15_advPushIsShownOnlyTheFirstTime() throws Exception {
        try (StubBackend backend = StubBackend.start()) {
            // Both deliveries report to the stub. The records must hold an answer 0 and an answer
            // 1 entry, along with the code version and this package name.
            push("nid", "5", "ttl", "Ad", "type", "adv", "pt", "spring");
            shown(5);
            // Everything is cancelled so that a second post with id 5 would show up in posted(5).
            notifications().cancelAll();
            push("nid", "5", "ttl", "Ad", "type", "adv", "pt", "spring");
            assertNull(posted(5));
            String records = backend.records();
            assertTrue(records.contains("\"answer\":\"0\"") && records.contains("\"answer\":\"1\""));
            assertTrue(records.contains("\"code_version\":\"PF_DROID_1\"")
                    && records.contains("\"package_name\":\"" + app.getPackageName() + "\""));
        }
    }

    @Test
    public void job16_notificationButtonsCloseShareAndOpen() throws Exception {
        push("nid", "7", "ttl", "News", "sac", "yes", "shul", "https://example.com/s", "dl", "https://example.com/app");
        Notification n = shown(7);
        // send fires each button's PendingIntent. Idling the main looper runs what it triggers
        // before the result is checked, and the first button removes the notification.
        n.actions[0].actionIntent.send();
        shadowOf(getMainLooper()).idle();
        assertNull(posted(7));

        n.actions[1].actionIntent.send();
        shadowOf(getMainLooper()).idle();
        // Share goes out as a chooser that wraps a send intent, whose text is the shul link.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/s", share.getStringExtra(Intent.EXTRA_TEXT));

        n.actions[2].actionIntent.send();
        shadowOf(getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/app", open.getDataString());
    }

    @Test
    public void job17_syncPostsTheInstallOnceAndStoresTheSettings() throws Exception {
        // The API manager is a process singleton; each Robolectric test has a new application.
        Field manager = OAApiManager.class.getDeclaredField("mAppManager");
        // Clearing the static field makes the next use build a manager bound to this test's
        // application.
        manager.setAccessible(true);
        manager.set(null, null);
        // Application startup has already queued the sync service, so the test takes that intent
        // instead of building its own.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OASyncService.class.getName(), started.getComponent().getClassName());
        AppSharedUtil prefs = AppSharedUtil.getInstance(app);
        // FIRST_RUN reads false before any sync has run.
        assertFalse(prefs.getBoolValue("FIRST_RUN"));
        try (StubBackend backend = StubBackend.start()) {
            ServiceController<OASyncService> sync = Robolectric.buildService(OASyncService.class, started).create();
            // Both runs use one service instance. Each run waits for stopSelf with its own start
            // id, so run 2 starts only after run 1 has finished.
            for (int run = 1; run <= 2; run++) {
                final int id = run;
                sync.startCommand(0, id);
                Waits.until(() -> shadowOf(sync.get()).getStopSelfId() == id);
            }
            String records = backend.records();
            // Splitting on a key and subtracting one counts how often it occurs: for example, text
            // with one "uid": splits into 2 parts, giving 1. The checks expect one uid, so the
            // install was posted once, and two edata entries, one for each run.
            assertEquals(1, records.split("\"uid\":").length - 1);
            assertEquals(2, records.split("\"edata\":").length - 1);
        }
        // After the sync, FIRST_RUN is true and the settings below have been stored.
        assertTrue(prefs.getBoolValue("FIRST_RUN"));
        assertEquals(7, prefs.getIntValue("message_id", 0));
        assertTrue(prefs.getBoolValue("message_show"));
        assertEquals("Made with Photo Frame", prefs.getStringValue("share_text"));
        assertEquals(3, prefs.getIntValue("ad_interval_count", 0));
        Map<String, ?> stored = app.getSharedPreferences("photo_frame_preferences", 0).getAll();
        // rate_threshold is stored as the raw long bits of a double, so it is decoded with
        // Double.longBitsToDouble before it is compared.
        assertEquals(4.5, Double.longBitsToDouble((Long) stored.get("rate_threshold")), 0);
        assertEquals(86400000000L, stored.get("sync_interval_ms"));
        assertEquals(4102444800000L, stored.get("house_ad_expiry"));
    }

    /** Opens the about text, then its Contact us button; returns the contact form. */
    static Dialog contactForm(HomeActivity home) {
        // The about dialog's neutral button is Contact us. Idling lets the form dialog open, so it
        // becomes the latest dialog.
        Utils.showTextInWebView(home, "<p>About</p>");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static void fill(Dialog form, int query, String name, String email, String message) {
        ((Spinner) form.findViewById(R.id.spinnerQueryType)).setSelection(query);
        ((EditText) form.findViewById(R.id.editTextContactName)).setText(name);
        ((EditText) form.findViewById(R.id.editTextContactEmail)).setText(email);
        ((EditText) form.findViewById(R.id.editTextContactMsg)).setText(message);
        form.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void job18_contactFormValidatesThenSendsOrFails() throws Exception {
        HomeActivity home = HomeJobsTest.startHome();
        try (StubBackend backend = StubBackend.start()) {
            Dialog form = contactForm(home);
            // Position 1 with a name, a valid email and a message passes every check. The form
            // closes once the sent toast appears.
            fill(form, 1, "Ann", "ann@example.com", "Hello");
            Waits.until(() -> app.getString(R.string.msg_sent_txt).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(form.isShowing());
            assertTrue(backend.records().contains("\"userEmail\":\"ann@example.com\""));
        }
        // Server not running: the proxy port is closed.
        int port;
        // Binding port 0 takes a free port, and closing it leaves nothing listening, so
        // connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // Clients that honour the standard https proxy properties now send through the closed
        // port. The properties are cleared in finally so later tests connect normally.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        try {
            Dialog form = contactForm(home);
            fill(form, 2, "Bob", "bob@example.com", "Hi");
            Waits.until(() -> app.getString(R.string.msg_failed_txt).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(form.isShowing());
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    static <T extends View> T find(View view, Class<T> type) {
        // The search is depth first: it returns the view itself if it matches, otherwise the first
        // match among the children in order, or null when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check in the loop condition ends the loop at once for views that have no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void job19_adIdsAndUniqueId() {
        AdSetupController setup = AdSetupController.getInstance();
        // Each ad id getter must equal its string resource.
        assertEquals(app.getString(R.string.admob_app_id), setup.getAdmobAppId());
        assertEquals(app.getString(R.string.admob_banner_id), setup.getAdmobBannerId());
        assertEquals(app.getString(R.string.admob_native_ad_id), setup.getAdmobNativeAdId());
        assertEquals(app.getString(R.string.admob_rewarded_ad_id), setup.getAdmobRewardedAdId());
        assertEquals(app.getString(R.string.admob_interstitial_id), setup.getAdmobInterstitialId());
        // The unique id stored in settings must equal a fresh DeviceUtil.getUniqueID.
        assertEquals(DeviceUtil.getUniqueID(app), AppSharedUtil.getInstance(app).getStringValue("USER_UNIQUE_ID"));
    }
}
