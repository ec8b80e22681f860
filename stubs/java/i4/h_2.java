// Stand-in for the Google Mobile Ads banner view.
package i4;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class h_2 extends TextView {
    private String adUnitId;
    private c_2 listener;

    public h_2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 size) {
        float density = getResources().getDisplayMetrics().density;
        setMinHeight((int) (size.height * density));
        if (size.width > 0) setMinWidth((int) (size.width * density));
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void b(f_2 request) {
        request.load(adUnitId, () -> {
            setText("Test ad");
            listener.o();
        }, e -> listener.f(e));
    }
}
