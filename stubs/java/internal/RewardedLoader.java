// Stand-in for the ad SDK's rewarded interstitial loader: loads only from the main thread.
package internal;

import android.content.Context;
import android.os.Looper;

import app.ads.RewardLoadCallback;

import com.google.android.gms.ads.AdRequest;

public class RewardedLoader {
    private final String adUnitId;

    public RewardedLoader(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void load(AdRequest request, RewardLoadCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("load must be called on the main thread");
        request.load(adUnitId, callback::onAdLoaded, e -> callback.onAdFailedToLoad(e.getMessage()));
    }
}
