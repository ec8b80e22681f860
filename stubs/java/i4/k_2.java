// Stand-in for the Google Mobile Ads full-screen content callback: b = dismissed, c = failed to show, e = shown.
package i4;

public abstract class k_2 {
    public void b() {
    }

    public void c(a_2 error) {
    }

    public void e() {
    }
}
