// Stand-in for the ad SDK's rewarded interstitial loader: loads only from the main thread.
package internal;

import android.content.Context;
import android.os.Looper;

import app.ads.RewardLoadCallback;
import i4.f_2;

public class RewardedLoader {
    private final String adUnitId;

    public RewardedLoader(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void load(f_2 request, RewardLoadCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("load must be called on the main thread");
        request.load(adUnitId, callback::onAdLoaded, e -> callback.onAdFailedToLoad(e.c()));
    }
}
