// Stand-in for the Google Mobile Ads ad request: answers loads locally, no network.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
    /** On the main looper: a set ad unit id loads, an empty one fails. */
    public void load(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && !adUnitId.isEmpty()) loaded.run();
            else failed.accept(new LoadAdError(1, "Missing ad unit id"));
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
