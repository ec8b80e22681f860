package common;

/**
 * Told when an app-open ad flow ends, shown or not.
 */
public interface AppOpenCallback {
    void onComplete();
}
