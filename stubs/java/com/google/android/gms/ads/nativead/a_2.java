// Stand-in for the Google Mobile Ads native ad: a test ad named after its ad unit id.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import i4.v_2;

public class a_2 {
    private final String adUnitId;

    public a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a() {
    }

    public String b() {
        return null;
    }

    public String c() {
        return adUnitId;
    }

    public String d() {
        return "Open";
    }

    public String e() {
        return "Test ad";
    }

    public Image f() {
        return null;
    }

    public Media g() {
        return new Media();
    }

    public String h() {
        return null;
    }

    public Double j() {
        return null;
    }

    public String k() {
        return null;
    }

    public interface c_2 {
        void a(a_2 ad);
    }

    public static class Image {
        public Drawable a() {
            return null;
        }
    }

    public static class Media {
        public v_2 getVideoController() {
            return new v_2();
        }
    }
}
