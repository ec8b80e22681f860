package com.example.gbodysdk;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import adcore.AppOpenLoadListener;

/**
 * The app's Application. It holds the app-open ad and shows it when the app comes back to the
 * foreground.
 */
public class GbodyMyApplication extends Application implements LifecycleObserver {

    /**
     * "loaded" while an app-open ad is held; otherwise "show", "loading" or "fail".
     */
    public static String appOpenAdState = "show";
    public static boolean isShowingAd = false;
    public static AppOpenManager appOpenManager = new AppOpenManager();
    public static AppOpenLauncher appOpenLauncher = new AppOpenLauncher();
    private static AppOpenAd appOpenAd;

    public interface AdCloseListener {
        void onAdClosed();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Not over the splash and not over an ad already showing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Activity activity = AdManager.currentActivity;
        if (activity == null || activity instanceof AdSplashActivity || isShowingAd) {
            return;
        }
        // A listener lets the custom app-open screen clear its showing flag when it closes.
        AdManager.getInstance(activity).showAppOpenAdOrSkip(activity, new AdCloseListener() {
            @Override
            public void onAdClosed() {
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
    }

    public static class AppOpenManager {

        /**
         * The listener gets 1 when the ad loaded and 0 when it did not.
         */
        public void loadAd(final Activity activity, final AppOpenLoadListener listener) {
            appOpenAdState = "loading";
            AppOpenAd.load(activity, AdManager.appOpenAdUnitIds[0], new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                    appOpenAdState = "loaded";
                    if (listener != null) listener.onLoadResult(1);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    appOpenAdState = "fail";
                    if (listener != null) listener.onLoadResult(0);
                }
            });
        }

        /**
         * Starts a load only when none is held or under way.
         */
        public void preloadAd(Activity activity) {
            if (!appOpenAdState.equals("loaded") && !appOpenAdState.equals("loading")) {
                loadAd(activity, null);
            }
        }

        /**
         * The listener is told when the ad closes, or at once when none is held. The held ad is
         * dropped when shown and the next one preloaded when it closes.
         */
        public void showAdIfAvailable(final Activity activity, final AdCloseListener listener) {
            if (!appOpenAdState.equals("loaded")) {
                if (listener != null) listener.onAdClosed();
                return;
            }
            AppOpenAd ad = appOpenAd;
            appOpenAd = null;
            appOpenAdState = "show";
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    closed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    closed();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }

                private void closed() {
                    isShowingAd = false;
                    if (listener != null) listener.onAdClosed();
                    preloadAd(activity);
                }
            });
            ad.show(activity);
        }
    }

    public static class AppOpenLauncher {
        public void show(Activity activity) {
            appOpenManager.showAdIfAvailable(activity, null);
        }
    }
}
