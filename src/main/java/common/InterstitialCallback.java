package common;

/**
 * Told when an interstitial flow ends, shown or not.
 */
public interface InterstitialCallback {
    void onComplete();
}
