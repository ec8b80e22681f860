/*
 * Controls every ad placement in the app. It loads and caches at most one AdMob interstitial, one
 * native ad, one medium-rectangle banner and one smart banner at a time. When those are turned off
 * or fail, it falls back to a rotating list of custom house ads or hides the container. Remote
 * configuration lands in the public static fields (modes, flags, colour hex strings, ad unit ids),
 * and each show method reads them to choose between AdMob, a custom ad or nothing. Load state
 * lives in string flags ("show", "loading", "loaded", "fail") that the load and show methods
 * share: a show consumes the cached ad, sets the flag back to "show" and starts the next preload,
 * and a last load more than four hours old forces a new request. Promo banners, header gifs, exit,
 * rate and update dialogs are static or instance helpers that open links in Custom Tabs, the Play
 * Store or any ACTION_VIEW handler.
 */
package com.example.gbodysdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;

import common.AdData;
import common.AnimationResources;
import common.AppOpenCallback;
import common.DrawableIds;
import common.InterstitialCallback;
import common.LayoutIds;
import common.StyleIds;
import common.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.browser.customtabs.CustomTabsIntent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Cached ad objects are instance fields, while configuration, load states and timestamps are
 * static. Callers therefore go through getInstance, so that one set of cached ads is shared across
 * activities.
 */
public class AdManager {

    /**
     * Created by the first getInstance call and returned unchanged by later calls.
     */
    private static AdManager instance;

    // Ad unit ids and load states
    public static List<AdData> customAds = new ArrayList<>();
    public static String[] nativeAdUnitIds = {"", ""};
    /**
     * Only slot 0 is loaded from in this class, and loadInterstitialIfNeeded requests nothing
     * while that slot is empty.
     */
    public static String[] interstitialAdUnitIds = {"", ""};
    /**
     * Slot 0 is the unit id for every native request here, preload or direct. showBanner hides the
     * container when it is empty and neither custom ads nor the placeholder can stand in.
     */
    public static String[] nativeAdUnitIdsAlt = {"", ""};
    /**
     * Slot 0 serves both the medium-rectangle and the smart-banner requests.
     */
    public static String[] bannerAdUnitIds = {"", ""};
    /**
     * Shared by loadInterstitial, loadSplashInterstitial and the show callbacks. "show" and "fail"
     * allow a new request; "loading" and "loaded" block one.
     */
    public static String interstitialStatus = "show";
    /**
     * Same four states as interstitialStatus. showNativeAd reads "loading" or "loaded" with no
     * cached ad as a request already in flight and takes the fallback instead of loading again.
     */
    public static String nativeStatus = "show";
    /**
     * State for the medium banner preload and for the per-view load in showMediumBanner; both
     * paths share this one flag.
     */
    public static String mediumBannerStatus = "show";
    /**
     * State for the smart banner; it follows the same rules as mediumBannerStatus.
     */
    public static String smartBannerStatus = "show";

    /**
     * Set on a splash load failure and cleared once the delayed callback has run, so it reads true
     * only during that delay.
     */
    public static boolean splashRetry = false;
    /**
     * Filled by parsePromoUrls and walked in order by showNextPromo through promoIndex.
     */
    public static List<String> promoUrls = new ArrayList<>();
    /**
     * Null until fetchHeaderGifs runs. The promo banner methods read it inside try blocks, so a
     * null or still-empty list only costs the gif.
     */
    public static ArrayList<String> headerGifUrls;
    // The address fetchHeaderGifs reads the header gif list from; a run points it at its server.
    public static String headerGifLink = "https://promo.example/app/headergif/";
    /**
     * Shared by every promo banner, so consecutive banners, even across screens, show consecutive
     * gifs.
     */
    private static int headerGifIndex = 0;
    public static int promoIndex = 0;

    /**
     * Cursor for nextCustomAd. It is shared by the interstitial, native and app-open fallbacks, so
     * one rotation spans all of them.
     */
    private static int customAdIndex = 0;

    // Interstitial In
    public static int interstitialInMode = 0;
    // Interstitial Back
    public static int interstitialBackMode = 0;
    // Native / Banner
    public static int nativeMode = 0;
    /**
     * 1 makes showExitDialog place an adType 1 ad in the exit sheet through the shared instance.
     */
    public static int exitBannerMode = 0;
    /**
     * 1 lets a missing or failed AdMob ad fall back to the next entry of customAds; adType 3
     * placements never take this fallback.
     */
    public static int customNativeMode = 0;

    /**
     * 1 makes an off-interval "In" turn show a custom interstitial through showAdmobInterstitial
     * instead of just continuing.
     */
    public static int interstitialInCustom = 0;
    /**
     * Same as interstitialInCustom, for "Back" turns.
     */
    public static int interstitialBackCustom = 0;
    /**
     * 1 keeps ad containers visible with their placeholder layout when no ad can show; 0 hides the
     * container instead.
     */
    public static int fallbackVisible = 0;
    public static int unusedA = 0;
    /**
     * showAppOpenAd uses custom app-open ads only when this is 1. showAppOpenAdOrSkip skips them
     * only when it is 3.
     */
    public static int launchScreen = 0;
    public static int unusedB = 0;
    public static String defaultUrl = null;

    /**
     * Master switch, read as 1 for on. setupAdContainer hides the container only when it is
     * exactly 0; other values skip the add without hiding.
     */
    public static int adsEnabled = 0;
    /**
     * 1 puts a non-cancelable loading dialog in front of each interstitial for adDelaySeconds
     * before it shows.
     */
    public static int splashDialogEnabled = 0;
    public static int unusedC = 0;
    public static int unusedD = 0;
    /**
     * Both this and adsEnabled must be 1 for the promo banner methods to fill their layouts.
     */
    public static int promoEnabled = 0;
    public static int unusedE = 0;
    public static int unusedF = 0;

    public static int unusedG = 0;
    public static int unusedH = 0;
    public static int unusedK = 1;
    public static long unusedL = 10;
    /**
     * When offsetEnabled is true, the show interval becomes interstitialOffset + 1, overriding the
     * caller's value. For example, 2 gives one ad every third call.
     */
    public static int interstitialOffset = 0;
    public static String unusedM = "";
    public static String unusedN = "";
    public static String unusedO = "";
    public static String unusedP = "";

    /**
     * Switches both interstitial entry points to the interstitialOffset interval.
     */
    public static boolean offsetEnabled = false;

    /**
     * The colour fields hold hex digits without '#', and each use prepends it for
     * Color.parseColor. Six digits are read as RGB and eight as ARGB with alpha first, so a
     * malformed value throws when the ad is styled.
     */
    public static String buttonColor = "000000";
    public static String cardBgColor = "00ffffff";
    public static String cardColor = "00ffffff";
    public static String titleColor = "000000";
    public static String subtitleColor = "000000";

    public static int unusedQ = 0;
    public static String unusedR = "";
    public static String unusedS = "";
    public static String unusedT = "";
    public static String unusedU = "";

    public static int unusedV = 0;
    public static int unusedW = 0;

    // Set by the splash from the config (the flags have no config key)
    public static int mainClickCount = 0;
    public static int nativeLoadMode = 0;
    public static int rateDialogStatus = 0;
    public static int exitDialogFlag = 0;
    public static int exitPromptFlag = 0;
    public static int backAdFlag = 0;
    public static int startScreen = 0;
    public static int custCloseClickToOpenLink = 0;
    public static int interclickCountry = 0;
    public static int needInternet = 0;
    public static int developerDialogStatus = 0;
    /**
     * 1 makes exitApp open the exit activity; any other value finishes the current activity and
     * those below it in its task.
     */
    public static int exitScreen = 0;
    public static int privacyScreen = 0;
    public static int playStoreRateDialog = 0;
    public static int updateAppDialogStatus = 0;
    public static int redirectOtherAppStatus = 0;
    public static long remainingSeconds = 10;
    public static String privacyPolicyLink = "";
    public static String appOpenRedirectLink = "";
    public static String vpnFixCountry = "";
    public static String vpnFixState = "";
    public static String vpnCity = "";
    public static String vpnLocationLink = "";
    public static String accountLink = "";
    public static String newPackageName = "";
    public static String versionCode = "";
    public static String[] appOpenAdUnitIds = {"", ""};
    public static SharedPreferences firstRunPrefs;
    public static boolean splashShowing = false;
    public static boolean locationAllowed = false;

    /**
     * Epoch millis of the last successful interstitial load. The initial 0 makes the four-hour
     * check fail, so the first loadInterstitial requests an ad.
     */
    private static long interstitialLoadTime = 0;
    private static long mediumBannerRecentTime = 0;
    /**
     * Set when a medium banner loads; isBannerRecent compares against it.
     */
    private static long mediumBannerLoadTime = 0;
    /**
     * Set when a smart banner loads; isSmartBannerRecent compares against it.
     */
    private static long smartBannerLoadTime = 0;
    /**
     * Set when a native ad loads through either loader; isNativeRecent compares against it.
     */
    private static long nativeLoadTime = 0;

    // Ad instances
    private AdView mediumBannerView = null;
    private AdView anchoredBannerView = null;
    /**
     * Preloaded smart banner waiting for the next showSmartBanner, which attaches it and clears
     * the field so it sits in one parent only.
     */
    private AdView smartBannerView = null;
    private AdView inlineBannerView = null;
    /**
     * Ready interstitial, or null. It is cleared when the ad shows or fails to show, so null sends
     * the next request down the fallback path.
     */
    private InterstitialAd interstitialAd = null;
    /**
     * Preloaded native ad filled by loadNativeAd and consumed, then cleared, by showNativeAd.
     */
    private NativeAd nativeAd = null;
    private NativeAd pendingNativeAd = null;

    public static SharedPreferences prefs;
    /**
     * Last activity handed to getInstance or the constructor. The Glide loads in
     * showCustomNativeAd are bound to this activity, not to their activity argument.
     */
    public static Activity currentActivity;
    private Dialog loadingDialog;
    /**
     * Counts interstitial turns. A turn with a loaded ad shows it when counter % up == 0, so with
     * up = 3 the calls at counter 0, 3 and 6 show and the others skip.
     */
    public int interstitialCounter = 0;
    /**
     * Seconds the loading dialog stays up before the interstitial shows; 1 gives the dialog a 1000
     * ms timer.
     */
    public int adDelaySeconds = 1;

    /**
     * Builds the Play Store details URL for a package name, the target of the custom-ad install
     * button.
     */
    public static String getPlayStoreUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * Exits the app according to exitScreen.
     */
    public static void exitApp(Activity activity) {
        if (exitScreen == 1) {
            activity.startActivity(new Intent(activity, com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.AsplashExit.SP_activity.ExitActivity.class));
        } else {
            // Finishes this activity and every activity below it in the task that shares its
            // affinity.
            activity.finishAffinity();
        }
    }

    /**
     * Writes the static currentActivity through this, so creating an instance also changes the
     * activity that every other caller's Glide loads use.
     */
    public AdManager(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Chooses the layout by adType: 1 gets a medium layout, 2 a small one, any other value the
     * native medium layout. For types 1 and 2, nativeMode 1 selects the native variant and any
     * other mode the banner variant.
     */
    private View inflateAdLayout(Activity activity, ViewGroup parent, int adType) {
        int layoutRes;
        View inflatedView;

        if (adType != 1) {
            if (adType != 2) {
                // Types other than 1 and 2 always get the native medium layout, whatever
                // nativeMode is.
                inflatedView = activity.getLayoutInflater().inflate(LayoutIds.nativeMediumLayout, null);
                applyAdHeight(activity, parent, adType);
                return inflatedView;
            }

            // nativeMode 1 uses the native small layout; nativeMode 2 (banners) or any other value
            // uses the banner small layout.
            layoutRes = (nativeMode == 1)
                    ? LayoutIds.nativeSmallLayout
                    : LayoutIds.bannerSmallLayout;
            inflatedView = activity.getLayoutInflater().inflate(layoutRes, null);
        } else {
            layoutRes = (nativeMode == 1)
                    ? LayoutIds.nativeMediumLayout
                    : LayoutIds.bannerMediumLayout;
            inflatedView = activity.getLayoutInflater().inflate(layoutRes, null);
        }

        return inflatedView;
    }

    /**
     * An empty promoUrls opens nothing. The index wraps on reaching the size, or when the list was
     * refilled shorter: with 2 URLs the clicks open 0, 1, 0.
     */
    private static void showNextPromo(Activity activity) {
        if (promoUrls.isEmpty()) return;
        if (promoIndex >= promoUrls.size()) promoIndex = 0;
        String url = promoUrls.get(promoIndex).toString();
        openCustomTab(activity, url);

        promoIndex++;
        try {
            if (promoIndex == promoUrls.size()) {
                promoIndex = 0;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * NameNotFoundException from getApplicationInfo is the only "not installed" signal; flags 0
     * asks for no extra metadata.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A null active network, as in airplane mode, and a network that is present but not connected
     * both return false.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Requests one interstitial when the state allows. The result arrives asynchronously into
     * interstitialAd and interstitialStatus, where showInterstitialInternal picks it up.
     */
    private void loadInterstitial(Context context) {
        // A last load more than four hours ago, or none at all, forces the state to "fail" so that
        // the check below allows a fresh request.
        if (!isInterstitialRecent()) {
            new StringBuilder().append("admobInterStatus-   InterstitialLoadTimeLessThanNHoursAgo : ").append(isInterstitialRecent());
            interstitialStatus = "fail";
        }

        // "loading" and "loaded" fall through here, so an ad in flight or ready is not requested
        // again.
        if (interstitialStatus.equals("show") || interstitialStatus.equals("fail")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Set before the asynchronous call so that callers arriving meanwhile see "loading".
            interstitialStatus = "loading";
            InterstitialAd.load(context, interstitialAdUnitIds[0], adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // "fail" lets the next loadInterstitialIfNeeded call try again.
                    interstitialStatus = "fail";
                    interstitialAd = null;
                    new StringBuilder().append("admobInterStatus-    onAdFailedToLoad: ").append(loadAdError.getMessage());
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitial) {
                    super.onAdLoaded(interstitial);
                    interstitialStatus = "loaded";
                    // Recorded for isInterstitialRecent's four-hour test.
                    interstitialLoadTime = new Date().getTime();
                    interstitialAd = interstitial;
                }
            });
        }
    }

    /**
     * Installs a freshly inflated ad layout in its container when ads are on, and decides whether
     * the layout's placeholder shows while the ad loads. With ads off, the layout is never added.
     */
    private void setupAdContainer(View adView, ViewGroup parentContainer) {
        if (adsEnabled == 1) {
            if (fallbackVisible == 1) {
                // Layouts without a placeholder skip this step; the placeholder card takes
                // cardColor.
                if (adView.findViewById(ViewIds.placeholderLayout) != null) {
                    ((LinearLayout) adView.findViewById(ViewIds.placeholderLayout)).setVisibility(View.VISIBLE);
                    ((CardView) adView.findViewById(ViewIds.placeholderCard))
                            .setCardBackgroundColor(Color.parseColor("#" + cardColor));
                }
            } else {
                if (adView.findViewById(ViewIds.placeholderLayout) != null) {
                    ((LinearLayout) adView.findViewById(ViewIds.placeholderLayout)).setVisibility(View.GONE);
                }
            }

            // Clears whatever an earlier show left in the container, so one container holds one ad
            // layout.
            parentContainer.removeAllViews();
            parentContainer.addView(adView);

        } else {
            // Only exactly 0 hides the container; other non-1 values leave its visibility
            // unchanged.
            if (adsEnabled == 0) {
                parentContainer.setVisibility(View.GONE);
            }

            if (adView.findViewById(ViewIds.placeholderLayout) != null) {
                ((LinearLayout) adView.findViewById(ViewIds.placeholderLayout)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the URL in a Custom Tab, pinned to Chrome when it is installed and otherwise to
     * whichever handler the system picks. Exceptions such as having no handler are printed and
     * swallowed, so callers get no signal of failure.
     */
    public static void openCustomTab(Context context, String url) {
        CustomTabsIntent.Builder builder = null;
        CustomTabsIntent customTabsIntent = null;
        try {
            if (isPackageInstalled(context, "com.android.chrome")) {
                builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(Color.parseColor("#66bb6a"));
                builder.setStartAnimations(context, AnimationResources.tabStartEnter, AnimationResources.tabStartExit);
                builder.setExitAnimations(context, AnimationResources.tabExitEnter, AnimationResources.tabExitExit);

                customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage("com.android.chrome");
                // NEW_TASK lets a non-activity Context start the tab. setFlags replaces any intent
                // flags the builder had set.
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.launchUrl(context, Uri.parse(url));
            } else {
                // Fallback to normal CCT
                builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(Color.parseColor("#66bb6a"));
                builder.setStartAnimations(context, AnimationResources.tabStartEnter, AnimationResources.tabStartExit);
                builder.setExitAnimations(context, AnimationResources.tabExitEnter, AnimationResources.tabExitExit);

                customTabsIntent = builder.build();
                customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This path has no setPackage, so the system chooses the browser.
                customTabsIntent.launchUrl(context, Uri.parse(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bottom-sheet exit confirmation. Yes dismisses the sheet and finishes the task's activities;
     * no only dismisses it. Back presses do not close it because it is not cancelable.
     */
    public static void showExitDialog(final Activity activity) {
        final com.google.android.material.bottomsheet.BottomSheetDialog dialog =
                new com.google.android.material.bottomsheet.BottomSheetDialog(activity, StyleIds.bottomSheetDialogTheme);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the current window attributes first, so only width, height and the animation
        // change.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = StyleIds.bottomSheetAnimation;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Open the bottom sheet fully expanded
        dialog.getBehavior().setState(3);

        dialog.setContentView(LayoutIds.exitDialogLayout);

        // The exit ad goes through the shared instance, so it can consume the preloaded native ad
        // or banner that another screen would otherwise get.
        if (exitBannerMode == 1) {
            AdManager ad = AdManager.getInstance(activity);
            ad.showBanner(activity, (ViewGroup) dialog.findViewById(ViewIds.exitAdContainer), 1);
        }

        ImageView btYes = (ImageView) dialog.findViewById(ViewIds.exitYesButton);
        ImageView btNo = (ImageView) dialog.findViewById(ViewIds.exitNoButton);

        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.finishAffinity();
            }
        });

        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Binds an AdMob native ad into an inflated layout. It applies the configured colours,
     * registers each asset view with NativeAdView, fills or hides each asset, attaches the ad with
     * setNativeAd and finally swaps the layout into the container.
     */
    private void populateNativeAd(ViewGroup adContainer, NativeAd nativeAd, View currentView, int adType) {
        // Apply color styling to buttons and text views
        ((Button) currentView.findViewById(ViewIds.adCallToAction))
                .setBackgroundColor(Color.parseColor("#" + buttonColor));

        ((TextView) currentView.findViewById(ViewIds.adBadge))
                .setBackgroundColor(Color.parseColor("#" + buttonColor));

        ((TextView) currentView.findViewById(ViewIds.adHeadline))
                .setTextColor(Color.parseColor("#" + titleColor));

        ((TextView) currentView.findViewById(ViewIds.adBody))
                .setTextColor(Color.parseColor("#" + subtitleColor));


        // The placeholder card is recoloured only when the layout has a placeholder; its
        // visibility is left to the callers.
        if (currentView.findViewById(ViewIds.placeholderLayout) != null) {
            ((CardView) currentView.findViewById(ViewIds.placeholderCard))
                    .setCardBackgroundColor(Color.parseColor("#" + cardColor));
        }

        ((CardView) currentView.findViewById(ViewIds.adCard))
                .setCardBackgroundColor(Color.parseColor("#" + cardBgColor));

        // Setup native ad view
        NativeAdView nativeAdView = (NativeAdView) currentView.findViewById(ViewIds.adRoot);
        // The native ad root is forced visible here, whatever the layout declared.
        nativeAdView.setVisibility(View.VISIBLE);

        // Register views
        nativeAdView.setHeadlineView(currentView.findViewById(ViewIds.adHeadline));
        // Every asset view is registered before setNativeAd runs at the end, as NativeAdView
        // requires.
        nativeAdView.setBodyView(currentView.findViewById(ViewIds.adBody));
        nativeAdView.setCallToActionView(currentView.findViewById(ViewIds.adCallToAction));
        nativeAdView.setIconView(currentView.findViewById(ViewIds.adIcon));
        nativeAdView.setPriceView(currentView.findViewById(ViewIds.adPrice));
        nativeAdView.setStarRatingView(currentView.findViewById(ViewIds.adStars));
        nativeAdView.setStoreView(currentView.findViewById(ViewIds.adStore));
        nativeAdView.setAdvertiserView(currentView.findViewById(ViewIds.adAdvertiser));

        // Handle video content if applicable
        if (adType == 1) {
            // Only adType 1 registers a MediaView and gets the media content; other types show no
            // main image or video.
            nativeAdView.setMediaView((MediaView) currentView.findViewById(ViewIds.adMedia));
            nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());

            VideoController videoController = nativeAd.getMediaContent().getVideoController();
            // The lifecycle callback is attached only when the media content holds a video.
            if (videoController.hasVideoContent()) {
                videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }
        }

        // Populate all the available fields
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Each optional asset is hidden when the ad lacks it, so the layout collapses around the
        // gap.
        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.GONE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.GONE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            // For adType 2, the icon is set but its view keeps whatever visibility the layout gave
            // it.
            if (adType != 2) {
                nativeAdView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (nativeAd.getPrice() == null) {
            nativeAdView.getPriceView().setVisibility(View.GONE);
        } else {
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            nativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }

        // Type 2 shows stars when a rating exists, type 3 never does, and every other type shows
        // them when a rating exists. For example, adType 3 with a 4.5 rating takes the first arm,
        // which is false, and the bar is hidden.
        if ((adType == 2 || adType == 3) ? (adType == 2 && nativeAd.getStarRating() != null)
                : (nativeAd.getStarRating() != null)) {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        } else {
            nativeAdView.getStarRatingView().setVisibility(View.GONE);
        }

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }
        // The advertiser view is hidden in every case, even after its text has been set.
        nativeAdView.getAdvertiserView().setVisibility(View.GONE);

        // Attached last, after every asset view has been registered and filled.
        nativeAdView.setNativeAd(nativeAd);

        // The layout replaces the container's content only once binding is complete.
        adContainer.removeAllViews();
        adContainer.addView(currentView);
    }

    /**
     * For adType 2 with nativeMode 1 only, fixes the container height at 17.7% of the screen
     * height in pixels. For example, a 2000 px screen gives 2000 × 17.7 / 100 = 354 px. Every
     * other combination leaves the layout params untouched.
     */
    private void applyAdHeight(Activity activity, ViewGroup adContainer, int adType) {
        if (adType == 2 && nativeMode == 1) {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

            int heightInDp = (int) (displayMetrics.heightPixels * 17.7 / 100);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, heightInDp);
            // Replaces the container's params outright, so any width, margins or gravity it had
            // before are dropped.
            adContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fills a custom layout from the next entry of customAds. Glide loads the icon and banner
     * images, and the title and button text depend on whether the link is a web URL or a package
     * name. The install button opens that URL in a Custom Tab or opens the Play Store page. An
     * empty customAds hides the container.
     */
    private void showCustomNativeAd(Activity activity, ViewGroup adContainer, int adType) {

        if (customAds.size() != 0) {
            // Advances the shared rotation before the enable check, so an entry is used up even
            // when nothing is shown.
            final AdData ad = nextCustomAd();

            if (ad != null) {
                // Inflated before the enable check. For type 2, getCustomView also fixes the
                // container height.
                final View currentView = getCustomView(activity, adContainer, adType);

                // Check if ads are enabled and native mode is active
                if (adsEnabled == 0 || nativeMode == 0) {
                    if (fallbackVisible == 0) {
                        adContainer.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }

                ((Button) currentView.findViewById(ViewIds.customInstallButton)).setBackgroundColor(Color.parseColor("#" + buttonColor));

                ((TextView) currentView.findViewById(ViewIds.adBadge)).getBackground().setColorFilter(Color.parseColor("#" + buttonColor), PorterDuff.Mode.SRC_OVER);


                ((TextView) currentView.findViewById(ViewIds.customTitle)).setTextColor(Color.parseColor("#" + titleColor));
                ((TextView) currentView.findViewById(ViewIds.customDescription)).setTextColor(Color.parseColor("#" + subtitleColor));
                ((LinearLayout) currentView.findViewById(ViewIds.adRoot)).setBackgroundColor(Color.parseColor("#" + cardBgColor));


                // Get view references
                final RoundedImageView appIcon = (RoundedImageView) currentView.findViewById(ViewIds.customIcon);
                final ImageView banner1 = (ImageView) currentView.findViewById(ViewIds.customBanner);
                final TextView title1 = (TextView) currentView.findViewById(ViewIds.customTitle);
                final LinearLayout rateLayout1 = (LinearLayout) currentView.findViewById(ViewIds.customRateLayout);
                final RatingBar ratingStar1 = (RatingBar) currentView.findViewById(ViewIds.adStars);
                final TextView rate1 = (TextView) currentView.findViewById(ViewIds.customRatingText);
                final TextView downloadedTxt = (TextView) currentView.findViewById(ViewIds.customDownloadsText);
                final TextView formatTxt = (TextView) currentView.findViewById(ViewIds.customDescription);
                final Button btnInstall = (Button) currentView.findViewById(ViewIds.customInstallButton);

                // Animation for button
                AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
                alpha.setDuration(500);
                alpha.setStartOffset(20L);
                alpha.setRepeatMode(2);
                alpha.setRepeatCount(-1);
                try {
                    // Both image loads are bound to currentActivity, the last activity given to
                    // getInstance, rather than to the activity argument.
                    RequestBuilder<Drawable> request = Glide.with(currentActivity).load(ad.getIconUrl());
                    DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
                    ((RequestBuilder) request.diskCacheStrategy(cacheStrategy)).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // An icon that fails to load empties the container, dropping the whole
                            // custom ad.
                            new StringBuilder().append("onLoadFailed: ").append(e.getMessage());
                            adContainer.removeAllViews();
                            // Returning false lets Glide carry on with its own failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the drawable into the view as usual.
                            return false;
                        }
                    }).into(appIcon);
                    ((RequestBuilder) Glide.with(currentActivity).load(ad.getBannerUrl()).diskCacheStrategy(cacheStrategy)).into(banner1);
                } catch (Exception e) {
                    // Any exception while building the Glide requests is swallowed, and the text
                    // fields below are still filled.
                    new StringBuilder().append("").append(e.getMessage());
                }

                String buttonText = "Install";
                String gameText;
                // Set button text and content based on type
                boolean isWebApp = ad.getLink().contains("http");

                if (isWebApp) {
                    gameText = "Play & Win Coins Daily.";
                    buttonText = "Play Now";
                } else {
                    // Shows the part of the title before the first '/'. For example, "Puzzle Quest
                    // / Free" becomes "Puzzle Quest", and a title without '/' is shown whole after
                    // trimming.
                    gameText = ad.getTitle().split("/")[0].trim();
                }
                title1.setText(gameText);
                btnInstall.setText(buttonText);

                // Set ratings and other details
                ratingStar1.setRating(Float.parseFloat(ad.getRating()));
                rate1.setText("(" + ad.getRating() + ")");
                // The downloads value gets " +" appended, so "10K" is shown as "10K +".
                downloadedTxt.setText(ad.getDownloads() + " +");
                formatTxt.setText(ad.getDescription().trim());

                btnInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                // The link is read again at click time from the same entry, so the
                                // branch matches the button text chosen above.
                                String packageName = ad.getLink();

                                if (packageName.contains("http")) {
                                    // Web app
                                    AdManager.openCustomTab(activity, packageName);
                                } else {
                                    // Native app - open Play Store
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(getPlayStoreUrl(packageName)));
                                    // A plain ACTION_VIEW on the store URL lets the Play Store or
                                    // a browser handle it.
                                    activity.startActivity(intent);
                                }

                    }
                });

                // The filled layout replaces any earlier content only after every field has been
                // set.
                adContainer.removeAllViews();
                adContainer.addView(currentView);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one promo banner view to the layout, shows the next header gif from headerGifUrls, and
     * makes a click open the next promo URL. With promos or ads off, the layout is made invisible
     * rather than gone, so it keeps its space.
     */
    public static void showPromoBanner(final Activity activity, RelativeLayout layout) {
        if (promoEnabled == 1 && adsEnabled == 1) {
            layout.setVisibility(View.VISIBLE);

            View pb1 = activity.getLayoutInflater().inflate(LayoutIds.promoBannerLayout, null);
            // Appends rather than replaces, so calling this twice on the same layout stacks two
            // banners.
            layout.addView(pb1);

            ImageView pbIcon1 = pb1.findViewById(ViewIds.promoIcon);

            try {
                // Wraps to the first gif after the last one. With 3 gifs, successive banners show
                // gifs 0, 1, 2 and then 0 again.
                if (headerGifIndex == headerGifUrls.size()) {
                    headerGifIndex = 0;
                    Glide.with(activity).load(headerGifUrls.get(headerGifIndex)).into(pbIcon1);
                } else {
                    Glide.with(activity).load(headerGifUrls.get(headerGifIndex)).into(pbIcon1);
                }
                headerGifIndex++;
            } catch (Exception e) {
                // A null or empty gif list, as before fetchHeaderGifs has returned, throws here
                // and hides the layout.
                layout.setVisibility(View.INVISIBLE);
            }

            pbIcon1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every banner shares promoIndex, so clicks on any banner move through one
                    // rotation of promo URLs.
                    showNextPromo(activity);
                }
            });
        } else {
            layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does what showPromoBanner does for three layouts at once, each taking the next gif in turn.
     * When promos or ads are off, the caller's visibility value is applied to all three.
     */
    public static void showPromoBanners(final Activity activity, RelativeLayout layout1,
                                        RelativeLayout layout2, RelativeLayout layout3, int visibility) {
        if (promoEnabled == 1 && adsEnabled == 1) {

            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);

            final RelativeLayout promoBanner1 = (RelativeLayout) layout1;
            final RelativeLayout promoBanner2 = (RelativeLayout) layout2;
            final RelativeLayout promoBanner3 = (RelativeLayout) layout3;

            View pb1 = activity.getLayoutInflater().inflate(LayoutIds.promoBannerLayout, null);

            promoBanner1.addView(pb1);

            final ImageView pbIcon1 = pb1.findViewById(ViewIds.promoIcon);


            // A failure here only skips the gif: the layout was already made visible, so the
            // banner stays with an empty image.
            try {
                // Wraps before each read. With 2 gifs and the index at 0, the three banners get
                // gifs 0, 1 and 0, and the index ends at 1.
                if (headerGifIndex == headerGifUrls.size()) {
                    headerGifIndex = 0;
                }
                Glide.with(activity).load(headerGifUrls.get(headerGifIndex)).into(pbIcon1);
                headerGifIndex++;
            } catch (Exception ignored) {
            }

            pbIcon1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNextPromo(activity);
                }
            });

            View pb2 = activity.getLayoutInflater().inflate(LayoutIds.promoBannerLayout, null);

            promoBanner2.addView(pb2);


            final ImageView pbIcon2 = pb2.findViewById(ViewIds.promoIcon);

            try {
                if (headerGifIndex == headerGifUrls.size()) {
                    headerGifIndex = 0;
                }
                Glide.with(activity).load(headerGifUrls.get(headerGifIndex)).into(pbIcon2);
                headerGifIndex++;
            } catch (Exception ignored) {
            }

            pbIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNextPromo(activity);
                }
            });

            View pb3 = activity.getLayoutInflater().inflate(LayoutIds.promoBannerLayout, null);

            promoBanner3.addView(pb3);

            final ImageView pbIcon3 = pb3.findViewById(ViewIds.promoIcon);

            try {
                if (headerGifIndex == headerGifUrls.size()) {
                    headerGifIndex = 0;
                }
                Glide.with(activity).load(headerGifUrls.get(headerGifIndex)).into(pbIcon3);
                headerGifIndex++;
            } catch (Exception ignored) {
            }

            pbIcon3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNextPromo(activity);
                }
            });

        } else {
            // The caller chooses between INVISIBLE, which keeps the space, and GONE, which
            // collapses it.
            layout1.setVisibility(visibility);
            layout2.setVisibility(visibility);
            layout3.setVisibility(visibility);
        }
    }

    /**
     * Four-hour test against mediumBannerRecentTime.
     */
    private boolean isMediumBannerRecent() {
        long currentTime = new Date().getTime();
        long fourHoursInMillis = 4 * 60 * 60 * 1000; // 4 hours in milliseconds
        return (currentTime - mediumBannerRecentTime) < fourHoursInMillis;
    }

    /**
     * True when the last interstitial load is under four hours old: 4 × 60 × 60 × 1000 =
     * 14,400,000 ms.
     */
    private boolean isInterstitialRecent() {
        long currentTime = new Date().getTime();
        long fourHoursInMillis = 4 * 60 * 60 * 1000; // 4 hours in milliseconds
        return (currentTime - interstitialLoadTime) < fourHoursInMillis;
    }

    /**
     * Four-hour test on mediumBannerLoadTime; loadMediumBanner treats a false result as a failed
     * state and reloads.
     */
    private boolean isBannerRecent() {
        long currentTime = new Date().getTime();
        long fourHoursInMillis = 4 * 60 * 60 * 1000; // 4 hours in milliseconds
        return (currentTime - mediumBannerLoadTime) < fourHoursInMillis;
    }

    /**
     * Four-hour test on nativeLoadTime; loadNativeAd treats a false result as a failed state and
     * reloads.
     */
    private boolean isNativeRecent() {
        long currentTime = new Date().getTime();
        long fourHoursInMillis = 4 * 60 * 60 * 1000; // 4 hours in milliseconds
        return (currentTime - nativeLoadTime) < fourHoursInMillis;
    }

    /**
     * Four-hour test on smartBannerLoadTime; loadSmartBanner treats a false result as a failed
     * state and reloads.
     */
    private boolean isSmartBannerRecent() {
        long currentTime = new Date().getTime();
        long fourHoursInMillis = 4 * 60 * 60 * 1000; // 4 hours in milliseconds
        return (currentTime - smartBannerLoadTime) < fourHoursInMillis;
    }

    /**
     * Replaces promoUrls with the "url" of each object in EXTRA_DATA.qurekapredmglurl. A missing
     * key or malformed entry stops the loop and keeps the URLs already added; promoIndex is left
     * as it is, and showNextPromo wraps it if the list shrank.
     */
    public static void parsePromoUrls(JSONObject response, Activity context) {
        try {
            if (promoUrls != null) {
                // Cleared before parsing, so a response without the array leaves promoUrls empty
                // rather than stale.
                promoUrls.clear();
            }

            JSONArray promoArray = response.getJSONObject("EXTRA_DATA").getJSONArray("qurekapredmglurl");

            for (int i = 0; i < promoArray.length(); i++) {
                JSONObject promoObject = promoArray.getJSONObject(i);

                promoUrls.add(promoObject.getString("url"));
            }
        } catch (JSONException e) {
            new StringBuilder().append("setSPData: ").append(e.getMessage());
        }
    }

    /**
     * Shows an interstitial (AdMob or custom) with callback and counter logic.
     *
     * @param activity on which we have to show ad
     * @param callback called when the flow continues
     * @param up       show the ad only every {@code up} calls; 0 shows it every time
     * @param type     "In" or "Back"
     */
    private void showInterstitialInternal(
            Activity activity,
            InterstitialCallback callback, int up,
            String type) {
        // No interstitial loaded: fall back to a custom ad or just continue
        if (interstitialAd == null) {
            // No AdMob ad and no custom ads: requests a load for a later turn and continues at
            // once, without moving the counter.
            if (customAds.size() == 0) {
                new StringBuilder().append("admobInterStatus-  AAA ").append(interstitialCounter);
                loadInterstitialIfNeeded(activity);
                if (callback == null) return;
                callback.onComplete();
                return;
            }

            // Takes the next custom ad even when customNativeMode turns out to be off, which
            // advances the rotation anyway.
            AdData customAd = nextCustomAd();

            if (customAd != null && customNativeMode == 1) {
                // With up 0, the custom ad shows on every call, and this path returns before the
                // counter increments.
                if (up == 0) {
                    GbodyCustomIntAds_Activity.launch(activity, callback, customAd);
                    return;
                } else {
                    // With up = 2, the turns at counter 0, 2 and 4 launch the custom ad and the
                    // others continue directly; either way the counter increments at the end of
                    // the method.
                    if (interstitialCounter % up == 0) {
                        new StringBuilder().append("admobInterStatus-  AAA ").append(interstitialCounter);
                        GbodyCustomIntAds_Activity.launch(activity, callback, customAd);

                        // When the mode for this type is 3, AdSplashActivity.secondsRemaining
                        // flips between 0 and 1; any other value is left as it is.
                        if (interstitialInMode == 3 && type.equals("In") || interstitialBackMode == 3 && type.equals("Back")) {
                            if (AdSplashActivity.secondsRemaining == 0) {
                                AdSplashActivity.secondsRemaining++;
                            } else if (AdSplashActivity.secondsRemaining == 1) {
                                AdSplashActivity.secondsRemaining = 0;
                            }
                        }
                    } else {
                        new StringBuilder().append("admobInterStatus-  VVV : ").append(interstitialCounter);

                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }
            } else {
                // With custom ads off or unavailable, only the counter moves, so the interval
                // keeps counting while no ad can show.
                if (up != 0) {
                    // Show interstitial only every `up` times
                    if (interstitialCounter % up == 0) {
                        if (((interstitialInMode == 3 && type.equals("In")) || (interstitialBackMode == 3 && type.equals("Back")))) {
                            if (AdSplashActivity.secondsRemaining == 0) {
                                AdSplashActivity.secondsRemaining++;
                            } else if (AdSplashActivity.secondsRemaining == 1) {
                                AdSplashActivity.secondsRemaining = 0;
                            }
                        }
                    }

                    // Incremented here because this branch returns before the increment at the end
                    // of the method, so each turn counts once.
                    interstitialCounter++;
                }
                new StringBuilder().append("admobInterStatus-  AAA ").append(interstitialCounter);
                loadInterstitialIfNeeded(activity);
                if (callback == null) return;
                callback.onComplete();
                return;
            }

            // Show the loaded interstitial ad
        } else if (up == 0) {
            showInterstitialDialog(activity, type);
            // Dismissal or a failure to show continues the caller's flow. A successful show clears
            // the cached ad and starts preloading the next one.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                    new StringBuilder().append("onAdDismissedFullScreenContent : ").append(interstitialCounter);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    interstitialStatus = "fail";
                    // "fail" together with a null ad lets the next loadInterstitialIfNeeded
                    // request a fresh ad.
                    interstitialAd = null;

                    if (callback != null) {
                        callback.onComplete();
                    }
                    new StringBuilder().append("onAdFailedToShowFullScreenContent : ").append(interstitialCounter);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The ad has been used, so the state goes back to "show" and the object is
                    // dropped; an AdMob interstitial shows only once.
                    interstitialStatus = "show";
                    interstitialAd = null;
                    loadInterstitialIfNeeded(activity);
                    new StringBuilder().append("onAdShowedFullScreenContent : ").append(interstitialCounter);
                }
            });
            // Returns before the increment at the end of the method, so with up 0 the counter does
            // not move on this path.
            return;
        } else if (interstitialCounter % up != 0) {

            // Off-interval turn. When this type's custom flag is on, a custom interstitial may
            // show instead; otherwise the flow continues with no ad.
            if ((type.equals("In") && interstitialInCustom == 1) || (type.equals("Back") && interstitialBackCustom == 1)) {
                showAdmobInterstitial(activity, callback);
            } else {
                if (callback != null) callback.onComplete();
            }
        } else {
            new StringBuilder().append("admobInterStatus-   onAdLoaded: maininterincounter").append(interstitialCounter);

            // On-interval turn with a loaded ad, for example up 3 and counter 6.
            showInterstitialDialog(activity, type);

            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                    new StringBuilder().append("admobInterStatus-  onAdDismissedFullScreenContent : ").append(interstitialCounter);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    interstitialStatus = "fail";
                    interstitialAd = null;

                    if (callback != null) {
                        callback.onComplete();
                    }
                    new StringBuilder().append("admobInterStatus-   onAdFailedToShowFullScreenContent : ").append(interstitialCounter);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    interstitialStatus = "show";
                    interstitialAd = null;
                    loadInterstitialIfNeeded(activity);
                    new StringBuilder().append("admobInterStatus-  onAdShowedFullScreenContent : ").append(interstitialCounter);
                }
            });

            // Check if the dialog is enabled
            if (splashDialogEnabled == 1) {
                // Toggle the splash flag once the loading dialog has passed
                new CountDownTimer(adDelaySeconds * 1005, 1005) {
                    @Override
                    public void onFinish() {
                        // Runs after adDelaySeconds × 1005 ms, for example 1005 ms for 1 second,
                        // so it fires just after the loading dialog's 1000 ms timer has dismissed
                        // and shown the ad.
                        if ((type.equals("In") && interstitialInMode == 3) || (type.equals("Back") && interstitialBackMode == 3)) {
                            if (AdSplashActivity.secondsRemaining == 0) {
                                AdSplashActivity.secondsRemaining++;
                            } else if (AdSplashActivity.secondsRemaining == 1) {
                                AdSplashActivity.secondsRemaining = 0;
                            }
                        } else {
                            return;
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                }.start();

            } else {
                // Without the loading dialog, the toggle happens at once.
                if ((type.equals("In") && interstitialInMode == 3) || (type.equals("Back") && interstitialBackMode == 3)) {
                    if (AdSplashActivity.secondsRemaining == 0) {
                        AdSplashActivity.secondsRemaining++;
                    } else if (AdSplashActivity.secondsRemaining == 1) {
                        AdSplashActivity.secondsRemaining = 0;
                    }
                }
            }
        }
        // Increment the counter
        interstitialCounter++;
    }

    /**
     * Shows the interstitial either immediately or after a non-cancelable loading dialog held for
     * adDelaySeconds. On both paths, show is called only when the mode for the given type is 1.
     */
    private void showInterstitialDialog(Activity activity, String type) {
        if (splashDialogEnabled == 1) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View loadingDialogContent = inflater.inflate(LayoutIds.loadingDialogLayout, null);

            // Kept in a field so that the timer can dismiss it when it finishes.
            loadingDialog = new Dialog(activity);
            loadingDialog.setContentView(loadingDialogContent);
            loadingDialog.setCancelable(false);

            // Set window size; adjust width and height as needed
            loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // Set background to transparent to only show the loading content
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Show the loading dialog
            loadingDialog.show();

            // Start a CountDownTimer for the loading dialog
            new CountDownTimer(adDelaySeconds * 1000, 1000) {
                @Override
                public void onFinish() {
                    // Dismissed first so the dialog does not sit over the ad.
                    loadingDialog.dismiss();

                    if ((interstitialInMode == 1 && type.equals("In")) || (interstitialBackMode == 1 && type.equals("Back"))) {
                        // interstitialAd is read when the timer fires, so it must still be set at
                        // that moment.
                        interstitialAd.show(activity);
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }.start();

        } else {
            if ((interstitialInMode == 1 && type.equals("In")) || (interstitialBackMode == 1 && type.equals("Back"))) {
                interstitialAd.show(activity);
            }
        }
    }

    /**
     * Shows a native ad in the given layout. A preloaded ad is used at once; otherwise one is
     * requested for this view. Either way the next ad is preloaded, and a failure or a request
     * already in flight falls back to a custom ad or hides the container.
     */
    private void showNativeAd(Activity activity, ViewGroup adContainer, View currentView, int adType) {
        // Check if ads are enabled and native ads are active
        if (adsEnabled == 1 && nativeMode == 1) {

            // Use a preloaded native ad if there is one
            if (nativeAd != null) {
                // The placeholder is hidden only when a real ad is about to be bound.
                if (currentView.findViewById(ViewIds.placeholderLayout) != null)
                    ((LinearLayout) currentView.findViewById(ViewIds.placeholderLayout)).setVisibility(View.GONE);
                populateNativeAd(adContainer, nativeAd, currentView, adType);

                // Clearing the cache and resetting the state let loadNativeAd fetch the next ad
                // right away.
                nativeAd = null;
                nativeStatus = "show";
                loadNativeAd(activity);
            } else {
                // Load native ad if not loaded or failed
                if (nativeStatus.equals("show") || nativeStatus.equals("fail")) {
                    // This ad is requested for this view alone; its listener binds it straight
                    // into currentView.
                    AdLoader.Builder builder =
                            new AdLoader.Builder(activity, nativeAdUnitIdsAlt[0]);
                    builder.forNativeAd(
                            new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd ad) {
                                    // The activity may have gone while the ad was loading, so the
                                    // ad is destroyed instead of being bound to views that are no
                                    // longer shown.
                                    if (activity.isDestroyed() || activity.isFinishing()
                                            || activity.isChangingConfigurations()) {
                                        ad.destroy();
                                        return;
                                    }
                                    // A preload that arrived in the meantime is destroyed, since
                                    // this ad takes the view.
                                    if (nativeAd != null) {
                                        nativeAd.destroy();
                                    }

                                    if (currentView.findViewById(ViewIds.placeholderLayout) != null)
                                        ((LinearLayout) currentView.findViewById(ViewIds.placeholderLayout)).setVisibility(View.GONE);
                                    nativeStatus = "loaded";
                                    nativeLoadTime = new Date().getTime();
                                    // The ad passes through nativeAd only for binding and is
                                    // cleared right after, so the view holds it and the next
                                    // preload starts clean.
                                    nativeAd = ad;
                                    // Show current native ad and pre-load next one
                                    populateNativeAd(adContainer, nativeAd, currentView, adType);
                                    nativeAd = null;
                                    nativeStatus = "show";
                                    loadNativeAd(activity);
                                }
                            });

                    VideoOptions videoOptions =
                            new VideoOptions.Builder().build();
                    // The AdChoices icon is placed top right, with default video options.
                    builder.withNativeAdOptions(
                            new NativeAdOptions.Builder()
                                    .setVideoOptions(videoOptions)
                                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                    .build());

                    final AdLoader adLoader =
                            builder.withAdListener(
                                            new AdListener() {
                                                @Override
                                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                    nativeStatus = "fail";
                                                    // adType 3 never falls back to a custom ad.
                                                    if ((adType != 3) && customNativeMode == 1) {
                                                        new StringBuilder().append("showNativeAds  getCustomView: ").append(adType);
                                                        // Load and display custom native ad if available
                                                        showCustomNativeAd(activity, adContainer, adType);
                                                    } else {
                                                        if (fallbackVisible == 0) {
                                                            // Hide ad container if fallback is not active
                                                            adContainer.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onAdImpression() {
                                                }
                                            })
                                    .build();

                    // Set to "loading" before the request, so a concurrent showNativeAd takes the
                    // fallback path.
                    nativeStatus = "loading";
                    adLoader.loadAd(new AdRequest.Builder().build());
                } else {
                    // Reached when a request is already loading, or an ad is marked loaded while
                    // the cache is empty; this call then uses the fallback instead of a second
                    // request.
                    if ((adType != 3) && customNativeMode == 1) {
                        new StringBuilder().append("showNativeAds   getCustomView: ").append(adType);
                        showCustomNativeAd(activity, adContainer, adType);
                    } else {
                        if (fallbackVisible == 0) adContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Replaces headerGifUrls with an empty list at once, then fills it asynchronously with each
     * element of the response's "data" array. Until the response arrives, promo banners see an
     * empty list and skip their gif.
     */
    public static void fetchHeaderGifs(final Activity activity) {
        headerGifUrls = new ArrayList<>();

        // Method 0 is GET in Volley.
        StringRequest request = new StringRequest(0, headerGifLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Extract the "data" array from the response JSON
                    JSONObject data = new JSONObject(response);
                    JSONArray jsonArray = data.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Elements are stringified, so a non-string entry becomes its JSON text.
                        String imgUrl = String.valueOf(jsonArray.get(i));

                        // Add all the extracted URLs to the headerGifUrls list
                        headerGifUrls.add(imgUrl);
                    }

                } catch (JSONException e) {
                    // A malformed response keeps any URLs added before the error.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, which leaves the list empty.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Creates a new request queue on every call.
        Volley.newRequestQueue(activity).add(request);
    }

    /**
     * Type 2 gets the small custom layout plus the fixed height from applyAdHeight; every other
     * type gets the medium custom layout.
     */
    private View getCustomView(Activity activity, ViewGroup adContainer, int adType) {
        new StringBuilder().append("getCustomView: ").append(adType);
        if (adType != 1) {
            if (adType != 2) {
                new StringBuilder().append("getCustomView: ").append(adType);
                return activity.getLayoutInflater().inflate(LayoutIds.customMediumLayout, null);
            }
            new StringBuilder().append("getCustomView: ").append(adType);

            View view = activity.getLayoutInflater().inflate(LayoutIds.customSmallLayout, null);
            applyAdHeight(activity, adContainer, adType);
            return view;
        }
        new StringBuilder().append("getCustomView: ").append(adType);

        return activity.getLayoutInflater().inflate(LayoutIds.customMediumLayout, null);
    }

    /**
     * Updates the shared currentActivity on every call, even when the instance already exists, so
     * later Glide loads follow the most recent caller.
     */
    public static AdManager getInstance(Activity activity) {
        currentActivity = activity;
        if (instance == null) {
            instance = new AdManager(activity);
        }
        return instance;
    }

    /**
     * Throws ActivityNotFoundException when nothing handles the URI; showRateDialog catches it.
     */
    public void openUrl(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        Intent adIntent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(adIntent);
    }

    /**
     * Round-robin over customAds. The list must be non-empty, or get throws. The index wraps when
     * it reaches the size: with 3 ads the calls return 0, 1, 2, 0.
     */
    public AdData nextCustomAd() {
        // After the list is refilled with fewer entries, an index already past the new size wraps
        // too.
        if (customAdIndex >= customAds.size()) {
            customAdIndex = 0;
        }
        AdData customAd = customAds.get(customAdIndex);
        customAdIndex++;
        return customAd;
    }

    /**
     * Loads only when ads are on, at least one interstitial placement is in mode 1, and slot 0
     * holds a non-empty unit id.
     */
    public void loadInterstitialIfNeeded(Context context) {
        if (adsEnabled == 1) {
            if ((interstitialInMode == 1 || interstitialBackMode == 1) && !interstitialAdUnitIds[0].isEmpty()) {
                loadInterstitial(context);
            }
        }
    }

    /**
     * Loads the splash interstitial without loadInterstitial's state or age checks, and calls the
     * callback once: right after a successful load, or 1800 ms after a failure.
     */
    public void loadSplashInterstitial(Context context, final InterstitialCallback callback) {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialStatus = "loading";

        InterstitialAd.load(context, interstitialAdUnitIds[0], adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialStatus = "fail";
                // Set before the test below, so every failure takes the delayed path.
                splashRetry = true;
                interstitialAd = null;
                new StringBuilder().append("onAdFailedToLoad: loadInterstitialSplashAd ").append(loadAdError.getMessage());

                new StringBuilder().append("onAdFailedToLoad next: ").append(splashRetry);
                if (splashRetry) {
                    // Continue after a short delay
                    final Handler handler = new Handler(Looper.getMainLooper());
                    // The delay runs on the main looper, so the callback runs on the UI thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onComplete();
                            }

                            // Cleared after the callback, so the flag reads true for the whole
                            // delay.
                            splashRetry = false;
                            new StringBuilder().append("onAdFailedToLoad next: ").append(splashRetry);
                        }
                    }, 1800);
                    return;
                }

                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitial) {
                super.onAdLoaded(interstitial);
                interstitialStatus = "loaded";
                // Stored so that the first showInterstitialIn or showInterstitialBack after the
                // splash can use it.
                interstitialAd = interstitial;
                interstitialLoadTime = new Date().getTime();

                new StringBuilder().append("onAdFailedToLoad next: ").append(splashRetry);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Preloads a medium rectangle into mediumBannerView for the next showMediumBanner, under the
     * same state and four-hour rules as the interstitial.
     */
    public void loadMediumBanner(Activity activity, int adType) {
        // Age is judged by mediumBannerLoadTime.
        if (!isBannerRecent()) {
            new StringBuilder().append("wasMediumBannerLoadTimeLessThanNHoursAgo : ").append(isMediumBannerRecent());
            mediumBannerStatus = "fail";
        }

        if (mediumBannerStatus.equals("show") || mediumBannerStatus.equals("fail")) {
            mediumBannerView = new AdView(activity);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Set before the request so a showMediumBanner called meanwhile takes the fallback
            // path.
            mediumBannerStatus = "loading";
            mediumBannerView.setAdUnitId(bannerAdUnitIds[0]);

            AdSize adSize = AdSize.MEDIUM_RECTANGLE;

            mediumBannerView.setAdSize(adSize);

            mediumBannerView.loadAd(adRequest);
            mediumBannerView.setAdListener(new AdListener() {

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    mediumBannerStatus = "fail";
                    // A failed view is dropped, so the next showMediumBanner loads a banner of its
                    // own.
                    mediumBannerView = null;
                }

                @Override
                public void onAdLoaded() {
                    // The loaded view stays in mediumBannerView until showMediumBanner attaches
                    // it.
                    mediumBannerStatus = "loaded";
                    // Set banner load time
                    mediumBannerLoadTime = new Date().getTime();
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdClicked() {
                }
            });
        }
    }

    /**
     * Preloads one native ad into nativeAd when ads and native mode are on. The ad waits there
     * until showNativeAd binds it.
     */
    public void loadNativeAd(Activity activity) {
        if (adsEnabled == 1 && nativeMode == 1) {
            // An ad older than four hours, or none yet, forces a new request.
            if (!isNativeRecent()) {
                new StringBuilder().append("admobNativeStatus    wasNativeLoadTimeLessThanNHoursAgo : ").append(isNativeRecent());
                nativeStatus = "fail";
            } else {
                new StringBuilder().append("admobNativeStatus     wasNativeLoadTimeLessThanNHoursAgo : ").append(isNativeRecent());
            }

            if (nativeStatus.equals("show") || nativeStatus.equals("fail")) {
                AdLoader.Builder builder =
                        new AdLoader.Builder(activity, nativeAdUnitIdsAlt[0]);
                builder.forNativeAd(
                        new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd ad) {
                                // The ad is only cached here; binding and the activity-state
                                // checks happen in showNativeAd.
                                nativeStatus = "loaded";
                                nativeAd = ad;
                                nativeLoadTime = new Date().getTime();
                            }
                        });

                VideoOptions videoOptions =
                        new VideoOptions.Builder().build();
                builder.withNativeAdOptions(
                        new NativeAdOptions.Builder()
                                .setVideoOptions(videoOptions)
                                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                .build());

                final AdLoader adLoader =
                        builder.withAdListener(
                                        new AdListener() {
                                            @Override
                                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                new StringBuilder().append("admobNativeStatus    onAdFailedToLoad:  ").append(loadAdError.getCode());
                                                nativeStatus = "fail";
                                            }

                                            @Override
                                            public void onAdImpression() {
                                            }
                                        })
                                .build();

                // Set before the request, so showNativeAd called meanwhile falls back instead of
                // loading twice.
                nativeStatus = "loading";
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Loads a smart banner ad
     *
     * @param activity The activity context
     * @param adType   The ad layout type
     */
    public void loadSmartBanner(Activity activity, int adType) {
        // Age is judged by smartBannerLoadTime.
        if (!isSmartBannerRecent()) {
            new StringBuilder().append("wasSmartBannerLoadTimeLessThanNHoursAgo : ").append(isMediumBannerRecent());
            smartBannerStatus = "fail";
        }

        if (smartBannerStatus.equals("show") || smartBannerStatus.equals("fail")) {
            smartBannerView = new AdView(activity);
            AdRequest adRequest = new AdRequest.Builder().build();
            smartBannerStatus = "loading";
            smartBannerView.setAdUnitId(bannerAdUnitIds[0]);

            // SMART_BANNER fits the banner's width to the screen.
            smartBannerView.setAdSize(AdSize.SMART_BANNER);

            smartBannerView.loadAd(adRequest);
            smartBannerView.setAdListener(new AdListener() {

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    smartBannerStatus = "fail";
                    // A failed view is dropped, so the next showSmartBanner loads a banner of its
                    // own.
                    smartBannerView = null;
                }

                @Override
                public void onAdLoaded() {
                    smartBannerStatus = "loaded";
                    // Set banner load time
                    smartBannerLoadTime = new Date().getTime();
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdClicked() {
                }
            });
        }
    }

    /**
     * Shows interstitial ad based on configuration
     * Handles counter logic and fallback options
     * @param activity The activity context
     * @param callback Callback to handle ad completion
     * @param upInt Counter interval for showing ads
     */
    public void showInterstitialIn(
            Activity activity,
            InterstitialCallback callback,
            int upInt) {

        boolean showAd = false;

        // Check if interstitial ads are enabled
        if (adsEnabled != 0 &&
                interstitialInMode != 0) {

            // Handle offset logic
            if (offsetEnabled) {
                // The offset overrides the caller's interval; for example, interstitialOffset 2
                // gives up = 3.
                upInt = interstitialOffset + 1;
            }

            // Skip to fallback unless in mode 1
            if (interstitialInMode != 1) {
                // Any mode other than 0 or 1 shows no ad and just continues.
                showAd = true;
            } else {
                // showInterstitialInternal calls the callback itself, so showAd stays false here.
                showInterstitialInternal(activity, callback, upInt, "In");
            }
        } else {
            // Ads or "In" interstitials are off, so the caller's flow continues at once.
            showAd = true;
        }

        // Handle fallback case
        if (showAd) {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Shows interstitial back ad based on configuration
     * Handles counter logic and fallback options
     * @param activity The activity context
     * @param callback Callback to handle ad completion
     * @param upInt Counter interval for showing ads
     */
    public void showInterstitialBack(
            Activity activity,
            InterstitialCallback callback,
            int upInt) {

        boolean showAd = false;

        // Check if interstitial back ads are enabled
        if (adsEnabled != 0 &&
                interstitialBackMode != 0) {

            // Handle offset logic
            if (offsetEnabled) {
                // Same override as showInterstitialIn; for example, interstitialOffset 0 gives up
                // = 1, which shows on every call.
                upInt = interstitialOffset + 1;
            }

            // Skip to fallback unless in mode 1
            if (interstitialBackMode != 1) {
                // Any mode other than 0 or 1 shows no ad and just continues.
                showAd = true;
            } else {
                // The "Back" type picks the back mode and the back custom flag inside
                // showInterstitialInternal.
                showInterstitialInternal(activity, callback, upInt, "Back");
            }
        } else {
            showAd = true;
        }

        // Handle fallback case
        if (showAd) {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }


    /**
     * Puts the layout in the container, then fills its medium banner frame with either the
     * preloaded banner or one loaded for this view. Once a banner is placed, it starts the next
     * preload; failures or a load already in flight fall back as in showNativeAd.
     */
    public void showMediumBanner(Activity activity, ViewGroup adContainer, View currentView, int adType) {

        final FrameLayout adFrameLayout = (FrameLayout) currentView.findViewById(ViewIds.mediumBannerFrame);
        adContainer.removeAllViews();
        // The layout is installed first, so the placeholder shows while a banner is loaded.
        adContainer.addView(currentView);
        if (mediumBannerView != null) {
            adFrameLayout.removeAllViews();
            adFrameLayout.addView(mediumBannerView);
            // Cleared so the banner sits in this frame only; an Android view can have just one
            // parent.
            mediumBannerView = null;
            if (((LinearLayout) currentView.findViewById(ViewIds.placeholderLayout)) != null) {
                ((LinearLayout) currentView.findViewById(ViewIds.placeholderLayout)).setVisibility(View.GONE);
            }
            // Reset to "show" so that loadMediumBanner passes its state check and preloads the
            // next banner.
            mediumBannerStatus = "show";
            loadMediumBanner(activity, adType);

        } else {

            // Load banner ad if not loaded or failed. This banner is for this view alone, so it is
            // not held in the shared field, and a second caller meanwhile gets the fallback.
            if (mediumBannerStatus.equals("show") || mediumBannerStatus.equals("fail")) {
                final AdView bannerView = new AdView(activity);
                AdRequest adRequest = new AdRequest.Builder().build();
                mediumBannerStatus = "loading";
                bannerView.setAdUnitId(bannerAdUnitIds[0]);

                AdSize adSize = AdSize.MEDIUM_RECTANGLE;
                bannerView.setAdSize(adSize);

                bannerView.loadAd(adRequest);
                bannerView.setAdListener(new AdListener() {

                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Only the flag changes on failure; the view requested here is not kept.
                        mediumBannerStatus = "fail";

                        if ((adType != 3) && customNativeMode == 1) {
                            new StringBuilder().append("getCustomView: ").append(adType);
                            showCustomNativeAd(activity, adContainer, adType);
                        } else {
                            if (fallbackVisible == 0) {
                                adContainer.setVisibility(View.GONE);

                            }
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        if (currentView.findViewById(ViewIds.placeholderLayout) != null)
                            ((LinearLayout) currentView.findViewById(ViewIds.placeholderLayout)).setVisibility(View.GONE);

                        mediumBannerStatus = "loaded";
                        // Set banner load time
                        mediumBannerLoadTime = new Date().getTime();

                        adFrameLayout.removeAllViews();
                        adFrameLayout.addView(bannerView);

                        // The banner now belongs to this frame, so the state returns to "show" and
                        // a preload for the next view starts.
                        mediumBannerStatus = "show";
                        loadMediumBanner(activity, adType);
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
            } else {
                // A load is already running or a banner is marked loaded while the field is empty,
                // so a custom ad or the placeholder stands in.
                if ((adType != 3) && customNativeMode == 1) {
                    new StringBuilder().append("getCustomView: ").append(adType);
                    showCustomNativeAd(activity, adContainer, adType);
                } else {
                    if (fallbackVisible == 0) {
                        adContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Places an ad in a container according to adType. It inflates and installs the layout, then
     * routes by nativeMode: 1 goes to native, 2 goes to the medium banner for type 1 and to the
     * smart banner otherwise. Any other non-zero mode leaves the installed layout as it is.
     */
    public void showBanner(Activity activity, final ViewGroup adContainer, int adType) {
        // Returns early only when both are 0. With ads off but a native mode set, the layout is
        // still inflated and the container is handled below.
        if (adsEnabled == 0 && nativeMode == 0) {
            return;
        }
        View adCurrentView = inflateAdLayout(activity, adContainer, adType);
        setupAdContainer(adCurrentView, adContainer);
        // Only type 2 with nativeMode 1 gets a fixed height.
        applyAdHeight(activity, adContainer, adType);

        // Check if ads are enabled
        if (adsEnabled != 0) {
            // In native mode with no native unit id and neither custom ads nor the placeholder to
            // stand in, nothing can show, so the container is hidden.
            if (nativeMode != 0) {
                // Native ads mode is active, check if ad unit ids are available

                if (nativeMode == 1 && customNativeMode == 0 && fallbackVisible == 0 && nativeAdUnitIdsAlt[0].isEmpty()) {
                    // No native ad unit IDs and fallback is off, hide ad container
                    adContainer.setVisibility(View.GONE);
                } else {
                    if(nativeMode==1) {
                        showNativeAd(activity,adContainer,adCurrentView,adType);
                    } else if(nativeMode ==2 ){
                        if(adType ==1){
                            showMediumBanner(activity,adContainer,adCurrentView,adType);
                        }else {
                            showSmartBanner(activity,adContainer,adCurrentView,adType);
                        }
                    }
                   }
            } else {
                // nativeMode 0 with ads on shows nothing; the placeholder stays only when
                // fallbackVisible is 1.
                if (fallbackVisible == 0) {
                    adContainer.setVisibility(View.GONE);

                }
            }
        } else {
            // Ads are disabled, hide ad container
            if (fallbackVisible == 0) {
                adContainer.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Non-cancelable dialog whose action image opens cofLink. If the first attempt throws
     * ActivityNotFoundException, a second ACTION_VIEW attempt runs, and a second failure is
     * ignored.
     */
    public void showRateDialog(final String cofLink, final Activity activity) {
        Dialog cofRateDialog = new Dialog(activity);
        cofRateDialog.setCancelable(false);

        View rateDialog = activity.getLayoutInflater().inflate(LayoutIds.appDialogLayout, null);

        cofRateDialog.setContentView(rateDialog);

        ImageView cofRate1 = (ImageView) rateDialog.findViewById(ViewIds.dialogActionButton);
        ImageView cofRate0 = (ImageView) rateDialog.findViewById(ViewIds.dialogSlogan);
        ImageView cofRateCancel = (ImageView) rateDialog.findViewById(ViewIds.dialogCancelButton);

        // The rate and update dialogs share one layout and differ only in these three images and
        // the click handling.
        cofRate0.setImageResource(DrawableIds.rateSlogan); // Rate slogan
        cofRate1.setImageResource(DrawableIds.rateButton); // Rate Button
        cofRateCancel.setImageResource(DrawableIds.rateCancel); // Rate Cancel

        cofRate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openUrl(activity, cofLink);
                } catch (ActivityNotFoundException ignored) {
                    try {
                        Uri uri = Uri.parse(cofLink);
                        Intent adIntent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(adIntent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        });


        cofRateDialog.create();
        cofRateDialog.show();
        Window window = cofRateDialog.getWindow();
        // Full width, content height and a transparent window background, so only the layout's
        // images appear.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Does for the smart banner what showMediumBanner does for the medium one: it uses a preloaded
     * view when there is one, otherwise loads a banner for this view, and then preloads the next.
     */
    public void showSmartBanner(Activity activity, ViewGroup adContainer, View currentView, int adType) {
        final FrameLayout adFrameLayout = (FrameLayout) currentView.findViewById(ViewIds.smartBannerFrame);
        adContainer.removeAllViews();
        adContainer.addView(currentView);
        if (smartBannerView != null) {
            adFrameLayout.removeAllViews();
            adFrameLayout.addView(smartBannerView);
            // Cleared so the banner sits in this frame only.
            smartBannerView = null;
            if (((LinearLayout) currentView.findViewById(ViewIds.placeholderLayout)) != null) {
                ((LinearLayout) currentView.findViewById(ViewIds.placeholderLayout)).setVisibility(View.GONE);
            }
            // Reset to "show" so that loadSmartBanner passes its state check and preloads the next
            // banner.
            smartBannerStatus = "show";
            loadSmartBanner(activity, adType);

        } else {

            // Load banner ad if not loaded or failed; as for the medium banner, this one is for
            // this view alone.
            if (smartBannerStatus.equals("show") || smartBannerStatus.equals("fail")) {
                final AdView bannerView = new AdView(activity);
                AdRequest adRequest = new AdRequest.Builder().build();
                smartBannerStatus = "loading";
                bannerView.setAdUnitId(bannerAdUnitIds[0]);

                bannerView.setAdSize(AdSize.SMART_BANNER);

                bannerView.loadAd(adRequest);
                bannerView.setAdListener(new AdListener() {

                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        smartBannerStatus = "fail";

                        if ((adType != 3) && customNativeMode == 1) {
                            new StringBuilder().append("getCustomView: ").append(adType);
                            showCustomNativeAd(activity, adContainer, adType);
                        } else {
                            if (fallbackVisible == 0) {
                                adContainer.setVisibility(View.GONE);

                            }
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        if (currentView.findViewById(ViewIds.placeholderLayout) != null)
                            ((LinearLayout) currentView.findViewById(ViewIds.placeholderLayout)).setVisibility(View.GONE);

                        smartBannerStatus = "loaded";
                        // Set banner load time
                        smartBannerLoadTime = new Date().getTime();

                        adFrameLayout.removeAllViews();
                        adFrameLayout.addView(bannerView);

                        // The banner now belongs to this frame, so the state returns to "show" and
                        // a preload starts.
                        smartBannerStatus = "show";
                        loadSmartBanner(activity, adType);
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
            } else {
                // A load is already running or a banner is marked loaded while the field is empty,
                // so a custom ad or the placeholder stands in.
                if ((adType != 3) && customNativeMode == 1) {
                    new StringBuilder().append("getCustomView: ").append(adType);
                    showCustomNativeAd(activity, adContainer, adType);
                } else {
                    if (fallbackVisible == 0) {
                        adContainer.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Uses the same layout as the rate dialog with the update images. The action opens cofLink
     * once and ignores a missing handler.
     */
    public void showUpdateDialog(final String cofLink, final Activity activity) {
        Dialog cofUpdateDialog = new Dialog(activity);
        cofUpdateDialog.setCancelable(false);

        View updateDialog = activity.getLayoutInflater().inflate(LayoutIds.appDialogLayout, null);

        cofUpdateDialog.setContentView(updateDialog);

        ImageView cofUpdate1 = (ImageView) updateDialog.findViewById(ViewIds.dialogActionButton);
        ImageView cofUpdate0 = (ImageView) updateDialog.findViewById(ViewIds.dialogSlogan);
        ImageView cofUpdateCancel = (ImageView) updateDialog.findViewById(ViewIds.dialogCancelButton);

        cofUpdate0.setImageResource(DrawableIds.updateSlogan); // Update slogan
        cofUpdate1.setImageResource(DrawableIds.updateButton); // Update Button
        cofUpdateCancel.setImageResource(DrawableIds.updateCancel); // Update Cancel


        cofUpdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse(cofLink);
                    Intent adIntent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(adIntent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });


        cofUpdateDialog.create();
        cofUpdateDialog.show();
        Window window = cofUpdateDialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Rebuilds customAds from the JSON array, one AdData per object. A missing or mistyped field
     * stops parsing at that entry, and the entries before it are kept.
     */
    public void parseCustomAds(JSONArray response) {
        try {
            // Cleared first, so customAds ends up empty if the first entry fails. customAdIndex is
            // not reset, and nextCustomAd wraps it if the list shrank.
            if (customAds != null) customAds.clear();

            // Build one custom ad per JSON entry
            for (int i = 0; i < response.length(); i++) {
                JSONObject c = response.getJSONObject(i);

                AdData ad = new AdData();

                ad.setAdId(c.getInt("ad_id"));
                ad.setAppName(c.getString("app_name"));
                ad.setAppPackageName(c.getString("app_packageName"));
                ad.setAppLogo(c.getString("app_logo"));
                ad.setAppBanner(c.getString("app_banner"));
                // The key is read exactly as "app_shortDecription"; the JSON must use that
                // spelling.
                ad.setAppShortDescription(c.getString("app_shortDecription"));
                ad.setAppRating(c.getString("app_rating"));
                ad.setAppDownload(c.getString("app_download"));
                ad.setAppAdFormat(c.getString("app_AdFormat"));

                customAds.add(ad);
            }
            new StringBuilder().append("onResponse: ").append(customAds.size());

        } catch (JSONException e) {
            new StringBuilder().append("onResponse: ").append(e.toString());
        }
    }

    /**
     * Chooses between a custom app-open ad and the regular app-open launcher.
     */
    public void showAppOpenAd(final Activity activity, final AppOpenCallback callback) {
        // The app-open launcher is used when there are no custom ads, ads are off, or launchScreen
        // is not 1. The callback still completes.
        if (customAds.size() == 0 || adsEnabled == 0 || launchScreen != 1) {
            new StringBuilder().append("customAppOpen:dd ").append(customAds.size());
            // The regular launcher is shown and the callback completes at once, without waiting
            // for that ad to close.
            GbodyMyApplication.appOpenLauncher.show(activity);
            if (callback == null) return;
            callback.onComplete();
            return;
        }

        // Takes the next entry of the shared rotation, so custom app-open ads and custom
        // interstitials draw from one sequence.
        AdData customAd = nextCustomAd();
        if (customAd != null) {
            new StringBuilder().append("customAppOpen: ").append(customAds.size());
            // The custom activity receives the callback; this method does not call it on this
            // path.
            GbodyCustomAppOpenAds_Activity.launch(activity, callback, customAd);
            return;
        }

        new StringBuilder().append("customAppOpen ee: ").append(customAds.size());
        GbodyMyApplication.appOpenLauncher.show(activity);
        if (callback == null) return;
        callback.onComplete();
    }

    public void showAppOpenAdOrSkip(final Activity activity, final GbodyMyApplication.AdCloseListener callback) {
        // A custom app-open ad that is already showing, or launchScreen 3, sends this call to the
        // regular launcher, so custom screens never stack.
        if (customAds.size() == 0 || adsEnabled == 0 || launchScreen == 3 || GbodyCustomAppOpenAds_Activity.isShowing) {

            new StringBuilder().append("customAppOpen:dd33 ").append(customAds.size());
            GbodyMyApplication.appOpenLauncher.show(activity);
            if (callback == null) return;
            // The close listener fires at once, right after the launcher has been asked to show.
            callback.onAdClosed();
            return;
        }

        AdData customAd = nextCustomAd();
        if (customAd != null) {
            new StringBuilder().append("customAppOpen:dd11 ").append(customAds.size());
            // Hands the close listener to the custom activity, which is started only if one is not
            // already showing.
            GbodyCustomAppOpenAds_Activity.launchIfNotShowing(activity, callback, customAd);
            return;
        }

        new StringBuilder().append("customAppOpen:dd22 ").append(customAds.size());
        GbodyMyApplication.appOpenLauncher.show(activity);
        if (callback == null) return;
        callback.onAdClosed();
    }

    /**
     * Shows a custom interstitial when customAds is non-empty and customNativeMode is 1. In every
     * other case it requests an AdMob load for a later turn and calls the callback at once.
     */
    public void showAdmobInterstitial(Activity activity, final InterstitialCallback callback) {
        if (customAds.size() != 0) {
            // Advances the shared rotation even when customNativeMode turns out to be off.
            AdData customAd = nextCustomAd();

            if (customAd != null && customNativeMode == 1) {
                new StringBuilder().append("admobInt   FFF ").append(interstitialCounter);
                GbodyCustomIntAds_Activity.launch(activity, callback, customAd);
                return;
            }
            new StringBuilder().append("admobInt   BBB ").append(interstitialCounter);
            // With custom ads present but the mode off, the flow continues and an AdMob ad is
            // queued for a later turn.
            loadInterstitialIfNeeded(activity);
            if (callback == null) return;
            callback.onComplete();
            return;
        }
        new StringBuilder().append("admobInt  AAA ").append(interstitialCounter);
        loadInterstitialIfNeeded(activity);
        if (callback == null) return;
        callback.onComplete();
    }

} // AdManager
