/*
 * Robolectric tests that drive the frame editor through its own buttons and the dialogs, pickers
 * and activities those buttons start, then check the views, the stickers, the started intents and
 * the written files. setUp fills the database from the bundled frames.json and resets
 * FileProvider's root cache and any open Dexter request. It then puts frame 101 in the static
 * AppConstants.SELECTED_FRAME, and only after that builds the editor, which is opened like this
 * with a plain intent. Each click helper idles the main looper so that posted work has run before
 * the test looks at dialogs. Results from other screens are fed back with receiveResult, using the
 * same intent the editor started.
 */
package com.drabevik.photoframe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevik.photoframe.controller.activity.FrameEditingActivity;
import com.drabevik.photoframe.controller.activity.ShareActivity;
import com.drabevik.photoframe.controller.fragment.TextEditingFragment;
import com.drabevik.photoframe.model.JsonParseTask;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.model.room_db.entity.SettingsEntity;
import com.drabevik.photoframe.util.AppConstants;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.karumi.dexter.DexterActivity;
import com.squareup.picasso.PicassoProvider;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.worldnew_best_mobile_photo_frame.R;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextDrawableSticker;
import com.xiaopo.flying.sticker.TextEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Editor jobs 6 to 10 and 14, started from the editor's own buttons, at 360dp wide with real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp")
public class EditorJobsTest {

    /**
     * Extra key under which the crop library's intent carries its source Uri; the gallery and
     * camera tests compare it with the Uri the editor should have passed.
     */
    private static final String CROP_SOURCE = "com.theartofdev.edmodo.cropper.SOURCE";
    /**
     * FileProvider authority that the picked and captured files are expected to be shared under;
     * the gallery test builds its expected Uri with it.
     */
    private static final String AUTHORITY = "com.worldnew_best_mobile_photo_frame.provider";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept beside the activity so the sticker test can save the running editor's instance state.
     */
    private ActivityController<FrameEditingActivity> controller;
    private FrameEditingActivity editor;

    @Before
    public void setUp() throws Exception {
        // Registers Picasso's content provider with Robolectric, as an installed app would get it
        // from its manifest, so the editor can load frame images through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        clearFileProviderRoots();
        // The catalogue is parsed on the main looper's handler and the test waits for the
        // listener, so the database holds the collections before the editor lists them; the frame
        // test expects three rows.
        JsonParseTask task = new JsonParseTask(new Handler(getMainLooper()));
        boolean[] done = {false};
        task.registerListener(() -> done[0] = true);
        task.parseJson(new InputStreamReader(app.getAssets().open("frames.json")));
        Waits.until(() -> done[0]);
        // Dexter's request state is static: end any request that an earlier test left open.
        Robolectric.buildActivity(DexterActivity.class).create().destroy();
        // Drops activities started so far, so later getNextStartedActivity calls see only what the
        // editor starts.
        shadowOf(app).clearNextStartedActivities();
        // Opened as BrowseFrameActivity opens it: collection frame 101 (Red, asset, unlocked) in
        // SELECTED_FRAME, then the plain intent.
        Frame red = new Frame();
        red.setId(101);
        red.setCategoryId(1);
        red.setImageUrl("assets://frames/frame_red.png");
        red.setSettings(new SettingsEntity());
        red.setEditable(true);
        AppConstants.SELECTED_FRAME = red;
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and have the sizes that the touch coordinates below are computed from.
        controller = Robolectric.buildActivity(FrameEditingActivity.class).setup();
        editor = controller.get();
    }

    /** FileProvider keeps its roots in a static cache, but each test has its own storage folders. */
    static void clearFileProviderRoots() throws Exception {
        // FileProvider's private static cache, reached by reflection. Once it is emptied, the next
        // getUriForFile builds its roots again from this test's storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private void click(int id) {
        // Idling after the click runs whatever the handler posted, such as showing a dialog,
        // before the caller inspects it.
        editor.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String title(Dialog dialog) {
        // Works only for dialogs built from the app's layout with a labelTitle view; it throws if
        // the dialog has none.
        return ((TextView) dialog.findViewById(R.id.labelTitle)).getText().toString();
    }

    /** A 40 x 30 black picture whose bottom right quarter is yellow. */
    private static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        // Yellow covers x 20..39 and y 15..29, exactly the 20 x 15 bottom right quarter, so a crop
        // of that quarter must come back 20 x 15 and all yellow.
        for (int y = 15; y < 30; y++) {
            for (int x = 20; x < 40; x++) {
                picture.setPixel(x, y, Color.YELLOW);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void assertLabelsOnOneLine(View root, int... ids) {
        for (int id : ids) {
            // A line count of 1 means the label did not wrap at the 360dp width set on the class.
            assertEquals(1, ((TextView) root.findViewById(id)).getLineCount());
        }
    }

    private StickerView stickerView() {
        return editor.findViewById(R.id.stickerView);
    }

    @SuppressWarnings("unchecked")
    private List<Object> stickers() throws Exception {
        // StickerView's private list, read by reflection because the tests count and inspect
        // stickers directly.
        Field field = StickerView.class.getDeclaredField("stickers");
        field.setAccessible(true);
        return (List<Object>) field.get(stickerView());
    }

    // Job 6: the frame over the photo, its collection in the list; a locked pick asks for an ad,
    // an uncached one is downloaded and then applied.
    @Test
    public void editorShowsFrameAndCollectionAndAppliesPickedFrame() throws Exception {
        RecyclerView list = editor.findViewById(R.id.listFrames);
        ImageView ivFrame = editor.findViewById(R.id.ivFrame);
        // Three rows are frames 101, 102 and 103 of collection category 1. Position 1 (frame 102)
        // is not cached and position 2 (frame 103) is locked in the bundled catalogue.
        Waits.until(() -> list.getChildCount() == 3 && ivFrame.getDrawable() != null);
        assertLabelsOnOneLine(editor.getWindow().getDecorView(), R.id.btnPhoto, R.id.btnSticker, R.id.btnText, R.id.btnSave);
        // Kept so the end of the test can tell, by identity, that a new drawable replaced it.
        Object shown = ivFrame.getDrawable();

        // Tapping the locked frame must only ask for an ad, with no download dialog.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.container).performClick();
        assertEquals(app.getString(R.string.label_watch_ad), title(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        // The stub backend serves the download and is closed by the try block once the frame has
        // been applied.
        try (StubBackend backend = StubBackend.start()) {
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container).performClick();
            Dialog download = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.image_download_dialog_title), title(download));
            // The positive button stays disabled until the download finishes, so the test waits
            // for it before confirming.
            Waits.until(() -> download.findViewById(R.id.btnPositive).isEnabled());
            clickIn(download, R.id.btnPositive);
        }
        // Applying the downloaded frame replaces the shared selection with frame 102.
        assertEquals(102, AppConstants.SELECTED_FRAME.getId());
        Waits.until(() -> ivFrame.getDrawable() != shown);
    }

    // Job 7, Gallery: read permission, file picker, crop of the picked file, image under the frame.
    @Test
    public void galleryPhotoIsCroppedAndShownUnderTheFrame() throws Exception {
        // Only read permission is granted, which is enough for the gallery path to go straight to
        // the picker without Dexter's screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(R.id.btnPhoto);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.label_select_image), title(picker));
        // In this dialog the neutral button is Gallery; the camera test uses the negative one.
        clickIn(picker, R.id.btnNeutral);
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());

        File photo = png(new File(Environment.getExternalStorageDirectory(), "Pictures/photo.png"));
        ArrayList<MediaFile> picked = new ArrayList<>();
        picked.add(new MediaFile(photo.getPath()));
        // Returns the picked file the way FilePickerActivity does, as a MediaFile list under
        // MEDIA_FILES.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("MEDIA_FILES", picked));
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // The crop screen must receive a content Uri from the app's provider, not the raw file
        // path.
        assertEquals(FileProvider.getUriForFile(app, AUTHORITY, photo), crop.intent.getParcelableExtra(CROP_SOURCE));

        // The crop screen reads the picked file through the provider. A drag from the picture's
        // centre to past the preview's corner (kept inside the picture) picks the yellow quarter.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The crop screen's root holds the crop view as child 0 and its confirm button as child 1.
        ViewGroup cropRoot = (ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0);
        View preview = cropRoot.getChildAt(0);
        // A drag from the centre to three times the centre goes past the bottom right corner, and
        // the crop window is clamped to the picture. For example, with a 300 x 200 preview the
        // drag goes from (150, 100) to (450, 300), leaving the bottom right quarter selected.
        float x = preview.getWidth() / 2f, y = preview.getHeight() / 2f;
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 3 * x, 3 * y, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 3 * x, 3 * y, 0));
        cropRoot.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        ImageView ivImage = editor.findViewById(R.id.ivImage);
        Waits.until(() -> ivImage.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) ivImage.getDrawable()).getBitmap();
        // The 40 x 30 source halves to 20 x 15 for the quarter.
        assertEquals(20, shown.getWidth());
        assertEquals(15, shown.getHeight());
        // Both opposite corners must be yellow. The thresholds allow for small colour changes from
        // scaling and compression.
        for (int pixel : new int[]{shown.getPixel(0, 0), shown.getPixel(19, 14)}) {
            assertTrue(Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 60);
        }
    }

    // Job 7, Camera: both permissions, capture into a FileProvider file, crop of that file; a
    // cancelled capture starts nothing.
    @Test
    public void cameraCapturesToProviderFileAndCropsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers a fake camera activity with an ACTION_IMAGE_CAPTURE filter, so resolving the
        // capture intent finds a handler. The DEFAULT category is required for implicit intents to
        // match.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);

        click(R.id.btnPhoto);
        // The negative button is Camera.
        clickIn(ShadowDialog.getLatestDialog(), R.id.btnNegative);
        IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output goes to a content Uri under the app's authority, not to a file Uri.
        assertEquals(AUTHORITY, output.getAuthority());

        // A cancelled capture must not start the crop screen.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        // Null data is enough here because the photo is expected in the EXTRA_OUTPUT file, not in
        // the result intent.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop reads back the same Uri the camera wrote to.
        assertEquals(output, crop.intent.getParcelableExtra(CROP_SOURCE));
    }

    // Job 8: the sheet lists the asset stickers; a tap adds one to the sticker layer.
    @Test
    public void stickerSheetListsAssetStickersAndTapAddsOne() throws Exception {
        click(R.id.btnSticker);
        DialogFragment sheet = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("_tag_sticker_bottom_nav_");
        RecyclerView list = sheet.getDialog().findViewById(R.id.listStickers);
        // The sheet must show one row per file in the stickers asset folder.
        int count = app.getAssets().list("stickers").length;
        Waits.until(() -> list.getChildCount() == count);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        // A tap adds exactly one sticker and dismisses the sheet.
        assertEquals(1, stickers().size());
        assertFalse(sheet.isAdded());

        // After a process death an open sheet comes back from the parcelled state and lists them again.
        click(R.id.btnSticker);
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // Writing the Bundle to a Parcel and reading it back keeps only what survives parcelling,
        // as after process death. The restored editor is then created with that Bundle as its
        // saved state.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        FrameEditingActivity restored = Robolectric.buildActivity(FrameEditingActivity.class)
                .setup(parcel.readBundle(getClass().getClassLoader())).get();
        RecyclerView restoredList = ((DialogFragment) restored.getSupportFragmentManager()
                .findFragmentByTag("_tag_sticker_bottom_nav_")).getDialog().findViewById(R.id.listStickers);
        Waits.until(() -> restoredList.getChildCount() == count);
    }

    private DialogFragment textEditor() {
        // Idling first lets the fragment transaction commit, so findFragmentByTag can see the text
        // editor.
        shadowOf(getMainLooper()).idle();
        return (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(TextEditingFragment.class.getName());
    }

    private static AlertDialog openIn(Dialog dialog, int id) {
        clickIn(dialog, id);
        // Valid only because the click just opened an AlertDialog, which is then the latest one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void slide(AlertDialog size, int progress) {
        SeekBar slider = size.findViewById(R.id.textSizeSlider);
        // Calls the listener as a user drag would, with fromUser true, but does not move the
        // SeekBar. Only what the listener records decides the committed size.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, progress, true);
    }

    // Job 9: text, colour, size with bold/italic and font go into the text sticker; tapping it
    // reopens the editor with its text and Done replaces it. The colour picker opens on the text's
    // colour, and the size dialog on the committed size: OK with no pick or slide keeps both.
    @Test
    public void textStickerIsAddedAndEditedInPlace() throws Exception {
        click(R.id.btnText);
        Dialog dialog = textEditor().getDialog();
        assertLabelsOnOneLine(dialog.getWindow().getDecorView(), R.id.btnColor, R.id.btnSize, R.id.btnFont, R.id.btnCancel, R.id.btnDone);
        ((EditText) dialog.findViewById(R.id.editText)).setText("Hello");
        AlertDialog colour = openIn(dialog, R.id.btnColor);
        // The wheel's 12 swatches ring it at 4/5 of its radius; the one at 120 degrees is green.
        View wheel = ((ViewGroup) colour.findViewById(android.R.id.custom)).getChildAt(0);
        float ring = 0.8f * Math.min(wheel.getWidth(), wheel.getHeight()) / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                wheel.getWidth() / 2f - ring / 2f, wheel.getHeight() / 2f + ring * (float) Math.sqrt(3) / 2f, 0));
        ok(colour);
        // Reopening the picker and pressing OK without a pick must keep green, since the picker
        // opens on the text's current colour.
        ok(openIn(dialog, R.id.btnColor));
        AlertDialog size = openIn(dialog, R.id.btnSize);
        // Size 40 is committed, 60 is then slid and cancelled, and reopening must show 40 again.
        slide(size, 40);
        ok(size);
        size = openIn(dialog, R.id.btnSize);
        slide(size, 60);
        size.cancel();
        size = openIn(dialog, R.id.btnSize);
        assertEquals(40, ((SeekBar) size.findViewById(R.id.textSizeSlider)).getProgress());
        // Checking both boxes must give Typeface.BOLD_ITALIC as the sticker style.
        size.findViewById(R.id.boldCheckbox).performClick();
        size.findViewById(R.id.italicCheckbox).performClick();
        ok(size);
        clickIn(dialog, R.id.btnFont);
        // Picks the first font in the list; the test checks only that a typeface was set.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        clickIn(dialog, R.id.btnDone);

        TextEntity entity = ((TextDrawableSticker) stickers().get(0)).getTextEntity();
        assertEquals("Hello", entity.getText());
        assertEquals(Color.GREEN, entity.getTextColor());
        assertEquals(40, entity.getTextSize());
        assertEquals(Typeface.BOLD_ITALIC, entity.getStyle());
        assertNotNull(entity.getTypeface());
        // Still one sticker: the colour, size and font dialogs add nothing to the sticker layer.
        assertEquals(1, stickers().size());

        StickerView view = stickerView();
        // A down and up at the same point, with no move between, counts as a tap on the sticker at
        // the view's centre, which reopens the text editor.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        dialog = textEditor().getDialog();
        EditText text = dialog.findViewById(R.id.editText);
        assertEquals("Hello", text.getText().toString());
        text.setText("Bye");
        // Done on a reopened sticker replaces that sticker's text instead of adding a second
        // sticker.
        clickIn(dialog, R.id.btnDone);
        assertEquals("Bye", ((TextDrawableSticker) stickers().get(0)).getTextEntity().getText());
        assertEquals(1, stickers().size());

        // Done on an empty field adds a sticker that shows nothing.
        click(R.id.btnText);
        // An empty field still adds a sticker, at index 1; every pixel of its bitmap has zero
        // alpha.
        clickIn(textEditor().getDialog(), R.id.btnDone);
        Bitmap empty = ((BitmapDrawable) ((TextDrawableSticker) stickers().get(1)).getDrawable()).getBitmap();
        int[] pixels = new int[empty.getWidth() * empty.getHeight()];
        empty.getPixels(pixels, 0, empty.getWidth(), 0, 0, empty.getWidth(), empty.getHeight());
        assertTrue(Arrays.stream(pixels).allMatch(pixel -> Color.alpha(pixel) == 0));
    }

    // Job 10: Save writes DCIM/<app_name>/<millis>.jpg and opens the share screen with it.
    @Test
    public void saveWritesJpegIntoDcimAndOpensShare() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Taken before saving, so the timestamp in the file name can be bounded on both sides.
        long before = System.currentTimeMillis();
        click(R.id.btnSave);
        // Saving finishes asynchronously, so the test waits until the share screen has been
        // started.
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("_image_location_"));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), app.getString(R.string.app_name));
        assertEquals(folder, saved.getParentFile());
        // The file name is the save time in milliseconds plus ".jpg".
        long millis = Long.parseLong(saved.getName().replace(".jpg", ""));
        assertTrue(millis >= before && millis <= System.currentTimeMillis());
        try (FileInputStream in = new FileInputStream(saved)) {
            // FF D8 is the JPEG start-of-image marker.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    private void saveAndDenyInDexter() {
        // No permission is granted here, so Save starts Dexter's activity; that activity is built
        // from the started intent.
        click(R.id.btnSave);
        Intent request = shadowOf(app).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        // Denies the request as the system would, with PERMISSION_DENIED as the result.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
    }

    // Job 14: Dexter reports a denial as permanent when no rationale is to be shown. Only then
    // AppSettingsDialog opens, and its Settings button opens this app's details screen.
    @Test
    public void permanentlyDeniedPermissionOffersAppSettings() {
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // With a rationale to show, the denial is not permanent, so no settings dialog may appear.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(write, true);
        saveAndDenyInDexter();
        assertNull(ShadowDialog.getLatestDialog());

        // Without a rationale, Dexter reports the denial as permanent.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(write, false);
        saveAndDenyInDexter();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.label_app_settings), title(dialog));
        // The neutral button is the Settings button.
        clickIn(dialog, R.id.btnNeutral);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The details screen is addressed by a package: Uri of this app.
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
    }
}
