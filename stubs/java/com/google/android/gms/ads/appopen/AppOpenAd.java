// Stand-in for the Google Mobile Ads SDK's app-open ad: showing reports shown, then dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import i4.FullScreenAd;
import i4.f_2;
import i4.k_2;
import i4.l_2;

public class AppOpenAd extends FullScreenAd {
    public interface AppOpenAdLoadCallback {
        void onAdLoaded(AppOpenAd ad);

        void onAdFailedToLoad(l_2 error);
    }

    public static void load(Context context, String adUnitId, f_2 request, AppOpenAdLoadCallback loadCallback) {
        request.load(adUnitId, () -> loadCallback.onAdLoaded(new AppOpenAd()), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(k_2 callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        present();
    }
}
