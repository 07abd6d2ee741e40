package print.io.beans.productvariants;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the print-shop SDK's Order bean (outside code, not served): what is sent to the print service to price or place an order. */
public class Order {
    private final Address shipToAddress;
    private final Address billingAddress;
    private final List<OrderItem> items;
    private final Payment payment;
    private final boolean payPal;
    private final String comment;
    private final String couponCode;
    private final JSONObject metaData = new JSONObject();

    public Order(Address shipToAddress, Address billingAddress, List<OrderItem> items, Payment payment, boolean payPal,
            String comment, String couponCode) {
        this.shipToAddress = shipToAddress;
        this.billingAddress = billingAddress;
        this.items = items;
        this.payment = payment;
        this.payPal = payPal;
        this.comment = comment;
        this.couponCode = couponCode;
    }

    public Payment getPayment() { return payment; }

    public void addMetaData(String key, String value) {
        try {
            metaData.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONObject toJson() {
        try {
            JSONArray array = new JSONArray();
            for (OrderItem item : items) array.put(item.toJson());
            return new JSONObject().put("ShipToAddress", shipToAddress == null ? null : shipToAddress.toJsonObject())
                    .put("BillingAddress", billingAddress == null ? null : billingAddress.toJsonObject())
                    .put("Items", array).put("Payment", payment == null ? null : payment.toJson())
                    .put("IsPayPal", payPal).put("Comment", comment).put("CouponCode", couponCode).put("Meta", metaData);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
