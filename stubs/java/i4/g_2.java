// Stand-in for the Google Mobile Ads banner size (dp; width -1 = full width).
package i4;

public final class g_2 {
    public static final g_2 m = new g_2(300, 250);
    public static final g_2 o = new g_2(-1, 50);
    final int width, height;

    g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
