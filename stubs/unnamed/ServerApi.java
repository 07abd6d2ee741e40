package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;
import print.io.Batch;
import print.io.PIO;
import print.io.beans.ConvertedCurrency;
import print.io.beans.Product;
import print.io.beans.ProductVariants;
import print.io.beans.cart.ShippingPricesRequest;
import print.io.beans.productvariants.Order;
import print.io.beans.productvariants.OrderResult;
import print.io.beans.response.CountriesResponse;
import print.io.beans.response.CurrenciesResponse;
import print.io.beans.response.PaymentValidationResponse;
import print.io.beans.response.PriceEstimateResponse;
import print.io.beans.response.ProductBuildInfoResponse;
import print.io.beans.response.ProductsResponse;
import print.io.beans.response.ShipPriceEstimateResponse;
import print.io.beans.response.ShippingPricesResponse;
import print.io.beans.response.UserInfoResponse;

/**
 * Stand-in for the print-shop SDK's client of the print service (outside code, not served): each
 * call is one JSON request over HTTP to the print service, whose base URL is the system property
 * {@code bellazo.server} when set (the stand-in server's print routes live under /print), else the
 * default host. Prices are asked in the country and currency of PIO's config. A call with a
 * BatchDataLoader joins that batch; one without runs at once. GET answers are kept until
 * {@link #clearCache()} (country or currency changed).
 */
public final class ServerApi {
    /** The print service host when the setting is not given. */
    public static final String DEFAULT_HOST = "https://print-api.example.com";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, String> cache = new HashMap<String, String>();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private ServerApi() {}

    /** The print service's base URL: the setting first, then the default host. */
    public static String baseUrl() {
        return System.getProperty("bellazo.server", DEFAULT_HOST) + "/print";
    }

    /** Turns the service's JSON into the callback's type. */
    interface Parser<T> {
        T parse(JSONObject json) throws Exception;
    }

    public static void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    // --- shop settings

    public static void fetchUserInfo(BatchDataLoader loader, Context context, ResponseCallback<UserInfoResponse> callback) {
        get(loader, context, "/userinfo", callback, new Parser<UserInfoResponse>() {
            public UserInfoResponse parse(JSONObject json) { return new UserInfoResponse(json); }
        });
    }

    public static void fetchCountries(BatchDataLoader loader, Context context, ResponseCallback<CountriesResponse> callback) {
        get(loader, context, "/countries", callback, new Parser<CountriesResponse>() {
            public CountriesResponse parse(JSONObject json) { return new CountriesResponse(json); }
        });
    }

    public static void fetchCountries(Context context, ResponseCallback<CountriesResponse> callback) {
        fetchCountries(null, context, callback);
    }

    public static void fetchCurrencies(BatchDataLoader loader, Context context, ResponseCallback<CurrenciesResponse> callback) {
        get(loader, context, "/currencies", callback, new Parser<CurrenciesResponse>() {
            public CurrenciesResponse parse(JSONObject json) { return new CurrenciesResponse(json); }
        });
    }

    public static void convertCurrency(String from, String to, String amount, Context context, ResponseCallback<ConvertedCurrency> callback) {
        get(null, context, "/convert?from=" + encode(from) + "&to=" + encode(to) + "&amount=" + encode(amount), callback,
                new Parser<ConvertedCurrency>() {
                    public ConvertedCurrency parse(JSONObject json) { return new ConvertedCurrency(json); }
                });
    }

    // --- catalogue

    public static void fetchProducts(BatchDataLoader loader, Context context, ResponseCallback<ProductsResponse> callback) {
        get(loader, context, "/products" + priceQuery(), callback, new Parser<ProductsResponse>() {
            public ProductsResponse parse(JSONObject json) { return new ProductsResponse(json); }
        });
    }

    public static void fetchProducts(Context context, ResponseCallback<ProductsResponse> callback) {
        fetchProducts(null, context, callback);
    }

    public static void fetchProduct(int productId, BatchDataLoader loader, Context context, ResponseCallback<Product> callback) {
        get(loader, context, "/products/" + productId + priceQuery(), callback, new Parser<Product>() {
            public Product parse(JSONObject json) { return new Product(json); }
        });
    }

    /** The product's details join the batch; only a failure is reported, to onError. */
    public static void fetchProduct(int productId, BatchDataLoader loader, Context context, Runnable onError) {
        fetchProduct(productId, loader, context, ServerApi.<Product>failureOnly(onError));
    }

    public static void fetchProductVariants(int productId, BatchDataLoader loader, Context context, ResponseCallback<ProductVariants> callback) {
        get(loader, context, "/products/" + productId + "/variants" + priceQuery(), callback, new Parser<ProductVariants>() {
            public ProductVariants parse(JSONObject json) { return new ProductVariants(json, 0); }
        });
    }

    public static void fetchProductVariants(int productId, Context context, ResponseCallback<ProductVariants> callback) {
        fetchProductVariants(productId, null, context, callback);
    }

    public static void fetchProductVariants(int productId, BatchDataLoader loader, Context context, Runnable onError) {
        fetchProductVariants(productId, loader, context, ServerApi.<ProductVariants>failureOnly(onError));
    }

    /** The product a variant (SKU) belongs to. */
    public static void fetchProductVariant(String sku, BatchDataLoader loader, Context context, ResponseCallback<Product> callback) {
        get(loader, context, "/variants/" + encode(sku) + "/product" + priceQuery(), callback, new Parser<Product>() {
            public Product parse(JSONObject json) { return new Product(json); }
        });
    }

    /** The build options (layouts) of a variant. */
    public static void fetchBuildInfo(String sku, BatchDataLoader loader, Context context, ResponseCallback<ProductBuildInfoResponse> callback) {
        get(loader, context, "/variants/" + encode(sku) + "/buildinfo", callback, new Parser<ProductBuildInfoResponse>() {
            public ProductBuildInfoResponse parse(JSONObject json) { return new ProductBuildInfoResponse(json); }
        });
    }

    /** A variant's layouts as the first version's screens read them (parcelable, every option kept). */
    public static void getProductBuildInfo(String sku, Context context,
            ResponseCallback<print.io.beans.productvariants.ProductBuildInfoResponse> callback) {
        get(null, context, "/variants/" + encode(sku) + "/buildinfo", callback, new Parser<print.io.beans.productvariants.ProductBuildInfoResponse>() {
            public print.io.beans.productvariants.ProductBuildInfoResponse parse(JSONObject json) {
                return new print.io.beans.productvariants.ProductBuildInfoResponse(json);
            }
        });
    }

    public static void fetchBuildInfo(String sku, Context context, ResponseCallback<ProductBuildInfoResponse> callback) {
        fetchBuildInfo(sku, null, context, callback);
    }

    /** The shop's data for the details screen: the shipping estimate to the current country. */
    public static void fetchAppData(BatchDataLoader loader, Context context, ResponseCallback<ShipPriceEstimateResponse> callback) {
        get(loader, context, "/appdata" + priceQuery(), callback, new Parser<ShipPriceEstimateResponse>() {
            public ShipPriceEstimateResponse parse(JSONObject json) { return new ShipPriceEstimateResponse(json); }
        });
    }

    public static void fetchAppData(BatchDataLoader loader, Context context, Runnable onError) {
        fetchAppData(loader, context, ServerApi.<ShipPriceEstimateResponse>failureOnly(onError));
    }

    /** The build options of every product, by product id. */
    public static void fetchBatch(BatchDataLoader loader, Context context, ResponseCallback<Batch> callback) {
        get(loader, context, "/batch", callback, new Parser<Batch>() {
            public Batch parse(JSONObject json) { return new Batch(json); }
        });
    }

    public static void submitNotifyMe(int productId, String email) {
        try {
            post(null, null, "/notifyme", new JSONObject().put("ProductId", productId).put("Email", email),
                    ServerApi.<JSONObject>failureOnly(null), new Parser<JSONObject>() {
                        public JSONObject parse(JSONObject json) { return json; }
                    });
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- cart and order

    public static void fetchShippingPrices(ShippingPricesRequest request, BatchDataLoader loader, Context context,
            ResponseCallback<ShippingPricesResponse> callback) {
        post(loader, context, "/shippingprices", request.toJson(), callback, new Parser<ShippingPricesResponse>() {
            public ShippingPricesResponse parse(JSONObject json) { return new ShippingPricesResponse(json); }
        });
    }

    public static void fetchShippingPrices(ShippingPricesRequest request, Context context, ResponseCallback<ShippingPricesResponse> callback) {
        fetchShippingPrices(request, null, context, callback);
    }

    public static void estimatePrice(Order order, Context context, ResponseCallback<PriceEstimateResponse> callback) {
        post(null, context, "/priceestimate" + priceQuery(), order.toJson(), callback, new Parser<PriceEstimateResponse>() {
            public PriceEstimateResponse parse(JSONObject json) { return new PriceEstimateResponse(json); }
        });
    }

    public static void placeOrder(Order order, Context context, ResponseCallback<OrderResult> callback) {
        post(null, context, "/orders" + priceQuery() + "&shopper=" + encode(shopper(context)), order.toJson(), callback, new Parser<OrderResult>() {
            public OrderResult parse(JSONObject json) { return new OrderResult(json); }
        });
    }

    public static void validatePayment(String orderId, String paymentId, Context context, ResponseCallback<PaymentValidationResponse> callback) {
        try {
            post(null, context, "/orders/" + encode(orderId) + "/payment", new JSONObject().put("PaymentId", paymentId), callback,
                    new Parser<PaymentValidationResponse>() {
                        public PaymentValidationResponse parse(JSONObject json) { return new PaymentValidationResponse(json); }
                    });
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The orders the print service holds for this shop's shopper (any state). */
    public static void fetchOrders(Context context, ResponseCallback<JSONObject> callback) {
        get(null, context, "/orders?shopper=" + encode(shopper(context)), callback, new Parser<JSONObject>() {
            public JSONObject parse(JSONObject json) { return json; }
        });
    }

    /** Current prices of the cart's SKUs: {"Items":[{"Sku", "Price"}...]}, unknown SKUs left out. */
    public static void fetchCartPrices(JSONObject skus, Context context, ResponseCallback<JSONObject> callback) {
        post(null, context, "/cart/prices" + priceQuery(), skus, callback, new Parser<JSONObject>() {
            public JSONObject parse(JSONObject json) { return json; }
        });
    }

    /** Uploads one image file's bytes (blocking; for a background thread); returns its URL at the print service. */
    public static String uploadImage(byte[] data) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(baseUrl() + "/images").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "image/jpeg");
        OutputStream out = http.getOutputStream();
        out.write(data);
        out.close();
        try {
            return new JSONObject(read(http)).getString("Url");
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    // --- the requests

    private static String priceQuery() {
        String country = PIO.getConfig().getCountryCode();
        String currency = PIO.getConfig().getCurrencyCode();
        return "?country=" + encode(country == null ? "" : country) + "&currency=" + encode(currency == null ? "" : currency);
    }

    /** Whose orders the print service keeps: an id made once and kept in the shop's preferences, as its cart is. */
    public static String shopper(Context context) {
        if (!ViewUtils.getPrefs(context).contains("SHOPPER")) ViewUtils.getPrefs(context).edit().putString("SHOPPER", UUID.randomUUID().toString()).commit();
        return ViewUtils.getPrefs(context).getString("SHOPPER", null);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> ResponseCallback<T> failureOnly(final Runnable onError) {
        return new ResponseCallback<T>() {
            @Override
            public void onResponse(T response) {
            }

            @Override
            public void onFailure() {
                if (onError != null) onError.run();
            }
        };
    }

    private static <T> void get(BatchDataLoader loader, Context context, String path, ResponseCallback<T> callback, Parser<T> parser) {
        send(loader, context, "GET", path, null, callback, parser);
    }

    private static <T> void post(BatchDataLoader loader, Context context, String path, JSONObject body, ResponseCallback<T> callback,
            Parser<T> parser) {
        send(loader, context, "POST", path, body, callback, parser);
    }

    private static <T> void send(BatchDataLoader loader, Context context, final String method, final String path,
            final JSONObject body, final ResponseCallback<T> callback, final Parser<T> parser) {
        callback.context = context;
        final Call<T> call = new Call<T>(method, path, body, callback, parser);
        if (loader != null) {
            loader.add(call);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        call.fetch();
                    } catch (Exception e) {
                        // deliver() reports it
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            call.deliver();
                        }
                    });
                }
            }, "print request").start();
        }
    }

    /** One request: fetched in the background, its answer given to the callback on the main thread. */
    private static final class Call<T> implements BatchDataLoader.Request {
        private final String method;
        private final String path;
        private final JSONObject body;
        private final ResponseCallback<T> callback;
        private final Parser<T> parser;
        private int status;
        private String text;

        Call(String method, String path, JSONObject body, ResponseCallback<T> callback, Parser<T> parser) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.callback = callback;
            this.parser = parser;
        }

        @Override
        public void fetch() throws IOException {
            String url = baseUrl() + path;
            boolean cacheable = "GET".equals(method) && callback.cacheable;
            if (cacheable) {
                synchronized (cache) {
                    text = cache.get(url);
                }
                if (text != null) {
                    status = 200;
                    return;
                }
            }
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setConnectTimeout(15000);
            http.setReadTimeout(30000);
            http.setRequestMethod(method);
            if (body != null) {
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/json");
                OutputStream out = http.getOutputStream();
                out.write(body.toString().getBytes(UTF8));
                out.close();
            }
            status = http.getResponseCode();
            text = read(http);
            if (cacheable && status == 200) {
                synchronized (cache) {
                    cache.put(url, text);
                }
            }
        }

        @Override
        public boolean deliver() {
            if (text == null) {
                callback.onFailure();
                return false;
            }
            if (status != 200) {
                if (callback.handlesErrors()) callback.onError();
                else callback.onFailure();
                return false;
            }
            T response;
            try {
                response = parser.parse(new JSONObject(text));
            } catch (Exception e) {
                callback.onFailure();
                return false;
            }
            callback.onResponse(response);
            return true;
        }
    }

    private static String read(HttpURLConnection http) throws IOException {
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
        }
        return new String(out.toByteArray(), UTF8);
    }
}
