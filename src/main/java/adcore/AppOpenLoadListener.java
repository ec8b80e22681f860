package adcore;

/**
 * Told the outcome of an app-open ad load; 0 means it did not load.
 */
public interface AppOpenLoadListener {
    void onLoadResult(int result);
}
