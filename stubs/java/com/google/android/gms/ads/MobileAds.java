// Stand-in for the Google Mobile Ads entry point: nothing to start, so it reports ready at once.
package com.google.android.gms.ads;

import android.content.Context;

import o4.b_2;
import o4.c_2;

public class MobileAds {
    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
