/*
 * Handles a failed config request from fetchAppConfig. It keeps that call's activity, mode and
 * callback, so the next step can either show the no-internet dialog and retry, or let the splash
 * go on. After 1.5 seconds it posts NoInternetDialogRunnable on the main looper, which makes that
 * choice.
 */
package com.example.gbodysdk;

import android.app.Activity;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import common.AppOpenCallback;

class ConfigErrorListener implements Response.ErrorListener {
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

    public void onErrorResponse(VolleyError error) {
        StringBuilder sb = new StringBuilder();
        sb.append("onErrorResponse: Status fail");
        sb.append(error);
        new Handler(host.getMainLooper()).postDelayed(new NoInternetDialogRunnable(this), 1500);
    }
}
