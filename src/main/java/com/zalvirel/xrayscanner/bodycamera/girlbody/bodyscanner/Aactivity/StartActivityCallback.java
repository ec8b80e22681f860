/*
 * Interstitial callback that opens the screen chosen in PermissionListener, using that listener's
 * activity and targetClass once the ad step completes.
 */
package com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.Aactivity;

import android.content.Intent;

import common.InterstitialCallback;

class StartActivityCallback implements InterstitialCallback{
    final PermissionListener listener;

    StartActivityCallback(PermissionListener l) {
        listener = l;
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(listener.activity, listener.targetClass);
        listener.activity.startActivity(intent);
    }
}
