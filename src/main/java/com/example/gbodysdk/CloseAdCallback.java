/*
 * Completes the splash when the app-open ad shown from SplashAppOpenLoadListener closes, by
 * passing the call on to that listener's stored AppOpenCallback.
 */
package com.example.gbodysdk;

class CloseAdCallback implements GbodyMyApplication.AdCloseListener {
    final SplashAppOpenLoadListener owner;

    CloseAdCallback(SplashAppOpenLoadListener loadListener) {
        owner = loadListener;
    }

    @Override
    public void onAdClosed() {
        owner.callback.onComplete();
    }
}
