/*
 * Posted by SplashAppOpenLoadListener with a 4-second delay; when it runs, it asks AdManager to
 * show an app-open ad on the splash with the splash callback.
 */
package com.example.gbodysdk;

class DelayedAdRunnable implements Runnable {
    final SplashAppOpenLoadListener owner;

    DelayedAdRunnable(SplashAppOpenLoadListener loadListener) {
        owner = loadListener;
    }

    public void run() {
        AdManager adManager = AdManager.getInstance(owner.host);
        adManager.showAppOpenAd(owner.host, owner.callback);
    }
}
