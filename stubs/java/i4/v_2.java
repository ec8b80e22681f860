// Stand-in for the Google Mobile Ads video controller: the stand-in's ads carry no video.
package i4;

public class v_2 {
    public boolean a() {
        return false;
    }

    public void b(a_2 callbacks) {
    }

    public abstract static class a_2 {
        public void a() {
        }
    }
}
