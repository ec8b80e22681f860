/*
 * Re-exports the app's fade, slide and tab transition animation resource ids from R as int
 * constants under the common package.
 */
package common;

import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;

public final class AnimationResources {
    public static final int fadeIn = R.anim.fade_in;
    public static final int slideEnd = R.anim.slide_end;
    public static final int slideStart = R.anim.slide_start;
    public static final int tabExitEnter = R.anim.tab_exit_enter;
    public static final int tabExitExit = R.anim.tab_exit_exit;
    public static final int tabStartEnter = R.anim.tab_start_enter;
    public static final int tabStartExit = R.anim.tab_start_exit;
}
