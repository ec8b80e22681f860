package com.example.gbodysdk;

import android.app.Activity;
import android.os.Handler;

import t2.o_2;
import t2.t_2;

import adcore.AppOpenCallback;

/**
 * Handles a failed config request and keeps what a retry needs: host, activity, mode and callback.
 */
class ConfigErrorListener implements o_2.a_2 {
    final Activity activity;
    final AppOpenCallback callback;
    final AdSplashActivity host;
    final int mode;

    ConfigErrorListener(AdSplashActivity splashAdActivity, Activity activity2, int i, AppOpenCallback appOpenCallback) {
        host = splashAdActivity;
        activity = activity2;
        mode = i;
        callback = appOpenCallback;
    }

    public void a(t_2 error) {
        StringBuilder sb = new StringBuilder();
        sb.append("onErrorResponse: Status fail");
        sb.append(error);
        // The delay comes before the network check runs.
        new Handler(host.getMainLooper()).postDelayed(new NoInternetDialogRunnable(this), 1500);
    }
}
