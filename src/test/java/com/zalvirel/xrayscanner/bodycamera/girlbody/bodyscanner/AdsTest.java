/*
 * Robolectric tests that drive the ad flows through real activities. setUp resets the AdManager
 * and screen statics the tests rely on, builds StartActivity and takes the AdManager for it. Each
 * test then changes statics, calls AdManager or clicks views, and advances the main looper with
 * idle. It then checks views, dialogs and started intents. next pops the application's next
 * started intent and reduces it to a class name or a data string, so each check consumes one
 * launch and a null means nothing was started. Because all this state is static, every value a
 * test depends on must be set again before it runs.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.example.gbodysdk.AdManager;
import com.example.gbodysdk.GbodyCustomAppOpenAds_Activity;
import com.example.gbodysdk.GbodyCustomIntAds_Activity;
import com.example.gbodysdk.GbodyMyApplication;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity.AMainActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.AsplashExit.SP_activity.ExitActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.AsplashExit.SP_activity.LaunchActivity;
import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.AsplashExit.SP_activity.StartActivity;

import common.AdData;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Two distinct links, so the alternation between promo entries can be told apart in the promo
     * test.
     */
    private static final String PROMO1 = "https://example.com/promo1", PROMO2 = "https://example.com/promo2";
    /**
     * pkg links by package id and web by an https URL. The screens show only the part of "Demo
     * Notes/Tools" before the slash, as the "Demo Notes" assertions check.
     */
    private final AdData pkg = ad("Demo Notes/Tools", "com.example.demo.notes");
    private final AdData web = ad("Demo Game", "https://example.com/demo-game");
    private StartActivity start;
    private AdManager ads;

    @Before
    public void setUp() throws Exception {
        // AdManager keeps its configuration in statics that outlive a single test in one JVM, so
        // each field is reset here before the activity is built.
        AdManager.adsEnabled = AdManager.nativeMode = AdManager.promoEnabled = AdManager.launchScreen = 1;
        AdManager.interstitialInMode = AdManager.interstitialBackMode = 1;
        AdManager.nativeLoadMode = AdManager.customNativeMode = AdManager.fallbackVisible = AdManager.mainClickCount = 0;
        AdManager.interstitialInCustom = AdManager.interstitialBackCustom = AdManager.splashDialogEnabled = 0;
        AdManager.exitPromptFlag = AdManager.exitBannerMode = AdManager.rateDialogStatus = AdManager.exitDialogFlag = 0;
        AdManager.exitScreen = AdManager.custCloseClickToOpenLink = AdManager.promoIndex = 0;
        AdManager.offsetEnabled = false;
        // Index 0 holds the unit id that is used. Tests set it to empty to make a load fail and
        // restore it afterwards.
        AdManager.nativeAdUnitIdsAlt = new String[] {"native-unit", ""};
        AdManager.interstitialAdUnitIds = new String[] {"inter-unit", ""};
        AdManager.bannerAdUnitIds = new String[] {"banner-unit", ""};
        AdManager.appOpenAdUnitIds = new String[] {"open-unit", ""};
        // Statuses start at "show". Tests see "loading" while a load is in flight and "loaded" or
        // "fail" once the looper has run.
        AdManager.interstitialStatus = AdManager.nativeStatus = AdManager.mediumBannerStatus = AdManager.smartBannerStatus = "show";
        // Colors are hex without the hash. The banner test expects the views to get
        // Color.parseColor of "#" plus these values.
        AdManager.buttonColor = "2196f3";
        AdManager.titleColor = "112233";
        AdManager.subtitleColor = "555555";
        AdManager.cardBgColor = "ffeedd";
        AdManager.cardColor = "f0f0f0";
        AdManager.customAds = new ArrayList<>();
        AdManager.promoUrls = new ArrayList<>(List.of(PROMO1, PROMO2));
        AdManager.headerGifUrls = new ArrayList<>();
        set("customAdIndex", 0);
        // Statics of the custom screens are cleared too, as is the private customAdIndex above, so
        // customAdsRotate starts at the first ad and the layout rotation starts at the first
        // stage.
        GbodyCustomIntAds_Activity.animationStage = 0;
        GbodyCustomAppOpenAds_Activity.isShowing = GbodyMyApplication.isShowingAd = false;
        GbodyMyApplication.appOpenAdState = "show";
        // setup drives create, start and resume, so the screen's own ad request has already been
        // made when a test starts.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ads = AdManager.getInstance(start);
    }

    @Test
    public void bannerOnTheStartScreenByMode() {
        // With the test units a native ad fills the container and takes titleColor for the
        // headline and cardBgColor for the card.
        ViewGroup box = start.findViewById(R.id.native_container);
        View nativeView = box.findViewById(R.id.ad_root);
        assertTrue(nativeView instanceof NativeAdView);
        assertEquals(View.VISIBLE, nativeView.getVisibility());
        assertEquals("Test ad", text(box, R.id.ad_headline));
        assertEquals(Color.parseColor("#112233"), ((TextView) box.findViewById(R.id.ad_headline)).getCurrentTextColor());
        assertEquals(Color.parseColor("#ffeedd"), ((CardView) box.findViewById(R.id.ad_card)).getCardBackgroundColor().getDefaultColor());

        AdManager.customNativeMode = 1;
        AdManager.customAds.add(pkg);
        // With the native unit blank the next native load fails, and with customNativeMode 1 the
        // box falls back to the custom ad.
        AdManager.nativeAdUnitIdsAlt[0] = "";
        ads.showBanner(start, new FrameLayout(start), 1); // uses up the preloaded native ad
        idle(0);
        ads.showBanner(start, box, 1);
        idle(0);
        assertEquals("Demo Notes", text(box, R.id.custom_title));
        assertEquals(Color.parseColor("#112233"), ((TextView) box.findViewById(R.id.custom_title)).getCurrentTextColor());

        // In nativeMode 2 type 1 puts a banner AdView into the medium banner frame instead of a
        // native ad.
        AdManager.nativeMode = 2;
        ads.showBanner(start, box, 1);
        idle(0);
        assertTrue(((ViewGroup) box.findViewById(R.id.medium_banner_frame)).getChildAt(0) instanceof AdView);

        // The native unit is still blank, so no native ad is available. fallbackVisible 1 keeps
        // the box with a placeholder card in cardColor, and 0 hides the box.
        AdManager.nativeMode = AdManager.fallbackVisible = 1;
        AdManager.customNativeMode = 0;
        ads.showBanner(start, box, 1);
        idle(0);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.VISIBLE, box.findViewById(R.id.placeholder_layout).getVisibility());
        assertEquals(Color.parseColor("#f0f0f0"), ((CardView) box.findViewById(R.id.placeholder_card)).getCardBackgroundColor().getDefaultColor());
        AdManager.fallbackVisible = 0;
        ads.showBanner(start, box, 1);
        // Checked without idle: the box is hidden at once, before any looper task runs.
        assertEquals(View.GONE, box.getVisibility());

        AdManager.nativeLoadMode = 1; // nativeOnresume: the screen's ad loads in onResume, not onCreate
        AdManager.nativeAdUnitIdsAlt[0] = "native-unit";
        // Only create runs, so the onResume load has not happened and no ad view exists yet.
        ActivityController<StartActivity> later = Robolectric.buildActivity(StartActivity.class).create();
        idle(0);
        assertNull(later.get().findViewById(R.id.ad_root));
        later.start().resume();
        idle(0);
        assertTrue(later.get().findViewById(R.id.ad_root) instanceof NativeAdView);

        AdManager.nativeMode = 2; // two boxes ask while a banner loads: the first gets it, the second its fallback
        // The blank unit makes both banner loads fail. The show calls below then start new loads
        // with the unit restored.
        AdManager.bannerAdUnitIds[0] = "";
        AdManager.mediumBannerStatus = AdManager.smartBannerStatus = "fail";
        ads.loadMediumBanner(start, 1);
        ads.loadSmartBanner(start, 2);
        idle(0);
        AdManager.bannerAdUnitIds[0] = "banner-unit";
        int[] frames = {R.id.medium_banner_frame, R.id.smart_banner_frame};
        // Type 1 fills the medium banner frame and type 2 the smart banner frame. The second box
        // asks while the load is pending and, with fallbackVisible 0, is hidden.
        for (int type = 1; type <= 2; type++) {
            ViewGroup first = new FrameLayout(start), second = new FrameLayout(start);
            ads.showBanner(start, first, type);
            ads.showBanner(start, second, type);
            idle(0);
            assertTrue(((ViewGroup) first.findViewById(frames[type - 1])).getChildAt(0) instanceof AdView);
            assertEquals(View.GONE, second.getVisibility());
        }
    }

    @Test
    public void startShowsTheInterstitialOnEveryNthClickThenHome() {
        // With interstitialCounter at 0 and a count of 2, the first click gets the loaded
        // interstitial behind a loading dialog, the second the custom interstitial, and the third
        // the loaded one again.
        AdManager.mainClickCount = 2;
        AdManager.splashDialogEnabled = AdManager.interstitialInCustom = AdManager.customNativeMode = 1;
        AdManager.customAds.add(pkg);
        ads.interstitialCounter = 0;
        ads.loadInterstitialIfNeeded(start);
        idle(0);
        View go = start.findViewById(R.id.ivStart);
        go.performClick();
        // The loading dialog shows first, and the home screen starts only after two seconds of
        // looper time.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNull(next());
        idle(2);
        assertFalse(loading.isShowing());
        assertEquals(AMainActivity.class.getName(), next());

        go.performClick(); // off turn: the custom interstitial
        // The same latest dialog means the custom path opened no loading dialog of its own.
        assertSame(loading, ShadowDialog.getLatestDialog());
        Activity custom = Host.follow(start);
        assertTrue(custom instanceof GbodyCustomIntAds_Activity);
        custom.findViewById(R.id.int_close).performClick();
        assertTrue(custom.isFinishing());
        assertEquals(AMainActivity.class.getName(), next());

        go.performClick();
        // A new loading dialog instance is created each time the loaded ad's turn comes.
        assertNotSame(loading, ShadowDialog.getLatestDialog());
        idle(2);
        assertEquals(AMainActivity.class.getName(), next());
    }

    @Test
    public void customInterstitialRotatesLayoutsAndOpensTheAdLink() {
        // Counts completion callbacks. It is a one-element array so the lambda can change it.
        int[] done = {0};
        // Each launch moves to the next of three layouts: info row with "Download", lower panel
        // with "Install", slide panel with "Play Now", then the info row again.
        Activity s0 = custom(pkg, done);
        assertNotNull(s0.findViewById(R.id.int_info_row));
        assertEquals("Demo Notes", text(s0, R.id.int_name));
        assertEquals("Download", text(s0, R.id.int_action));
        s0.findViewById(R.id.int_close).performClick();
        assertTrue(s0.isFinishing());
        assertEquals(1, done[0]);
        // Closing with custCloseClickToOpenLink 0 finishes the screen and completes the flow
        // without opening the link.
        assertNull(next());

        AdManager.custCloseClickToOpenLink = 1;
        Activity s1 = custom(pkg, done);
        assertNotNull(s1.findViewById(R.id.int_lower_panel));
        assertEquals("Install", text(s1, R.id.int_action));
        s1.findViewById(R.id.int_install).performClick();
        assertEquals(2, done[0]);
        assertEquals("market://details?id=com.example.demo.notes", next());

        AdManager.custCloseClickToOpenLink = 0;
        Activity s2 = custom(web, done);
        assertNotNull(s2.findViewById(R.id.int_slide_panel));
        assertEquals("Play Now", text(s2, R.id.int_action));
        s2.findViewById(R.id.int_action).performClick();
        assertEquals("https://example.com/demo-game", next());
        assertNotNull(custom(pkg, done).findViewById(R.id.int_info_row));

        AdManager.custCloseClickToOpenLink = 1; // no ad data: the screen closes and opens nothing
        assertTrue(custom(null, done).isFinishing());
        // The empty launch still completes the flow once.
        assertEquals(4, done[0]);
        assertNull(next());
    }

    @Test
    public void appOpenAdWhenTheAppReturnsToTheForeground() throws Exception {
        Host.config();
        // The cast shows that here the process lifecycle is a LifecycleRegistry, so the test can
        // send ON_STOP and ON_START itself.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        AdManager.customAds.add(pkg);
        // With launchScreen 1 and a custom ad, returning to the foreground starts the custom
        // app-open screen.
        foreground(process);
        assertEquals(GbodyCustomAppOpenAds_Activity.class.getName(), next());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // With launchScreen 3 and an app-open ad loaded first, the ad shows on return and sets
        // isShowingAd. Once the looper runs, the ad has closed again without launching anything.
        AdManager.launchScreen = 3;
        GbodyMyApplication.appOpenManager.loadAd(start, null);
        idle(0);
        foreground(process);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(GbodyMyApplication.isShowingAd);
        idle(0);
        assertFalse(GbodyMyApplication.isShowingAd);
        assertNull(next());

        // Over the splash nothing is shown, so the ad preloaded after the previous close stays
        // "loaded".
        AdManager.currentActivity = Robolectric.buildActivity(LaunchActivity.class).get();
        foreground(process);
        assertEquals("loaded", GbodyMyApplication.appOpenAdState);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);

        GbodyCustomAppOpenAds_Activity.adData = null; // recreated by the system after the process died
        // With no ad data the screen finishes itself as soon as it is set up.
        assertTrue(Robolectric.buildActivity(GbodyCustomAppOpenAds_Activity.class).setup().get().isFinishing());
    }

    @Test
    public void promoBannerClicksOpenTheNextPromoUrl() throws Exception {
        // Each row's last child is the clickable promo. The links alternate from promoIndex 0
        // across all the rows, starting with PROMO1.
        int[] rows = {R.id.rl_anim1, R.id.rl_anim2, R.id.rl_anim3, R.id.rl_anim_header};
        String[] urls = {PROMO1, PROMO2, PROMO1, PROMO2};
        for (int i = 0; i < rows.length; i++) {
            ViewGroup row = start.findViewById(rows[i]);
            // The header row's visibility is checked only after the splash, once its gif has
            // loaded.
            if (i < 3) assertEquals(View.VISIBLE, row.getVisibility());
            row.getChildAt(row.getChildCount() - 1).performClick();
            assertEquals(urls[i], next());
        }

        Host.config(); // after the splash, the header shows a gif of the served list
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(Host.idleUntil(splash::isFinishing, 10000));
        Activity home = Host.follow(splash);
        ViewGroup header = home.findViewById(R.id.rl_anim_header);
        ImageView gif = header.findViewById(R.id.promo_icon);
        assertTrue(Host.idleUntil(() -> gif.getDrawable() != null, 5000));
        assertEquals(View.VISIBLE, header.getVisibility());
        gif.performClick();
        assertEquals(PROMO1, next());

        AdManager.promoUrls = new ArrayList<>(List.of(PROMO2)); // refilled shorter than the index
        gif.performClick();
        // A stored index past the end of the shorter list still opens an entry of that list.
        assertEquals(PROMO2, next());
        AdManager.promoUrls.clear();
        ViewGroup row = home.findViewById(R.id.rl_anim1);
        row.getChildAt(row.getChildCount() - 1).performClick();
        gif.performClick();
        // With an empty list neither the row nor the gif opens anything.
        assertNull(next());
    }

    @Test
    public void backOnStartShowsTheBackAdThenTheExitSheet() {
        AdManager.exitPromptFlag = 1;
        ads.loadInterstitialIfNeeded(start);
        idle(0);
        // Back runs the back interstitial first, and the exit sheet appears only after the looper
        // runs.
        start.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        idle(0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        // "No" closes the sheet and keeps the screen open, while "yes" in the exit dialog finishes
        // the screen.
        sheet.findViewById(R.id.exit_no_button).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(start.isFinishing());
        AdManager.showExitDialog(start);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes_button).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void rateAndUpdateDialogsOpenTheLinkAndExitAppFollowsExitScreen() {
        String rate = "market://details?id=com.example.newapp", update = "https://example.com/update";
        // The action button of each dialog opens the link passed in, unchanged.
        ads.showRateDialog(rate, start);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action_button).performClick();
        assertEquals(rate, next());
        ads.showUpdateDialog(update, start);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action_button).performClick();
        assertEquals(update, next());

        // exitScreen 1 sends exitApp to ExitActivity without finishing the screen, while 0
        // finishes the current activity.
        AdManager.exitScreen = 1;
        AdManager.exitApp(start);
        assertEquals(ExitActivity.class.getName(), next());
        assertFalse(start.isFinishing());
        AdManager.exitScreen = 0;
        AdManager.exitApp(start);
        assertTrue(start.isFinishing());
    }

    @Test
    public void adsOlderThanFourHoursAreReloaded() throws Exception {
        // Four hours in milliseconds. An ad a minute younger stays loaded, while one exactly this
        // old is reloaded.
        long limit = 4 * 3600_000L;
        for (long age : new long[] {limit - 60_000, limit}) {
            AdManager.interstitialStatus = AdManager.nativeStatus = AdManager.mediumBannerStatus = "loaded";
            // The load times are private statics, so they are backdated through reflection.
            for (String time : new String[] {"interstitialLoadTime", "nativeLoadTime", "mediumBannerLoadTime"}) {
                set(time, System.currentTimeMillis() - age);
            }
            ads.loadInterstitialIfNeeded(start);
            ads.loadNativeAd(start);
            ads.loadMediumBanner(start, 1);
            // The status changes to "loading" synchronously when a reload starts.
            String status = age < limit ? "loaded" : "loading";
            assertEquals(status, AdManager.interstitialStatus);
            assertEquals(status, AdManager.nativeStatus);
            assertEquals(status, AdManager.mediumBannerStatus);
        }
        // After idle, the reloads with the test units end as "loaded".
        idle(0);
        assertEquals("loaded", AdManager.interstitialStatus);
        assertEquals("loaded", AdManager.nativeStatus);
        assertEquals("loaded", AdManager.mediumBannerStatus);
    }

    @Test
    public void customAdsRotate() {
        // After the last ad the rotation wraps to the first.
        AdData third = ad("Third", "com.example.third");
        AdManager.customAds.addAll(List.of(pkg, web, third));
        assertSame(pkg, ads.nextCustomAd());
        assertSame(web, ads.nextCustomAd());
        assertSame(third, ads.nextCustomAd());
        assertSame(pkg, ads.nextCustomAd());
    }

    /**
     * Launches the custom interstitial with the counter as its completion action and returns the
     * activity it started.
     */
    private Activity custom(AdData ad, int[] done) {
        GbodyCustomIntAds_Activity.launch(start, () -> done[0]++, ad);
        return Host.follow(start);
    }

    /**
     * ON_STOP drops the registry to CREATED, so the following ON_START is dispatched to observers
     * again.
     */
    private static void foreground(LifecycleRegistry process) {
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    /**
     * Icon and banner URLs stay null; only the text fields and the link are set.
     */
    private static AdData ad(String name, String link) {
        AdData ad = new AdData();
        ad.setAppName(name);
        ad.setAppPackageName(link);
        ad.setAppShortDescription("Short");
        ad.setAppAdFormat("Format");
        ad.setAppRating("4.5");
        ad.setAppDownload("10K");
        return ad;
    }

    private static String next() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Explicit intents yield their target class name and view intents their data URL. The
        // result is null when nothing was started.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Writes a static AdManager field by name, private ones included.
     */
    private static void set(String field, Object value) throws Exception {
        Field f = AdManager.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Moves the main looper's clock forward by the given seconds and runs the tasks that fall due.
     * With 0 it runs only the tasks already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
