// Stand-in for the Google Mobile Ads ad listener: f = failed to load, o = loaded.
package i4;

public abstract class c_2 {
    public void e() {
    }

    public void f(l_2 error) {
    }

    public void g() {
    }

    public void o() {
    }

    public void p() {
    }

    public void s0() {
    }
}
