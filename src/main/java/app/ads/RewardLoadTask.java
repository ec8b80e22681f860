/*
 * Wraps one rewarded-ad load as a Runnable, so the caller picks the thread; run builds a fresh
 * loader from the stored context and unit id and passes it the request data and callback.
 */
package app.ads;

import android.content.Context;

import request.LoadRequest;

import internal.CrashReporter;
import internal.RewardedLoader;

public final class RewardLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final LoadRequest requestFactory;
    public final RewardLoadCallback callback;

    public RewardLoadTask(Context context, String adUnitId, LoadRequest request, RewardLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestFactory = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only IllegalStateException is caught, reported under a fixed label and not rethrown; any
        // other exception leaves run.
        try {
            new RewardedLoader(context, adUnitId).load(requestFactory.getRequestData(), callback);
        } catch (IllegalStateException e) {
            CrashReporter.get(context).report(e, "RewardedInterstitialAd.load");
        }
    }
}
