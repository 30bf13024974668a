/*
 * Gives names to int view ids through public static fields only; the class has no methods and no
 * instance state. Fields are listed alphabetically, so neighbours in the list need not be
 * neighbours in value, while related names often sit in tight numeric runs.
 */
package com.telbero.android.lib;

/**
 * View ids used for lookups. Fields are not final, so every read sees the current value. The
 * values span 2131361792 to 2131361905, each number in that range once.
 */
public final class ViewResIds {
  public static int allowPanByAndZoom = 2131361862;
  public static int auto_focus = 2131361818;
  public static int bigImageLoaded = 2131361856;
  public static int bigImageUrl = 2131361855;
  public static int book_now = 2131361808;
  public static int btnCancelInput = 2131361888;
  public static int btnConfirmInput = 2131361887;
  public static int buyButton = 2131361802;
  public static int buy_now = 2131361807;
  public static int buy_with_google = 2131361806;
  public static int can_add = 2131361840;
  public static int catalogItemMarkerList = 2131361849;
  public static int cbIgnoreCache = 2131361884;
  public static int cbSaveConfig = 2131361885;
  public static int classic = 2131361809;
  public static int clickEvent = 2131361857;
  /**
   * expandedWidth 2131361846 comes just before collapsedWidth 2131361847, with expanded at
   * 2131361845 just below both.
   */
  public static int collapsedWidth = 2131361847;
  public static int contentLayoutId = 2131361830;
  public static int data = 2131361838;
  /**
   * decode, decode_failed, decode_succeeded, encode_failed and encode_succeeded are consecutive,
   * 2131361819 through 2131361823.
   */
  public static int decode = 2131361819;
  public static int decode_failed = 2131361820;
  public static int decode_succeeded = 2131361821;
  public static int encode_failed = 2131361822;
  public static int encode_succeeded = 2131361823;
  public static int etApiServerUrl = 2131361878;
  /**
   * Each tv field sits one below its et partner: tvAppIdentifier 2131361875 with etAppIdentifier
   * 2131361876, and tvApiServerUrl 2131361877 with etApiServerUrl 2131361878.
   */
  public static int etAppIdentifier = 2131361876;
  public static int expanded = 2131361845;
  public static int expandedWidth = 2131361846;
  /**
   * The six Smartphone container ids run 2131361863 to 2131361868, and the Tablet ones run
   * 2131361869 to 2131361874 in the same name order. Each Tablet id therefore equals its
   * Smartphone partner plus six, for example flMainContentSmartphone 2131361864 and
   * flMainContentTablet 2131361870.
   */
  public static int flMainContentSmartphone = 2131361864;
  public static int flMainContentTablet = 2131361870;
  public static int flMenuBarSmartphone = 2131361866;
  public static int flMenuBarTablet = 2131361872;
  public static int flNavigationBarSmartphone = 2131361865;
  public static int flNavigationBarTablet = 2131361871;
  public static int fullscreen = 2131361815;
  public static int grayscale = 2131361810;
  /**
   * heightBeforeHide is 2131361828 and widthBeforeHide is 2131361829, so height comes first in
   * value though the two are listed far apart.
   */
  public static int heightBeforeHide = 2131361828;
  public static int holo_dark = 2131361797;
  public static int holo_light = 2131361798;
  public static int hybrid = 2131361796;
  /**
   * The X and Y fields are consecutive, 2131361859 and 2131361860.
   */
  public static int initialFirstVisibleX = 2131361859;
  public static int initialFirstVisibleY = 2131361860;
  /**
   * initialHeight 2131361852 is one above initialWidth 2131361851, although it is listed first.
   */
  public static int initialHeight = 2131361852;
  public static int initialWidth = 2131361851;
  public static int isInitialized = 2131361850;
  public static int isZooming = 2131361854;
  public static int ivSplashScreen = 2131361903;
  public static int launch_product_query = 2131361825;
  public static int left = 2131361812;
  public static int link = 2131361843;
  public static int llAlertBtnWrapper = 2131361895;
  public static int mainWebView = 2131361817;
  public static int margin = 2131361814;
  public static int match_parent = 2131361804;
  public static int menu_bubble_category_tag = 2131361844;
  public static int menu_bubble_tag = 2131361842;
  public static int monochrome = 2131361811;
  public static int navigationBarAndContentContainerSmartphone = 2131361863;
  public static int navigationBarAndContentContainerTablet = 2131361869;
  /**
   * none at 2131361792 is the lowest id, followed by normal, satellite, terrain and hybrid at
   * 2131361793 to 2131361796.
   */
  public static int none = 2131361792;
  public static int normal = 2131361793;
  public static int numberOfPageMarkers = 2131361853;
  public static int onTouchListener = 2131361858;
  public static int pbLoading = 2131361897;
  public static int position = 2131361841;
  public static int product = 2131361836;
  public static int productId = 2131361837;
  public static int productListItemAdapter = 2131361848;
  public static int productNumber = 2131361834;
  public static int product_options = 2131361835;
  /**
   * production, sandbox and strict_sandbox run from 2131361799 to 2131361801.
   */
  public static int production = 2131361799;
  public static int progressBar = 2131361900;
  public static int quit = 2131361827;
  public static int radioGroupContainer = 2131361880;
  /**
   * In value order the radio ids are rbSoftware 2131361881, rbHardware 2131361882 and rbNone
   * 2131361883, which differs from their alphabetical listing.
   */
  public static int rbHardware = 2131361882;
  public static int rbNone = 2131361883;
  public static int rbSoftware = 2131361881;
  public static int restart_preview = 2131361826;
  public static int return_scan_result = 2131361824;
  public static int right = 2131361813;
  public static int rlButtonWrapper = 2131361886;
  public static int rlContentWrapper = 2131361891;
  public static int rlFrameWrapper = 2131361890;
  public static int rlLoadingWrapper = 2131361896;
  public static int sandbox = 2131361800;
  public static int satellite = 2131361794;
  public static int savedScaleFactor = 2131361861;
  /**
   * The failed and succeeded search_book_contents ids are consecutive, 2131361831 and 2131361832.
   */
  public static int search_book_contents_failed = 2131361831;
  public static int search_book_contents_succeeded = 2131361832;
  public static int selected_view = 2131361816;
  public static int selectionDetails = 2131361803;
  public static int sgPushOverlayContainerSmartphone = 2131361868;
  public static int sgPushOverlayContainerTablet = 2131361874;
  public static int sgSplashScreenContainerSmartphone = 2131361867;
  public static int sgSplashScreenContainerTablet = 2131361873;
  public static int sgWebViewScanner = 2131361902;
  public static int strict_sandbox = 2131361801;
  public static int svButtonWrapper = 2131361893;
  public static int terrain = 2131361795;
  public static int tvAlertHeader = 2131361892;
  public static int tvAlertMessage = 2131361894;
  public static int tvApiServerUrl = 2131361877;
  public static int tvAppIdentifier = 2131361875;
  public static int tvLayerType = 2131361879;
  public static int tvLoadingText = 2131361898;
  public static int tvPushOverlayLoadingText = 2131361899;
  public static int type = 2131361839;
  public static int viewHolder = 2131361833;
  public static int widthBeforeHide = 2131361829;
  public static int wrap_content = 2131361805;
  /**
   * wvMain at 2131361905 is the highest id, with wvSplashScreen and ivSplashScreen just below at
   * 2131361904 and 2131361903.
   */
  public static int wvMain = 2131361905;
  public static int wvSplashScreen = 2131361904;
  /**
   * Unlike most paired names, zxing_scanner_view 2131361901 and zxing_scanner_view_fragment
   * 2131361889 lie twelve apart.
   */
  public static int zxing_scanner_view = 2131361901;
  public static int zxing_scanner_view_fragment = 2131361889;
}
