// Stand-in for the Google Mobile Ads interstitial ad: showing reports shown, then dismissed.
package t4;

import android.app.Activity;
import android.content.Context;

import i4.FullScreenAd;
import i4.f_2;
import i4.k_2;

public class a_2 extends FullScreenAd {
    public static void b(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
        request.load(adUnitId, () -> loadCallback.b(new a_2()), loadCallback::a);
    }

    public void c(k_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        present();
    }
}
