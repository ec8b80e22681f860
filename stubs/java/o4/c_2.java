// Stand-in for the Google Mobile Ads initialization listener.
package o4;

public interface c_2 {
    void a(b_2 status);
}
