/*
 * Re-exports the bottom sheet animation style and dialog theme ids from R as int constants.
 */
package common;

import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;

public final class StyleIds {
    public static final int bottomSheetAnimation = R.style.bottom_sheet_animation;
    public static final int bottomSheetDialogTheme = R.style.bottom_sheet_dialog_theme;
}
