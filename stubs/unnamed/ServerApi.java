package unnamed;

import java.util.*;

/** Stand-in for ServerApi of the print-shop SDK's internals (its shipped build had them in the unnamed package; the screens import them as unnamed.*) (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class ServerApi {
    public static void clearCache() {  }
    public static void fetchUserInfo(unnamed.BatchDataLoader a0, print.io.ActivitySideMenu a1, unnamed.ServerCallback<print.io.beans.response.UserInfoResponse> a2) {  }
    public static void fetchCountries(unnamed.BatchDataLoader a0, print.io.ActivitySideMenu a1, unnamed.ServerCallback<print.io.beans.response.CountriesResponse> a2) {  }
    public static void fetchCurrencies(unnamed.BatchDataLoader a0, print.io.ActivitySideMenu a1, unnamed.ServerCallback<print.io.beans.response.CurrenciesResponse> a2) {  }
    public static void loadVariantsForProduct(int a0, unnamed.BatchDataLoader a1, print.io.ActivityCustomizeList a2, unnamed.ResponseCallback<print.io.beans.response.ProductVariantsResponse> a3) {  }
    public static void execute(unnamed.BatchDataLoader a0, print.io.ActivityProducts a1, unnamed.ResponseCallback<print.io.beans.response.ProductsResponse> a2) {  }
    public static void fetchBatch(unnamed.BatchDataLoader a0, print.io.ActivitySelectPhotos a1, unnamed.ApiCallback<Batch> a2) {  }
    public static void fetchProduct(int a0, unnamed.BatchDataLoader a1, print.io.ActivitySelectPhotos a2, unnamed.ApiCallback<print.io.beans.response.ProductVariantsResponse> a3) {  }
    public static void fetchProducts(unnamed.BatchDataLoader a0, print.io.ActivityProductOptions a1, print.io.ProductCallback a2) {  }
    public static void fetchProductVariants(int a0, unnamed.BatchDataLoader a1, print.io.ActivityProductOptions a2, print.io.ProductVariantsCallback a3) {  }
    public static void getCountriesInBatch(unnamed.BatchDataLoader a0, print.io.ActivityCountry a1, unnamed.ResponseCallback<print.io.beans.response.CountriesResponse> a2) {  }
    public static void queueRequest(unnamed.BatchDataLoader a0, print.io.ActivityProductDetails a1, java.lang.Runnable a2) {  }
    public static void queueProductRequest(int a0, unnamed.BatchDataLoader a1, print.io.ActivityProductDetails a2, java.lang.Runnable a3) {  }
    public static void queueProductDetailsRequest(int a0, unnamed.BatchDataLoader a1, print.io.ActivityProductDetails a2, java.lang.Runnable a3) {  }
    public static void fetchBuildInfo(java.lang.String a0, print.io.ActivityProductOptions a1, print.io.ProductBuildInfoCallback a2) {  }
    public static void validatePayment(java.lang.String a0, java.lang.String a1, print.io.ActivityPaymentMethod a2, unnamed.ResponseCallback<print.io.beans.response.PaymentValidationResponse> a3) {  }
    public static void loadCountries(unnamed.BatchDataLoader a0, print.io.ActivityPaymentMethod a1, unnamed.ResponseCallback<print.io.beans.response.CountriesResponse> a2) {  }
    public static void getCountries(print.io.ActivityChooseShippingAddress a0, unnamed.ResponseCallback<print.io.beans.response.CountriesResponse> a1) {  }
    public static void getProductVariants(int a0, unnamed.BatchDataLoader a1, print.io.superactivities.SuperActivityCustomize a2, unnamed.ApiCallback<print.io.beans.response.ProductVariantsResponse> a3) {  }
    public static void loadBatch(unnamed.BatchDataLoader a0, print.io.ActivityCustomizeList a1, print.io.BatchErrorCallback a2) {  }
    public static void loadVariantBySku(java.lang.String a0, unnamed.BatchDataLoader a1, print.io.ActivityCustomizeList a2, print.io.VariantSkuCallback a3) {  }
    public static void fetchProductVariant(java.lang.String a0, unnamed.BatchDataLoader a1, print.io.ActivitySelectPhotos a2, unnamed.ApiCallback<print.io.beans.Product> a3) {  }
    public static void getProduct(unnamed.BatchDataLoader a0, print.io.superactivities.SuperActivityCustomize a1, print.io.superactivities.FetchProductCallback a2) {  }
    public static void submitNotifyMe(int a0, java.lang.String a1) {  }
    public static void fetchVariantDetails(java.lang.String a0, unnamed.BatchDataLoader a1, print.io.ActivityProductOptions a2, print.io.ProductSkuCallback a3) {  }
    public static void registerComingSoonEmail(int a0, java.lang.String a1) {  }
    public static void placeOrder(print.io.beans.productvariants.Order a0, print.io.ActivityPaymentMethod a1, unnamed.ResponseCallback<print.io.beans.response.PlaceOrderResponse> a2) {  }
    public static void getProductBuildInfo(java.lang.String a0, unnamed.BatchDataLoader a1, print.io.superactivities.SuperActivityCustomize a2, unnamed.ResponseCallback<print.io.beans.productvariants.ProductBuildInfoResponse> a3) {  }
    public static void convertCurrency(java.lang.String a0, java.lang.String a1, java.lang.String a2, print.io.ActivityPaymentMethod a3, unnamed.ResponseCallback<print.io.beans.response.ConvertedCurrencyResponse> a4) {  }
}
