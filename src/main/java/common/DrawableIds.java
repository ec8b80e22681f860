/*
 * Re-exports the rate_ and update_ drawable ids from R as int constants, three for each prefix:
 * button, cancel and slogan.
 */
package common;

import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;

public final class DrawableIds {
    public static final int rateButton = R.drawable.rate_button;
    public static final int rateCancel = R.drawable.rate_cancel;
    public static final int rateSlogan = R.drawable.rate_slogan;
    public static final int updateButton = R.drawable.update_button;
    public static final int updateCancel = R.drawable.update_cancel;
    public static final int updateSlogan = R.drawable.update_slogan;
}
