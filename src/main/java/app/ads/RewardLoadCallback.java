package app.ads;

/**
 * Told the outcome of a rewarded ad load started by RewardLoadTask.
 */
public interface RewardLoadCallback {
    void onAdLoaded();

    void onAdFailedToLoad(String error);
}
