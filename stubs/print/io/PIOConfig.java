package print.io;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import print.io.beans.Product;
import print.io.photosource.PhotoSource;
import print.io.piopublic.AddMoreProductsButtonStrategy;
import print.io.piopublic.LayoutStepStrategy;
import print.io.piopublic.PaymentOptionType;
import print.io.piopublic.Screen;
import print.io.piopublic.ScreenVersion;
import print.io.piopublic.ShoppingCartDeleteMode;
import print.io.piopublic.SideMenuButton;
import print.io.piopublic.SideMenuInfoButton;
import print.io.piopublic.SingleOptionStepStrategy;

/**
 * Stand-in for the print-shop SDK's PIOConfig (outside code, not served): the settings the host
 * app gives the shop, each a plain field with the getter the screens read and the setters the host
 * and the screens call. The defaults are a shop with a side menu, both screen versions' first
 * flow, and the countries and currencies the server lists.
 */
public class PIOConfig {
    private String hostAppActivity;
    private String countryCode;
    private String currencyCode;
    private String promoCode;
    private String partnerName = "Bellazo";
    private String supportEmail = "support@example.com";
    private String facebookAppId;
    private String facebookPageUrl;
    private String googlePlayRateUrl;
    private String payPalClientId;
    private String braintreeEncryptionKey;
    private String screenProductImageUrl;
    private ScreenVersion screenVersion = ScreenVersion.V_2;
    private Screen jumpToScreen;
    private Screen navigateBackScreen;
    private Product productFromApp;
    private int productIdFromApp = -1;
    private int applicationIconId;
    private int headerColor;
    private int coastersType;
    private int doubleTapBalloonVisibilityTime = 3; // seconds, as the design editor reads it
    private Integer retailDiscountPercent;
    private boolean sideMenuEnabled = true;
    private boolean rightSideMenu;
    private boolean liveApplication;
    private boolean hideStatusBar;
    private boolean changeableCountry = true;
    private boolean changeableCurrency = true;
    private boolean showHelp;
    private boolean stepByStep;
    private final List<String> imageUris = new ArrayList<String>();
    private List<PhotoSource> photoSources = new ArrayList<PhotoSource>(Arrays.asList(PhotoSource.PHONE));
    private List<Screen> screensWithCountrySelection = new ArrayList<Screen>();
    private List<String> productsWithSpecialOfferBanner = new ArrayList<String>();
    private List<SideMenuButton> sideMenuButtonsTop = new ArrayList<SideMenuButton>(
            Arrays.asList(SideMenuButton.VIEW_CART, SideMenuButton.PRODUCTS, SideMenuButton.SEARCH_BAR));
    private List<SideMenuInfoButton> sideMenuInfoButtons = new ArrayList<SideMenuInfoButton>(
            Arrays.asList(SideMenuInfoButton.ABOUT, SideMenuInfoButton.HOW_IT_WORKS, SideMenuInfoButton.PAST_ORDERS,
                    SideMenuInfoButton.ORDER_STATUS));
    /** Cards need the payment provider's encryption key, which the app has none of: PayPal only. */
    private List<PaymentOptionType> paymentOptions = new ArrayList<PaymentOptionType>(Arrays.asList(PaymentOptionType.PAY_PAL));
    private final Map<Screen, Integer> vendorLogos = new EnumMap<Screen, Integer>(Screen.class);

    public String getHostAppActivity() { return hostAppActivity; }
    public void setHostAppActivity(String hostAppActivity) { this.hostAppActivity = hostAppActivity; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    public String getPromoCode() { return promoCode; }
    public void setPromoCode(String promoCode) { this.promoCode = promoCode; }
    public String getPartnerName() { return partnerName; }
    public String getSupportEmail() { return supportEmail; }
    public String getFacebookAppId() { return facebookAppId; }
    public String getFacebookPageUrl() { return facebookPageUrl; }
    public String getGooglePlayRateUrl() { return googlePlayRateUrl; }
    public String getPayPalClientId() { return payPalClientId; }
    public String getBraintreeEncryptionKey() { return braintreeEncryptionKey; }
    public String getScreenProductImageUrl() { return screenProductImageUrl; }
    public ScreenVersion getScreenVersion() { return screenVersion; }
    public void setScreenVersion(ScreenVersion screenVersion) { this.screenVersion = screenVersion; }
    public Screen getJumpToScreen() { return jumpToScreen; }
    public void setJumpToScreen(Screen jumpToScreen) { this.jumpToScreen = jumpToScreen; }
    public Screen getNavigateBackScreen() { return navigateBackScreen; }
    public void setNavigateBackScreen(Screen navigateBackScreen) { this.navigateBackScreen = navigateBackScreen; }
    public Product getProductFromApp() { return productFromApp; }
    public void setProductFromApp(Product productFromApp) { this.productFromApp = productFromApp; }
    public int getProductIdFromApp() { return productIdFromApp; }
    public void setProductIdFromApp(int productIdFromApp) { this.productIdFromApp = productIdFromApp; }
    public int getApplicationIconId() { return applicationIconId; }
    public int getHeaderColor() { return headerColor; }
    public int getCoastersType() { return coastersType; }
    public int getDoubleTapBalloonVisibilityTime() { return doubleTapBalloonVisibilityTime; }
    public Integer getRetailDiscountPercent() { return retailDiscountPercent; }
    public boolean isSideMenuEnabled() { return sideMenuEnabled; }
    public boolean isRightSideMenu() { return rightSideMenu; }
    public boolean isLiveApplication() { return liveApplication; }
    public boolean isHideStatusBar() { return hideStatusBar; }
    public boolean isChangeableCountry() { return changeableCountry; }
    public boolean isChangeableCurrency() { return changeableCurrency; }
    public boolean isShowHelp() { return showHelp; }
    public boolean isStepByStep() { return stepByStep; }
    public boolean isPhotoSourcesHiddenInSideMenu() { return false; }
    public boolean isVersionHiddenInSideMenu() { return false; }
    public boolean isMenuIconGear() { return false; }
    public boolean isPhotosourcesDisabled() { return false; }
    public boolean isProductsBottomBarVisibile() { return false; }
    public boolean isThreeButtonsBarStyle() { return false; }
    public boolean isCancelOptionsButtonVisibile() { return true; }
    public boolean isPriceTitleHidden() { return false; }
    public boolean isCloseWidgetFromShoppingCart() { return false; }
    public boolean isShownCheckoutProgress() { return true; }
    public boolean isShownAddMoreProductsInShoppingCart() { return true; }
    public boolean isPhotoSourcesEnabledInCustomizeProduct() { return true; }
    public boolean isShowPhotosInCustomize() { return true; }
    public boolean isShowOptionsInCustomize() { return true; }
    public boolean isAutoArrange() { return false; }
    public List<String> getImageUris() { return imageUris; }
    public List<PhotoSource> getPhotoSources() { return photoSources; }
    public List<Screen> getScreensWithCountrySelection() { return screensWithCountrySelection; }
    public List<String> getProductsWithSpecialOfferBanner() { return productsWithSpecialOfferBanner; }
    public List<SideMenuButton> getSideMenuButtonsTop() { return sideMenuButtonsTop; }
    public List<SideMenuInfoButton> getSideMenuInfoButtons() { return sideMenuInfoButtons; }
    public List<PaymentOptionType> getPaymentOptions() { return paymentOptions; }
    public PhotoSource getDefaultPhotoSource() { return photoSources.isEmpty() ? null : photoSources.get(0); }
    public SingleOptionStepStrategy getSingleOptionStepStrategy() { return SingleOptionStepStrategy.SHOW; }
    public LayoutStepStrategy getLayoutStepStrategy() { return LayoutStepStrategy.SHOW_ALL; }
    public AddMoreProductsButtonStrategy getAddMoreProductsButtonStrategy() { return AddMoreProductsButtonStrategy.OPEN_PRODUCTS; }
    public ShoppingCartDeleteMode getShoppingCartDeleteMode() { return ShoppingCartDeleteMode.VISIBLE; }
    public Integer getVendorLogoOnScreen(Screen screen) { return vendorLogos.get(screen); }
}
