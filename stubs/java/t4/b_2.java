// Stand-in for the Google Mobile Ads interstitial load callback: a = failed, b = loaded.
package t4;

import i4.l_2;

public abstract class b_2 {
    public void a(l_2 error) {
    }

    public void b(a_2 ad) {
    }
}
