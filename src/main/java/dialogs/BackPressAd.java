/*
 * Wraps AdManager's back interstitial so callers supply a one-method Callback.
 * AdManager.mainClickCount is passed along as the count argument.
 */
package dialogs;

import android.app.Activity;

import com.example.gbodysdk.AdManager;

import common.InterstitialCallback;

/**
 * Runs the back interstitial, then the callback.
 */
public class BackPressAd {

    public interface Callback {
        void onFinished();
    }

    public static void show(Activity activity, final Callback callback) {
        AdManager.getInstance(activity).showInterstitialBack(activity, new InterstitialCallback() {
            @Override
            public void onComplete() {
                // Runs from the interstitial's onComplete, so a null callback throws at this point
                // rather than at show.
                callback.onFinished();
            }
        }, AdManager.mainClickCount);
    }
}
