// Stand-in for the Google Mobile Ads media content of a native ad.
package com.google.android.gms.ads;

public class MediaContent {
    public VideoController getVideoController() {
        return new VideoController();
    }
}
