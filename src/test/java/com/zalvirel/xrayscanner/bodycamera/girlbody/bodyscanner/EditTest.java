/*
 * Exercises the editing screens one at a time on a 360 by 640 dp xxhdpi screen, which is 1080 by
 * 1920 px: lasso cropping, scratching, dragging and pinching the cut-out, saving, sharing, listing
 * saved pictures and previewing one. Each test builds its screen from an intent carrying the
 * extras the previous screen would pass. It drives the screen with clicks and touches routed
 * through the activity, then runs the main looper and reads the next started intent, toast or
 * dialog. setUp resets statics that outlive a test: ad switches, Glide, FileProvider's path cache
 * and the shared cut-out.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.gbodysdk.AdManager;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.ACropImageActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.ADoneCutOneActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.AImagePickActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.AMainActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.AMyCreationActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.APreviewActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.AScratchActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.AShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics makes Bitmap pixels, JPEG compression and decoding real, which the pixel and
 * MIME asserts rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditTest {
    private Application app;
    /**
     * The app's save folder under external storage. Helper JPEGs go here, and the saved picture is
     * expected here.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        // These ad settings are statics shared with the app, so all four are set to 0 before any
        // screen is built.
        AdManager.adsEnabled = 0;
        AdManager.nativeMode = 0;
        AdManager.promoEnabled = 0;
        AdManager.nativeLoadMode = 0;
        // Drops Glide's singleton so an earlier test's engine and caches cannot serve this test's
        // images.
        Glide.tearDown();
        // FileProvider keeps a static map from authority to parsed paths. It is cleared by
        // reflection so URIs resolve against this test's storage root, not one cached by an
        // earlier test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        dir = new File(Environment.getExternalStorageDirectory(), "Pictures/" + app.getString(R.string.app_name));
        // The scratch and done screens read this static cut-out. A red 100 by 100 default lets
        // them start, and later red-pixel checks rely on its colour.
        ACropImageActivity.croppedBitmap = bitmap(100, 100, Color.RED);
    }

    private static Bitmap bitmap(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Writes a 40 by 30 blue JPEG and sets its modified time, which decides its place in the
     * creation list.
     */
    private File jpeg(String name, long modified) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap(40, 30, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        f.setLastModified(modified);
        return f;
    }

    private <T extends Activity> T start(Class<T> cls, int gender, int face, int color) {
        return start(cls, new Intent(app, cls).putExtra("gender", gender).putExtra("face", face).putExtra("color", color));
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and a visible window. The idle
        // then runs what those callbacks posted, so views are laid out before any touch.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Returns the next started activity's intent, or null when the click started none; that null
     * is how tests see a button refuse to move on.
     */
    private static Intent click(Activity a, View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** A touch at the view's own (x, y), delivered through the activity as Android delivers it. */
    private static void touch(Activity a, View v, int action, float x, float y) {
        int[] at = new int[2];
        // The activity routes events by window position, so the view's window offset is added. For
        // example, a view at (0, 168) touched at (600, 200) receives (600, 368).
        v.getLocationInWindow(at);
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
    }

    /** Two fingers through the activity: the first at the window's (x, y), the second spread below it. */
    private static void pinch(Activity a, int action, float x, float y, float spread) {
        // Both pointers share x and differ only in y, so their distance is exactly the spread and
        // a pinch scale is a ratio of two spreads.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        props[0].id = 0;
        props[1].id = 1;
        coords[0].x = coords[1].x = x;
        coords[0].y = y;
        coords[1].y = y + spread;
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private Intent path(Class<?> cls, File f) {
        return new Intent(app, cls).putExtra("getPath", f.getPath());
    }

    /**
     * Reads whichever dialog was shown last, so it must follow the click that opened the dialog.
     */
    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void assertScreen(Class<?> cls, Intent next) {
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    /**
     * Builds the URI through the same FileProvider authority the app uses, so asserts compare URIs
     * rather than paths.
     */
    private Uri uri(File f) {
        return FileProvider.getUriForFile(app, Host.PKG + ".provider", f);
    }

    @Test
    public void cropLassoCutsPictureAndOpensScratch() {
        AImagePickActivity.selectedBitmap = bitmap(90, 100, Color.RED);
        ACropImageActivity crop = start(ACropImageActivity.class, 1, 1, 2);
        View view = ((ViewGroup) crop.findViewById(R.id.layout)).getChildAt(0);
        // The outline is a right triangle with corners (600, 200), (600, 700) and (200, 700), in
        // the view's own pixels. The up at (595, 205) returns within 5 px of the start.
        touch(crop, view, ACTION_DOWN, 600, 200);
        touch(crop, view, ACTION_MOVE, 600, 700);
        touch(crop, view, ACTION_MOVE, 200, 700);
        touch(crop, view, ACTION_UP, 595, 205);
        Bitmap cut = ACropImageActivity.croppedBitmap;
        // The cut is the triangle's bounding box: 600 − 200 = 400 wide and 700 − 200 = 500 high,
        // with 2 px of slack.
        assertEquals(400, cut.getWidth(), 2);
        assertEquals(500, cut.getHeight(), 2);
        // A point 20 px in from the bottom-right lies near the right angle, inside the outline, so
        // the red picture shows there.
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() - 20, cut.getHeight() - 20));
        // These points lie above the hypotenuse and so must be transparent. For example, cut (20,
        // 250) is view (220, 450), and there the hypotenuse is at y = 200 + 380 × 1.25 = 675,
        // below 450.
        assertEquals(0, Color.alpha(cut.getPixel(10, 10)));
        assertEquals(0, Color.alpha(cut.getPixel(20, cut.getHeight() / 2)));
        assertTrue(crop.isFinishing());
        Activity scratch = Host.follow(crop);
        assertTrue(scratch instanceof AScratchActivity);
        assertEquals(1, scratch.getIntent().getIntExtra("gender", -1));
        assertEquals(2, scratch.getIntent().getIntExtra("color", -1));
        // The scratch screen must show the very Bitmap object the crop left in the static.
        assertSame(cut, ((BitmapDrawable) ((ImageView) scratch.findViewById(R.id.img_bitmap)).getDrawable()).getBitmap());
    }

    @Test
    public void scratchPicksBodyAndDoneNeedsScratching() {
        // Gender 0 with colour 3 must choose the dark brown back-view boy. Below, gender 1 with
        // colour 2 must choose the light brown front-view girl.
        AScratchActivity boy = start(AScratchActivity.class, 0, 0, 3);
        assertEquals(R.drawable.dark_brown_back_boy, shadowOf(boy.findViewById(R.id.Img_result).getBackground()).getCreatedFromResId());
        ACropImageActivity.croppedBitmap = null; // the screen allows none
        AScratchActivity s = start(AScratchActivity.class, 1, 1, 2);
        assertEquals(R.drawable.light_brown_front_girl, shadowOf(s.findViewById(R.id.Img_result).getBackground()).getCreatedFromResId());
        View done = s.findViewById(R.id.done);
        // Done before scratching starts nothing and only shows a toast.
        assertNull(click(s, done));
        assertEquals("Please First Image Scratch", ShadowToast.getTextOfLatestToast());
        View sv = s.findViewById(R.id.scratch_view);
        // Zig-zags over the whole view in 30 px rows: to the right edge, then back left 15 px
        // lower. It runs 30 px past the bottom so the last strip is covered.
        touch(s, sv, ACTION_DOWN, 0, 0);
        for (int y = 0; y <= sv.getHeight() + 30; y += 30) {
            touch(s, sv, ACTION_MOVE, sv.getWidth(), y);
            touch(s, sv, ACTION_MOVE, 0, y + 15);
        }
        touch(s, sv, ACTION_UP, 0, sv.getHeight());
        // After a full scratch, done passes face and colour on and finishes the scratch screen.
        Intent next = click(s, done);
        assertScreen(ADoneCutOneActivity.class, next);
        assertEquals(1, next.getIntExtra("face", -1));
        assertEquals(2, next.getIntExtra("color", -1));
        assertTrue(s.isFinishing());
    }

    @Test
    public void doneDragsPinchesAndSavesJpeg() throws Exception {
        ADoneCutOneActivity d = start(ADoneCutOneActivity.class, 1, 1, 2);
        View img = d.findViewById(R.id.img_bitmap);
        float x = img.getX(), y = img.getY();
        touch(d, img, ACTION_DOWN, 10, 10);
        // Finger travel is (40 − 10, 30 − 10) = (30, 20), and the view must move by exactly that.
        touch(d, img, ACTION_MOVE, 40, 30);
        assertEquals(x + 30, img.getX(), 0.01);
        assertEquals(y + 20, img.getY(), 0.01);
        int[] at = new int[2];
        img.getLocationInWindow(at);
        // The second finger goes down at pointer index 1 with the fingers 120 px apart, then
        // spreads 10 px per step to 180. The expected scale is 180 / 120 = 1.5.
        pinch(d, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at[0] + 10, at[1] + 10, 120);
        for (int spread = 130; spread <= 180; spread += 10) {
            pinch(d, ACTION_MOVE, at[0] + 10, at[1] + 10, spread);
        }
        assertEquals(1.5, img.getScaleX(), 0.01);
        Intent next = click(d, d.findViewById(R.id.done));
        assertScreen(AShareActivity.class, next);
        File f = new File(next.getStringExtra("getPath"));
        assertEquals(dir, f.getParentFile());
        BitmapFactory.Options o = new BitmapFactory.Options();
        byte[] bytes = Files.readAllBytes(f.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
        assertEquals("image/jpeg", o.outMimeType);
        // The view's centre is read as a pixel of the saved picture, so the save is expected to
        // share the screen's coordinates. High red and low green confirm the red cut-out.
        int c = saved.getPixel((int) (img.getX() + img.getWidth() / 2f), (int) (img.getY() + img.getHeight() / 2f));
        assertTrue(Color.red(c) > 200 && Color.green(c) < 60);

        f.delete(); // a file where the folder should be: the picture cannot be written
        dir.delete();
        assertTrue(dir.createNewFile());
        // With a plain file where the folder should be, saving fails: no screen starts and the
        // failure toast shows.
        assertNull(click(d, d.findViewById(R.id.done)));
        assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
    }

    /** Robolectric 4.18.1's ShadowWallpaperManager names an SDK 36 class and cannot load at SDK 35. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * The last bitmap the shadowed setBitmap received; the test nulls it before clicking.
         */
        static Bitmap set;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean backup, int which) {
            set = bitmap;
            return 1;
        }
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void shareShowsPictureSharesToAppsAndGoesHome() throws Exception {
        File f = jpeg("Image-1.jpg", 1000);
        AShareActivity s = start(AShareActivity.class, path(AShareActivity.class, f));
        ImageView iv = s.findViewById(R.id.saved_image);
        // Glide decodes off the main thread, so the looper runs with real waiting for up to 5 s
        // until the image is set.
        assertTrue(Host.idleUntil(() -> iv.getDrawable() != null, 5000));
        Intent send = click(s, s.findViewById(R.id.ivshare));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent preview = click(s, iv);
        assertScreen(APreviewActivity.class, preview);
        assertEquals(f.getPath(), preview.getStringExtra("getPath"));
        // Cleared first so the check below proves this click set the wallpaper.
        Wallpaper.set = null;
        click(s, s.findViewById(R.id.l_wallpaper));
        assertEquals("Set Wallpaper Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(Wallpaper.set != null);
        // Each row holds a button id, a target package and the name used in the toast.
        Object[][] apps = {{R.id.l_more, "com.facebook.katana", "Facebook"}, {R.id.l_insta, "com.instagram.android", "Instagram"}};
        for (Object[] a : apps) {
            View button = s.findViewById((Integer) a[0]);
            // While the package is absent, the button opens its store page and shows the
            // not-installed toast.
            Intent store = click(s, button);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=" + a[1], store.getDataString());
            assertEquals(a[2] + " Is Not Currently Installed On Your Phone", ShadowToast.getTextOfLatestToast());
            // Once the package is installed, the same button opens a chooser wrapping a send
            // intent pinned to that package with the file's URI.
            install((String) a[1]);
            Intent chooser = click(s, button);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(a[1], inner.getPackage());
            assertEquals(uri(f), inner.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        View whatsapp = s.findViewById(R.id.l_whatsapp);
        // With only the w4b package present, the button targets it. Once the plain package is also
        // installed, that one is chosen.
        install("com.whatsapp.w4b");
        assertEquals("com.whatsapp.w4b", click(s, whatsapp).getPackage());
        install("com.whatsapp");
        Intent wa = click(s, whatsapp);
        assertEquals("com.whatsapp", wa.getPackage());
        assertEquals(uri(f), wa.getParcelableExtra(Intent.EXTRA_STREAM));
        // Home returns to the main screen with exactly FLAG_ACTIVITY_CLEAR_TOP and finishes the
        // share screen.
        Intent home = click(s, s.findViewById(R.id.home));
        assertScreen(AMainActivity.class, home);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(s.isFinishing());
    }

    /**
     * Registers a bare package so the app's installed check finds it.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void myCreationListsNewestFirstPreviewsSharesAndDeletes() throws Exception {
        ActivityController<AMyCreationActivity> c = Robolectric.buildActivity(AMyCreationActivity.class).setup();
        AMyCreationActivity m = c.get();
        RecyclerView grid = m.findViewById(R.id.grid_view);
        assertEquals(View.VISIBLE, m.findViewById(R.id.llnodata).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        File newest = jpeg("Image-1.jpg", 2_000_000L);
        File old = jpeg("Image-2.jpg", 1_000_000L);
        // The files appear after the screen opened, and pausing then resuming makes it list them.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        // The newest modified time comes first: 2,000,000 ms before 1,000,000 ms.
        assertEquals(newest.getName(), ((TextView) row(grid, 0).findViewById(R.id.txt_name)).getText());
        assertEquals(old.getName(), ((TextView) row(grid, 1).findViewById(R.id.txt_name)).getText());
        Intent preview = click(m, row(grid, 0));
        assertScreen(APreviewActivity.class, preview);
        assertEquals(newest.getPath(), preview.getStringExtra("getPath"));
        Intent send = click(m, option(m, grid, R.id.rlShare));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri(newest), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Delete then No keeps the file. Delete then Yes removes it, toasts and drops its row.
        click(m, option(m, grid, R.id.rlDelete));
        click(m, dialogView(R.id.txt_No));
        assertTrue(newest.exists());
        click(m, option(m, grid, R.id.rlDelete));
        click(m, dialogView(R.id.txt_Yes));
        assertFalse(newest.exists());
        assertEquals("Delete Success", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getAdapter().getItemCount());
        // Row 0 is now the older file. Removing it empties the list and brings back the empty
        // state.
        click(m, option(m, grid, R.id.rlDelete));
        click(m, dialogView(R.id.txt_Yes));
        assertFalse(old.exists());
        assertEquals(View.VISIBLE, m.findViewById(R.id.llnodata).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    /**
     * Works only for rows the grid has bound, which is why the looper idles after each change.
     */
    private static View row(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens row 0's options dialog through its img_delete button and returns the option with this
     * id.
     */
    private static View option(Activity a, RecyclerView grid, int id) {
        click(a, row(grid, 0).findViewById(R.id.img_delete));
        return dialogView(id);
    }

    @Test
    public void previewShowsSavedPicture() throws Exception {
        File f = jpeg("Image-1.jpg", 1000);
        APreviewActivity p = start(APreviewActivity.class, path(APreviewActivity.class, f));
        ImageView iv = p.findViewById(R.id.saved_image);
        assertTrue(Host.idleUntil(() -> iv.getDrawable() != null, 5000));
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // The centre must be the blue written by jpeg(), with slack for JPEG loss.
        assertTrue(Color.blue(c) > 200 && Color.red(c) < 60);
    }
}
