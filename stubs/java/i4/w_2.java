// Stand-in for the Google Mobile Ads video options.
package i4;

public final class w_2 {
    public static final class a_2 {
        public w_2 a() {
            return new w_2();
        }
    }
}
