package standin.print;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import standin.StandInServer;

/**
 * The print service's routes of the stand-in server (under /print): the countries and currencies
 * the shop sells in, the catalogue (products, their options and variants with prices, layouts),
 * shipping prices, cart prices, price estimates with coupons, uploaded images and orders (each
 * shopper's own), all in memory. Payment is billing: its stand-in answers unpaid (a card is
 * declined, a PayPal payment is never found valid), so no order is placed.
 */
public final class PrintRoutes {
    /** One product option value. */
    private static JSONObject option(String name, String value, String cm) throws JSONException {
        return new JSONObject().put("Name", name).put("Value", value).put("CmValue", cm);
    }

    private static final class Product {
        final int id;
        final String name;
        final int category;
        final boolean featured;
        final List<JSONObject> variants = new ArrayList<JSONObject>();
        final List<JSONObject> options = new ArrayList<JSONObject>();
        final List<JSONObject> layouts = new ArrayList<JSONObject>();

        Product(int id, String name, int category, boolean featured) {
            this.id = id;
            this.name = name;
            this.category = category;
            this.featured = featured;
        }
    }

    private final String url;
    private final Map<Integer, Product> products = new LinkedHashMap<Integer, Product>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    private final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    public PrintRoutes(StandInServer server, String url) {
        this.url = url;
        try {
            catalogue();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.route("/print/", this::handle);
    }

    private static JSONObject layer(String type, int x1, int y1, int x2, int y2, int z) throws JSONException {
        return new JSONObject().put("Type", type).put("X1", x1).put("Y1", y1).put("X2", x2).put("Y2", y2).put("ZIndex", z);
    }

    private static JSONObject layout(String name, boolean isDefault, JSONObject... layers) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject l : layers) array.put(l);
        return new JSONObject().put("Name", name).put("IsDefault", isDefault)
                .put("Spaces", new JSONArray().put(new JSONObject().put("Layers", array)));
    }

    private void catalogue() throws JSONException {
        // single prints (product 25): one photo a print, priced and counted per print
        Product prints = new Product(25, "Prints", 1, true);
        String[][] printSizes = {{"4x6", "10x15", "0.29"}, {"5x7", "13x18", "0.99"}};
        JSONObject sizeOption = new JSONObject().put("Name", "Size");
        JSONArray sizeValues = new JSONArray();
        for (String[] size : printSizes) {
            sizeValues.put(option("Size", size[0], size[1]));
            prints.variants.add(new JSONObject().put("Sku", "PRINT-" + size[0]).put("BasePrice", Double.parseDouble(size[2]))
                    .put("MaxImages", 1).put("Options", new JSONArray().put(option("Size", size[0], size[1]))));
        }
        prints.options.add(sizeOption.put("Values", sizeValues));
        prints.layouts.add(layout("Print", true, layer("design", 0, 0, 600, 400, 0), layer("image", 0, 0, 600, 400, 1)));
        products.put(prints.id, prints);

        Product canvas = new Product(8, "Canvas Wraps", 4, true);
        String[][] canvasSizes = {{"8x10", "20x25", "29.99"}, {"16x20", "40x50", "59.99"}};
        String[] wraps = {"Black", "White"};
        JSONArray sizes = new JSONArray();
        JSONArray edges = new JSONArray();
        for (String wrap : wraps) edges.put(option("Edge", wrap, null));
        for (String[] size : canvasSizes) {
            sizes.put(option("Size", size[0], size[1]));
            for (String wrap : wraps) {
                canvas.variants.add(new JSONObject().put("Sku", "CANVAS-" + size[0] + "-" + wrap.toUpperCase(Locale.US))
                        .put("BasePrice", Double.parseDouble(size[2]) + (wrap.equals("White") ? 2 : 0)).put("MaxImages", 2)
                        .put("Options", new JSONArray().put(option("Size", size[0], size[1])).put(option("Edge", wrap, null))));
            }
        }
        canvas.options.add(new JSONObject().put("Name", "Size").put("Values", sizes));
        canvas.options.add(new JSONObject().put("Name", "Edge").put("Values", edges));
        canvas.layouts.add(layout("Two photos", true, layer("image", 0, 0, 400, 800, 1), layer("image", 400, 0, 800, 800, 2)));
        canvas.layouts.add(layout("One photo", false, layer("image", 0, 0, 800, 800, 1)));
        products.put(canvas.id, canvas);

        Product mug = new Product(21, "Mousepads", 4, false);
        mug.variants.add(new JSONObject().put("Sku", "MOUSEPAD").put("BasePrice", 14.99).put("MaxImages", 1)
                .put("Options", new JSONArray().put(option("Size", "Standard", null))));
        mug.options.add(new JSONObject().put("Name", "Size").put("Values", new JSONArray().put(option("Size", "Standard", null))));
        mug.layouts.add(layout("Photo", true, layer("image", 0, 0, 900, 750, 1)));
        products.put(mug.id, mug);
    }

    // --- countries, currencies, prices

    private static final String[][] CURRENCIES = {{"USD", "${1}", "1.0"}, {"EUR", "\u20ac{1}", "0.9"}, {"GBP", "\u00a3{1}", "0.8"}, {"CAD", "CA${1}", "1.35"}};
    private static final String[][] COUNTRIES = {{"US", "United States", "USD", "in"}, {"CA", "Canada", "CAD", "in"}, {"DE", "Germany", "EUR", "cm"}, {"GB", "United Kingdom", "GBP", "cm"}};

    private JSONObject currency(String code) throws JSONException {
        for (String[] c : CURRENCIES) {
            if (c[0].equalsIgnoreCase(code)) return new JSONObject().put("Code", c[0]).put("Format", c[1]).put("Digits", 2);
        }
        return currency("USD");
    }

    private static double rate(String code) {
        for (String[] c : CURRENCIES) {
            if (c[0].equalsIgnoreCase(code)) return Double.parseDouble(c[2]);
        }
        return 1.0;
    }

    /** A USD amount in the currency, as the service's price object. */
    private JSONObject price(double usd, String currencyCode) throws JSONException {
        JSONObject currency = currency(currencyCode);
        double amount = Math.round(usd * rate(currency.getString("Code")) * 100) / 100.0;
        String formatted = currency.getString("Format").replace("{1}", String.format(Locale.US, "%.2f", amount));
        return new JSONObject().put("Price", amount).put("CurrencyCode", currency.getString("Code"))
                .put("CurrencyFormat", currency.getString("Format")).put("FormattedPrice", formatted).put("CurrencyDigits", 2);
    }

    private JSONObject country(String[] c) throws JSONException {
        return new JSONObject().put("Code", c[0]).put("Name", c[1]).put("Currency", currency(c[2])).put("MeasurementCode", c[3])
                .put("FlagUrl", url + "/print/flags/" + c[0]);
    }

    // --- the catalogue in a currency

    private JSONObject variantJson(JSONObject variant, String currency) throws JSONException {
        return new JSONObject(variant.toString()).put("PriceInfo", price(variant.getDouble("BasePrice"), currency));
    }

    private JSONObject productJson(Product p, String currency) throws JSONException {
        double from = Double.MAX_VALUE;
        for (JSONObject v : p.variants) from = Math.min(from, v.getDouble("BasePrice"));
        return new JSONObject().put("Id", p.id).put("Name", p.name).put("IsFeatured", p.featured)
                .put("FeaturedImageUrl", url + "/print/productimages/" + p.id)
                .put("Categories", new JSONArray().put(new JSONObject().put("Id", p.category).put("Name", p.category == 1 ? "Prints" : "Home")))
                .put("Images", new JSONArray().put(new JSONObject().put("Url", url + "/print/productimages/" + p.id).put("Types", new JSONArray().put("AppDetails"))))
                .put("Info", new JSONArray().put(new JSONObject().put("ContentType", "Text").put("Content", new JSONArray().put(p.name + " made from your photos.")))
                        .put(new JSONObject().put("ContentType", "List").put("Key", "Sizes").put("Content", new JSONArray().put(p.options.get(0).getJSONArray("Values").length() + " sizes"))))
                .put("PriceInfo", price(from, currency));
    }

    private Product productOfSku(String sku) {
        for (Product p : products.values()) {
            for (JSONObject v : p.variants) {
                if (v.optString("Sku").equalsIgnoreCase(sku)) return p;
            }
        }
        return null;
    }

    private JSONObject variantOfSku(String sku) {
        Product p = productOfSku(sku);
        if (p != null) {
            for (JSONObject v : p.variants) {
                if (v.optString("Sku").equalsIgnoreCase(sku)) return v;
            }
        }
        return null;
    }

    // --- requests

    private static Map<String, String> query(HttpExchange x) throws IOException {
        Map<String, String> q = new LinkedHashMap<String, String>();
        String raw = x.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static JSONObject body(HttpExchange x) throws IOException, JSONException {
        String text = new String(StandInServer.body(x), StandardCharsets.UTF_8);
        return text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static void json(HttpExchange x, int status, JSONObject json) throws IOException {
        StandInServer.reply(x, status, "application/json", json.toString());
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        try {
            String[] path = x.getRequestURI().getPath().substring("/print/".length()).split("/");
            Map<String, String> q = query(x);
            String currency = q.containsKey("currency") && !q.get("currency").isEmpty() ? q.get("currency") : "USD";
            boolean post = "POST".equals(x.getRequestMethod());
            String head = path[0];
            if (head.equals("countries")) {
                JSONArray a = new JSONArray();
                for (String[] c : COUNTRIES) a.put(country(c));
                json(x, 200, new JSONObject().put("Countries", a));
            } else if (head.equals("currencies")) {
                JSONArray a = new JSONArray();
                for (String[] c : CURRENCIES) a.put(currency(c[0]));
                json(x, 200, new JSONObject().put("Currencies", a));
            } else if (head.equals("userinfo")) {
                json(x, 200, new JSONObject().put("CountryCode", "US").put("CurrencyCode", "USD"));
            } else if (head.equals("products") && path.length == 1) {
                JSONArray a = new JSONArray();
                for (Product p : products.values()) a.put(productJson(p, currency));
                json(x, 200, new JSONObject().put("Products", a));
            } else if (head.equals("products") && path.length == 2 && products.containsKey(Integer.parseInt(path[1]))) {
                json(x, 200, productJson(products.get(Integer.parseInt(path[1])), currency));
            } else if (head.equals("products") && path.length == 3 && path[2].equals("variants") && products.containsKey(Integer.parseInt(path[1]))) {
                Product p = products.get(Integer.parseInt(path[1]));
                JSONArray variants = new JSONArray();
                for (JSONObject v : p.variants) variants.put(variantJson(v, currency));
                json(x, 200, new JSONObject().put("ProductVariants", variants).put("Options", new JSONArray(p.options)));
            } else if (head.equals("productimages") || head.equals("flags")) {
                // Every flag and every product picture is the same 16-pixel square of one colour,
                // whatever country or product the path names, whereas a real service's flags
                // differ from country to country and its product pictures from product to product.
                StandInServer.reply(x, 200, "image/png", Png.square(head.equals("flags") ? 0xff3366cc : 0xff22aa66));
            } else if (head.equals("variants") && path.length == 3 && productOfSku(URLDecoder.decode(path[1], "UTF-8")) != null) {
                Product p = productOfSku(URLDecoder.decode(path[1], "UTF-8"));
                if (path[2].equals("product")) json(x, 200, productJson(p, currency));
                else json(x, 200, new JSONObject().put("Options", new JSONArray(p.layouts)));
            } else if (head.equals("batch")) {
                JSONObject options = new JSONObject();
                for (Product p : products.values()) options.put(String.valueOf(p.id), new JSONArray(p.layouts));
                json(x, 200, new JSONObject().put("Metadata", new JSONObject().put("BuildOptions", options)));
            } else if (head.equals("appdata")) {
                json(x, 200, new JSONObject().put("EstShipDays", 5).put("MinPrice", price(4.99, currency)).put("MaxPrice", price(14.99, currency))
                        .put("VendorCountryCode", "US").put("CanShipExpedited", true));
            } else if (head.equals("convert")) {
                double amount = Double.parseDouble(q.get("amount"));
                double usd = amount / rate(q.get("from"));
                json(x, 200, price(usd, q.get("to")));
            } else if (head.equals("notifyme") && post) {
                json(x, 200, new JSONObject().put("Registered", true));
            } else if (head.equals("shippingprices") && post) {
                shippingPrices(x, body(x));
            } else if (head.equals("cart") && path.length == 2 && path[1].equals("prices") && post) {
                JSONArray skus = body(x).optJSONArray("Skus");
                JSONArray items = new JSONArray();
                for (int i = 0; skus != null && i < skus.length(); i++) {
                    JSONObject v = variantOfSku(skus.getString(i));
                    if (v != null) items.put(new JSONObject().put("Sku", v.getString("Sku")).put("Price", price(v.getDouble("BasePrice"), currency).getDouble("Price")));
                }
                json(x, 200, new JSONObject().put("Items", items));
            } else if (head.equals("priceestimate") && post) {
                estimate(x, body(x), currency);
            } else if (head.equals("images") && post) {
                String id = "img" + ids.incrementAndGet();
                images.put(id, StandInServer.body(x));
                json(x, 200, new JSONObject().put("Url", url + "/print/images/" + id));
            } else if (head.equals("images") && path.length == 2 && images.containsKey(path[1])) {
                StandInServer.reply(x, 200, "image/jpeg", images.get(path[1]));
            } else if (head.equals("orders") && path.length == 1 && post) {
                placeOrder(x, body(x), currency, q.get("shopper"));
            } else if (head.equals("orders") && path.length == 1) {
                JSONArray mine = new JSONArray();
                for (JSONObject order : orders.values()) if (order.optString("Shopper").equals(q.get("shopper"))) mine.put(order);
                json(x, 200, new JSONObject().put("Orders", mine));
            } else if (head.equals("orders") && path.length == 3 && path[2].equals("payment") && post && orders.containsKey(path[1])) {
                // billing stand-in: no payment is ever found, so the order stays unpaid
                json(x, 200, new JSONObject().put("IsValid", false));
            } else {
                json(x, 404, new JSONObject().put("HadError", true).put("Errors", new JSONArray().put(new JSONObject().put("ErrorMessage", "Not found"))));
            }
        } catch (JSONException | RuntimeException e) {
            StandInServer.reply(x, 400, "application/json", "{\"HadError\":true,\"Errors\":[{\"ErrorMessage\":\"Bad request\"}]}");
        }
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("HadError", true).put("Errors", new JSONArray().put(new JSONObject().put("ErrorMessage", message)));
    }

    /** Standard and express, by the number of pieces, in the request's currency; an address needs a postal code and country. */
    private void shippingPrices(HttpExchange x, JSONObject request) throws IOException, JSONException {
        if (request.optString("ShipToPostalCode").isEmpty() || request.optString("ShipToCountry").isEmpty()) {
            json(x, 200, error("The address needs a postal code and a country."));
            return;
        }
        JSONArray items = request.optJSONArray("Items");
        int pieces = 0;
        for (int i = 0; items != null && i < items.length(); i++) {
            if (variantOfSku(items.getJSONObject(i).optString("SKU", items.getJSONObject(i).optString("Sku"))) == null) {
                json(x, 200, error("Unknown product."));
                return;
            }
            pieces += items.getJSONObject(i).optInt("Quantity", 1);
        }
        String currency = request.optString("CurrencyCode", "USD");
        boolean abroad = !request.getString("ShipToCountry").equalsIgnoreCase("US");
        double standard = 4.99 + 0.5 * pieces + (abroad ? 10 : 0);
        JSONArray options = new JSONArray()
                .put(new JSONObject().put("Id", 1).put("Name", "Standard").put("Price", price(standard, currency)))
                .put(new JSONObject().put("Id", 2).put("Name", "Express").put("Price", price(standard + 10, currency)));
        json(x, 200, new JSONObject().put("HadError", false).put("Result", new JSONArray().put(new JSONObject().put("ShipOptions", options))));
    }

    private double itemsTotal(JSONArray items, String currency) throws JSONException {
        double total = 0;
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject v = variantOfSku(items.getJSONObject(i).optString("Sku"));
            if (v != null) total += price(v.getDouble("BasePrice"), currency).getDouble("Price") * items.getJSONObject(i).optInt("Quantity", 1);
        }
        return total;
    }

    /** Coupon "WELCOME10" takes 10 percent off; any other code is refused. */
    private void estimate(HttpExchange x, JSONObject order, String currency) throws IOException, JSONException {
        String code = order.optString("CouponCode", "");
        double total = itemsTotal(order.optJSONArray("Items"), currency);
        boolean known = "WELCOME10".equalsIgnoreCase(code);
        JSONObject reply = new JSONObject().put("HadError", !code.isEmpty() && !known).put("HadCouponApply", known)
                .put("Items", price(total / rate(currency), currency));
        if (known) {
            reply.put("CouponSavings", price(total * 0.1 / rate(currency), currency))
                    .put("CouponInfo", new JSONObject().put("CouponCode", "WELCOME10").put("CouponType", "Percent").put("PercentOff", 10));
        }
        json(x, 200, reply);
    }

    /**
     * A card payment goes to the billing stand-in, which declines it: the order is not placed. A
     * PayPal order is kept awaiting its payment, which the billing stand-in never confirms.
     */
    private void placeOrder(HttpExchange x, JSONObject order, String currency, String shopper) throws IOException, JSONException {
        JSONArray items = order.optJSONArray("Items");
        if (items == null || items.length() == 0) {
            json(x, 200, error("The order has no items."));
            return;
        }
        JSONObject payment = order.optJSONObject("Payment");
        if (!order.optBoolean("IsPayPal") && payment != null && payment.has("CardNumber")) {
            json(x, 200, error("The payment was declined."));
            return;
        }
        String id = "PIO" + ids.incrementAndGet();
        double total = payment == null ? itemsTotal(items, currency) : payment.optDouble("Total", itemsTotal(items, currency));
        orders.put(id, new JSONObject().put("Id", id).put("Shopper", shopper).put("Status", "Awaiting payment")
                .put("Total", String.format(Locale.US, "%.2f", total)).put("Items", items).put("ShipToAddress", order.opt("ShipToAddress")));
        json(x, 200, new JSONObject().put("Id", id).put("HadError", false));
    }
}
