package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.content.Intent;

import ads.InterstitialCallback;

/**
 * Opens the listener's target screen from the listener's activity once the interstitial closes.
 */
class StartActivityCallback implements InterstitialCallback{
    final PermissionListener listener;

    StartActivityCallback(PermissionListener l) {
        listener = l;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(listener.activity, listener.targetClass);
        listener.activity.startActivity(intent);
    }
}
