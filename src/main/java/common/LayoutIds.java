/*
 * Re-exports layout resource ids from R as named int constants under the common package. They
 * cover dialog layouts (app, developer options, exit, loading, no internet, VPN), banner, native
 * and custom ad layouts in small and medium sizes, a promo banner, store and web app-open layouts,
 * and three numbered interstitial stage layouts. Each constant is copied from its R field when the
 * class initializes. Renaming a layout file therefore changes the R field that the matching
 * constant here must point to.
 */
package common;

import com.zalvirel.xrayscanner.bodycamera.girlbody.bodyscanner.R;

public final class LayoutIds {
    public static final int appDialogLayout = R.layout.app_dialog_layout;
    public static final int appOpenStore = R.layout.app_open_store;
    public static final int appOpenWeb = R.layout.app_open_web;
    public static final int bannerMediumLayout = R.layout.banner_medium_layout;
    public static final int bannerSmallLayout = R.layout.banner_small_layout;
    public static final int customMediumLayout = R.layout.custom_medium_layout;
    public static final int customSmallLayout = R.layout.custom_small_layout;
    public static final int developerOptionsDialog = R.layout.developer_options_dialog;
    public static final int exitDialogLayout = R.layout.exit_dialog_layout;
    public static final int interstitialStage0 = R.layout.interstitial_stage0;
    public static final int interstitialStage1 = R.layout.interstitial_stage1;
    public static final int interstitialStage2 = R.layout.interstitial_stage2;
    public static final int loadingDialogLayout = R.layout.loading_dialog_layout;
    public static final int nativeMediumLayout = R.layout.native_medium_layout;
    public static final int nativeSmallLayout = R.layout.native_small_layout;
    public static final int noInternetDialog = R.layout.no_internet_dialog;
    public static final int promoBannerLayout = R.layout.promo_banner_layout;
    public static final int vpnDialog = R.layout.vpn_dialog;
}
