// Stand-in for the Google Mobile Ads SDK's app-open ad: showing reports shown, then dismissed.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd extends FullScreenAd {
    public interface AppOpenAdLoadCallback {
        void onAdLoaded(AppOpenAd ad);

        void onAdFailedToLoad(LoadAdError error);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        request.load(adUnitId, () -> loadCallback.onAdLoaded(new AppOpenAd()), loadCallback::onAdFailedToLoad);
    }
}
