/*
 * Receives the app-open load result for launch screen 1. It cancels the countdown first, so
 * onFinish cannot complete the splash too. Result 0 shows the ad through AdManager after 4 seconds
 * via DelayedAdRunnable, and any other result shows it through the app-open manager, completing on
 * close via CloseAdCallback. Both paths then bump a non-zero click count and load an interstitial.
 */
package com.example.gbodysdk;

import android.os.Handler;

import common.AppOpenCallback;
import adcore.AppOpenLoadListener;

class SplashAppOpenLoadListener implements AppOpenLoadListener {
    final AdSplashActivity host;
    final AppOpenCallback callback;

    SplashAppOpenLoadListener(AdSplashActivity host2, AppOpenCallback appOpenCallback) {
        host = host2;
        callback = appOpenCallback;
    }

    @Override
    public void onLoadResult(int result) {
        host.countDownTimer.cancel();
        if (result == 0) {
            new Handler(host.getMainLooper()).postDelayed(new DelayedAdRunnable(this), 4000);
        } else {
            GbodyMyApplication.appOpenManager.showAdIfAvailable(host, new CloseAdCallback(this));
        }
        if (AdManager.mainClickCount != 0) {
            AdManager.mainClickCount++;
        }
        AdManager.getInstance(host).loadInterstitialIfNeeded(host);
    }
}
