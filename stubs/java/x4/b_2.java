// Stand-in for the Google Mobile Ads native ad options.
package x4;

import i4.w_2;

public final class b_2 {
    public static final class a_2 {
        public a_2 h(w_2 videoOptions) {
            return this;
        }

        public a_2 c(int adChoicesPlacement) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
