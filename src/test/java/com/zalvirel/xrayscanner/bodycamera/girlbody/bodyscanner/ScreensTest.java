/*
 * Robolectric tests that drive the app's screens by clicking views and checking which Intent,
 * dialog or fragment follows. The @Before method puts the static AdManager switches, the rate
 * prompt flag and the picked bitmap back to zero, false or null, so each test starts with ads and
 * prompts off and turns on only the switches it needs. Small helpers build an activity through its
 * whole lifecycle, click a view and drain the main looper, or follow the started Intent onto the
 * next screen. The tests chain these through the start, home, gender, colour, body-part and
 * image-pick screens, checking that the face, gender and colour extras are carried along.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.example.gbodysdk.AdManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.karumi.dexter.DexterActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.*;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.AsplashExit.SP_activity.ExitActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.AsplashExit.SP_activity.StartActivity;

import dialogs.RateFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics is the class default. The image-pick test switches to LEGACY because it relies
 * on ShadowBitmapFactory size hints and on shadow bitmap descriptions, which belong to the legacy
 * shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    private Application app;

    /**
     * These statics are shared by every screen under test, and the tests below change them.
     * Resetting them here keeps one test's switches out of the next.
     */
    @Before
    public void adsOff() {
        app = RuntimeEnvironment.getApplication();
        AdManager.adsEnabled = 0;
        AdManager.interstitialInMode = 0;
        AdManager.interstitialBackMode = 0;
        AdManager.nativeMode = 0;
        AdManager.nativeLoadMode = 0;
        AdManager.promoEnabled = 0;
        AdManager.mainClickCount = 0;
        AdManager.exitPromptFlag = 0;
        AdManager.backAdFlag = 0;
        AdManager.exitDialogFlag = 0;
        AdManager.rateDialogStatus = 0;
        AdManager.exitScreen = 0;
        AdManager.exitBannerMode = 0;
        AdManager.privacyPolicyLink = "";
        RateFragment.skipPrompt = false;
        // The pick screen hands its decoded image on through this static. Clearing it means the
        // image-pick test reads only a bitmap made during that test.
        AImagePickActivity.selectedBitmap = null;
    }

    /**
     * setup() drives create, start, resume and visible, so views can be clicked at once. The
     * intent is null for screens that need no extras.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Idling the main looper runs work posted by the click before the started Intent is read.
     * getNextStartedActivity removes what it returns, so a second call gives the following Intent,
     * or null if nothing started.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Unlike click, this moves onto the new screen through Host.follow, so the caller can keep
     * clicking there. It fails if the screen is not of the expected class.
     */
    private static Activity step(Activity a, int id, Class<?> next) {
        a.findViewById(id).performClick();
        Activity b = Host.follow(a);
        assertEquals(next, b.getClass());
        return b;
    }

    /**
     * The -1 default means a missing extra fails the check unless -1 was expected.
     */
    private static void assertExtras(Intent i, Class<?> cls, int face, int gender, int color) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(face, i.getIntExtra("face", -1));
        assertEquals(gender, i.getIntExtra("gender", -1));
        assertEquals(color, i.getIntExtra("color", -1));
    }

    /**
     * Idling first lets a fragment committed by the click attach. A null result is how tests check
     * that the rate prompt was dismissed or never shown.
     */
    private static DialogFragment rate(FragmentActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Z_RateFragment");
    }

    private static void back(Activity a) {
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startScreenStartShareAndPrivacy() throws Exception {
        StartActivity start = open(StartActivity.class, null);
        // Start leads to home. Share gives a chooser whose SEND Intent streams a FileProvider URI,
        // and the app writes image.png to external cache. Bytes 1 to 3 of any PNG file spell the
        // ASCII letters PNG.
        assertEquals(AMainActivity.class.getName(), click(start, R.id.ivStart).getComponent().getClassName());

        Intent chooser = click(start, R.id.ShareApp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Host.PKG + ".provider", stream.getAuthority());
        byte[] png = Files.readAllBytes(new File(app.getExternalCacheDir(), "image.png").toPath());
        assertEquals("PNG", new String(png, 1, 3));

        // With no link set, the privacy row starts nothing and only toasts. With a link it opens
        // ACTION_VIEW on that link. With the link still set but no active network, it toasts
        // again, so both the link and a connection are needed.
        assertNull(click(start, R.id.ll_Privacy));
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        AdManager.privacyPolicyLink = "https://example.com/privacy";
        Intent view = click(start, R.id.ll_Privacy);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AdManager.privacyPolicyLink, view.getDataString());
        shadowOf(start.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ShadowToast.reset();
        assertNull(click(start, R.id.ll_Privacy));
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startBackOffersRateThenExitSheetOrDialog() {
        // With the exit prompt and rate status on, the back arrow first shows the rate fragment.
        // Not now sets skipPrompt and removes it. Later backs show a bottom sheet while
        // exitDialogFlag is 0, and a plain dialog when it is 1. That dialog's exit button finishes
        // the screen.
        AdManager.exitPromptFlag = 1;
        AdManager.rateDialogStatus = 1;
        StartActivity start = open(StartActivity.class, null);
        start.findViewById(R.id.iv_back).performClick();
        DialogFragment rate = rate(start);
        assertTrue(rate.isAdded());
        rate.getDialog().findViewById(R.id.btn_not_now).performClick();
        assertTrue(RateFragment.skipPrompt);
        assertNull(rate(start));

        back(start);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        AdManager.exitDialogFlag = 1;
        back(start);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertFalse(exit instanceof BottomSheetDialog);
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void homeCardsAskImagePermissionThenOpenGenderOrCreation() {
        // Granting the permission up front lets both home cards open their screens directly, with
        // no Dexter request in between.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        AMainActivity home = open(AMainActivity.class, null);
        assertEquals(AGenderActivity.class.getName(), click(home, R.id.ivone).getComponent().getClassName());
        assertEquals(AMyCreationActivity.class.getName(), click(home, R.id.ivtwo).getComponent().getClassName());
    }

    @Test
    public void homePermanentlyDeniedShowsSettingsDialog() {
        // With the permission denied, the first tap starts DexterActivity. A second tap while that
        // request is still pending only toasts REQUEST_ONGOING.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        AMainActivity home = open(AMainActivity.class, null);
        home.findViewById(R.id.ivone).performClick();
        DexterActivity dexter = (DexterActivity) Host.follow(home);
        home.findViewById(R.id.ivone).performClick(); // a second tap while the request is under way
        assertEquals("Permission request failed: REQUEST_ONGOING", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED, so the request is answered as refused.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1});
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the permission-request Intent first removes it from the queue, so the read after
        // the dialog click returns the settings Intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button settings = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("GOTO SETTINGS", settings.getText().toString());
        settings.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", open.getAction());
        assertEquals("package:" + Host.PKG, open.getDataString());
        // Null here shows the settings button started exactly one screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void homeBackRatesThenExitsThroughDialogOrExitScreen() {
        // With backAdFlag alone set to 1, back finishes home straight away, with no prompt.
        AdManager.backAdFlag = 1;
        AMainActivity home = open(AMainActivity.class, null);
        back(home);
        assertTrue(home.isFinishing());

        AdManager.backAdFlag = 0;
        AdManager.exitPromptFlag = 1;
        AdManager.rateDialogStatus = 1;
        AdManager.exitDialogFlag = 1;
        home = open(AMainActivity.class, null);
        // The first back shows the rate prompt. After Not now, the next back skips it and shows
        // the exit dialog, which is found by its btn_exit view.
        back(home);
        rate(home).getDialog().findViewById(R.id.btn_not_now).performClick();
        assertNull(rate(home));
        back(home);
        assertNull(rate(home));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit) != null);

        // Clearing skipPrompt brings the prompt back. Rating stores exit=true in MyPrefFileExit
        // and opens this package's store listing. With exitScreen at 1, back then opens
        // ExitActivity, where back does nothing and the no button closes only that screen. With
        // exitScreen at 0, back finishes home.
        RateFragment.skipPrompt = false;
        AdManager.exitDialogFlag = 0;
        home.findViewById(R.id.iv_back).performClick();
        rate(home).getDialog().findViewById(R.id.btn_rate).performClick();
        assertTrue(app.getSharedPreferences("MyPrefFileExit", 0).getBoolean("exit", false));
        assertEquals("market://details?id=" + Host.PKG, shadowOf(home).getNextStartedActivity().getDataString());
        assertNull(rate(home));
        AdManager.exitScreen = 1;
        back(home);
        ExitActivity exit = (ExitActivity) Host.follow(home);
        back(exit);
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(home.isFinishing());
        AdManager.exitScreen = 0;
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitScreenYesClosesTask() {
        // Yes on the exit screen finishes it.
        ExitActivity exit = open(ExitActivity.class, null);
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void maleFlowCarriesColourWithGenderZero() {
        // Male path: llone picks male, and ivthree gives colour 2. On the face screen, lltwo goes
        // to the body-part screen with face 1 and gender 0. There llone asks for face 1, and lltwo
        // (followed) asks for face 0. Colour 2 reaches the pick screen unchanged.
        Activity a = step(open(AGenderActivity.class, null), R.id.llone, AMaleSkinColorActivity.class);
        a = step(a, R.id.ivthree, AMaleBodyFaceActivity.class);
        assertEquals(2, a.getIntent().getIntExtra("color", -1));
        a = step(a, R.id.lltwo, ABodyPortionActivity.class);
        assertExtras(a.getIntent(), ABodyPortionActivity.class, 1, 0, 2);
        assertExtras(click(a, R.id.llone), AImagePickActivity.class, 1, 0, 2);
        assertExtras(step(a, R.id.lltwo, AImagePickActivity.class).getIntent(), AImagePickActivity.class, 0, 0, 2);
    }

    @Test
    public void femaleFlowCarriesColourWithGenderOne() {
        // Female path: lltwo picks female, and ivfour gives colour 3. Here the body-part screen
        // comes before the face screen, and gender is 1. llone and lltwo on the face screen give
        // face 1 and face 0.
        Activity a = step(open(AGenderActivity.class, null), R.id.lltwo, AFemaleSkinColorActivity.class);
        a = step(a, R.id.ivfour, AFemaleBodyPortionAvtivity.class);
        assertEquals(3, a.getIntent().getIntExtra("color", -1));
        a = step(a, R.id.llone, AFemaleBodyFaceActivity.class);
        assertEquals(1, a.getIntent().getIntExtra("gender", -1));
        assertExtras(click(a, R.id.llone), AImagePickActivity.class, 1, 1, 3);
        assertExtras(step(a, R.id.lltwo, AImagePickActivity.class).getIntent(), AImagePickActivity.class, 0, 1, 3);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void imagePickHandsGalleryBitmapToCrop() {
        Intent in = new Intent().putExtra("face", 0).putExtra("gender", 1).putExtra("color", 2);
        AImagePickActivity pick = open(AImagePickActivity.class, in);
        pick.findViewById(R.id.ivone).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        assertEquals("image/*", asked.intent.getType());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        ShadowBitmapFactory.provideWidthAndHeightHints(photo, 3, 2);
        shadowOf(pick).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Bitmap got = AImagePickActivity.selectedBitmap;
        assertEquals(3, got.getWidth());
        assertEquals(2, got.getHeight());
        assertTrue(shadowOf(got).getDescription().contains(photo.toString()));
        assertExtras(shadowOf(pick).getNextStartedActivity(), ACropImageActivity.class, 0, 1, 2);
    }
}
