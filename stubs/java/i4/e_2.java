// Stand-in for the Google Mobile Ads native ad loader.
package i4;

import android.content.Context;

public class e_2 {
    private final a_2 builder;

    e_2(a_2 builder) {
        this.builder = builder;
    }

    public void a(f_2 request) {
        String id = builder.adUnitId;
        request.load(id, () -> builder.onLoaded.a(new com.google.android.gms.ads.nativead.a_2(id)), builder.listener::f);
    }

    public static class a_2 {
        private final String adUnitId;
        private com.google.android.gms.ads.nativead.a_2.c_2 onLoaded;
        private c_2 listener;

        public a_2(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public a_2 c(com.google.android.gms.ads.nativead.a_2.c_2 onLoaded) {
            this.onLoaded = onLoaded;
            return this;
        }

        public a_2 g(x4.b_2 options) {
            return this;
        }

        public a_2 e(c_2 listener) {
            this.listener = listener;
            return this;
        }

        public e_2 a() {
            return new e_2(this);
        }
    }
}
