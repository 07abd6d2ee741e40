package print.io;

import java.util.*;

/** Stand-in for the print-shop SDK's PIOConfig (outside code, not served): only the members the print-shop screens call. */
public class PIOConfig {
    public static boolean isSideMenuEnabled() { return false; }
    public static boolean isPhotoSourcesHiddenInSideMenu() { return false; }
    public static List<print.io.photosource.PhotoSource> getPhotoSources() { return null; }
    public static java.lang.String getHostAppActivity() { return null; }
    public static java.lang.String getCountryCode() { return null; }
    public static java.lang.String getCurrencyCode() { return null; }
    public static int getScreenVersion() { return 0; }
    public static java.lang.String getSupportEmail() { return null; }
    public static java.lang.String getFacebookPageUrl() { return null; }
    public static java.lang.String getGooglePlayRateUrl() { return null; }
    public static boolean isHideStatusBar() { return false; }
    public static java.lang.String getFacebookAppId() { return null; }
    public static List<print.io.piopublic.SideMenuButton> getSideMenuButtonsTop() { return null; }
    public static boolean isChangeableCountry() { return false; }
    public static boolean isChangeableCurrency() { return false; }
    public static List<print.io.piopublic.SideMenuInfoButton> getSideMenuInfoButtons() { return null; }
    public static boolean isVersionHiddenInSideMenu() { return false; }
    public static boolean isRightSideMenu() { return false; }
    public static boolean isLiveApplication() { return false; }
    public static int getHeaderColor() { return 0; }
    public static boolean isShowHelp() { return false; }
    public static void setProductFromApp(Object a0) {  }
    public static boolean isMenuIconGear() { return false; }
    public static boolean isPhotosourcesDisabled() { return false; }
    public static boolean isProductsBottomBarVisibile() { return false; }
    public static boolean isThreeButtonsBarStyle() { return false; }
    public static int getApplicationIconId() { return 0; }
    public static java.lang.Object getScreensWithCountrySelection() { return null; }
    public static print.io.photosource.PhotoSource getDefaultPhotoSource() { return null; }
    public static boolean getImageUris() { return false; }
    public static java.lang.String getSingleOptionStepStrategy() { return null; }
    public static boolean isCancelOptionsButtonVisibile() { return false; }
    public static java.lang.String getScreenProductImageUrl() { return null; }
    public static boolean isPriceTitleHidden() { return false; }
    public static int getRetailDiscountPercent() { return 0; }
    public static int getCoastersType() { return 0; }
    public static boolean getProductsWithSpecialOfferBanner() { return false; }
    public static void setPromoCode(Object a0) {  }
    public static java.lang.String getPromoCode() { return null; }
    public static int getShoppingCartDeleteMode() { return 0; }
    public static boolean isCloseWidgetFromShoppingCart() { return false; }
    public static int getJumpToScreen() { return 0; }
    public static java.lang.Object getNavigateBackScreen() { return null; }
    public static int getProductIdFromApp() { return 0; }
    public static boolean isShownCheckoutProgress() { return false; }
    public static boolean isShownAddMoreProductsInShoppingCart() { return false; }
    public static int getAddMoreProductsButtonStrategy() { return 0; }
    public static int getLayoutStepStrategy() { return 0; }
    public static java.lang.String getPartnerName() { return null; }
    public static java.lang.String getPayPalClientId() { return null; }
    public static List<print.io.piopublic.PaymentOptionType> getPaymentOptions() { return null; }
    public static boolean getBraintreeEncryptionKey() { return false; }
    public static boolean isPhotoSourcesEnabledInCustomizeProduct() { return false; }
    public static int getDoubleTapBalloonVisibilityTime() { return 0; }
    public static boolean isShowPhotosInCustomize() { return false; }
    public static boolean isShowOptionsInCustomize() { return false; }
    public static boolean isAutoArrange() { return false; }
    public static void setCountryCode(boolean a0) {  }
    public static void setCurrencyCode(java.lang.String a0) {  }
}
