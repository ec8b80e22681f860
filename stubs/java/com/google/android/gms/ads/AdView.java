// Stand-in for the Google Mobile Ads banner view.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinHeight((int) (size.height * density));
        if (size.width > 0) setMinWidth((int) (size.width * density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * An unset ad unit id fails through the listener here, while the SDK throws
     * IllegalStateException instead.
     */
    public void loadAd(AdRequest request) {
        request.load(adUnitId, () -> {
            setText("Test ad");
            listener.onAdLoaded();
        }, e -> listener.onAdFailedToLoad(e));
    }
}
