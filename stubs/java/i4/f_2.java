// Stand-in for the Google Mobile Ads ad request: answers loads locally, no network.
package i4;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class f_2 {
    /** On the main looper: a set ad unit id loads, an empty one fails. */
    public void load(String adUnitId, Runnable loaded, Consumer<l_2> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && !adUnitId.isEmpty()) loaded.run();
            else failed.accept(new l_2(1, "Missing ad unit id"));
        });
    }

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
