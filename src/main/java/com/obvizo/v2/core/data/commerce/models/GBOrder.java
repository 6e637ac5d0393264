/*
 * Holds one checkout order, built from a JSON object and passed between Android components as a
 * Parcelable. The JSON constructor reads the scalar fields and derives statusType from the status
 * text. It then fills the item and shipping-method lists, resolves shippingMethodName from the
 * matching method, copies the order phone onto both addresses and ends with the stats snapshot
 * through setStatsOrder. writeToParcel and the Parcel constructor must write and read the same
 * fields in the same order; statusType and statsOrder are not written but rebuilt on read. The
 * shipping helpers check the selected method id against availableShippingMethods without regard to
 * case.
 */
package com.obvizo.v2.core.data.commerce.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBCustomerAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GBOrder extends AbsCommerceBaseModel implements Parcelable{
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is a contract with the Parcel constructor: adding, removing or moving one
     * write without the matching read shifts every later value. statusType and statsOrder are left
     * out because the reader derives them from status and from the finished object.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(orderNumber);
        out.writeString(createdAt);
        out.writeString(status);
        out.writeDouble(total);
        out.writeTypedList(items);
        out.writeParcelable(billingAddress, flags);
        out.writeParcelable(shippingAddress, flags);
        out.writeDouble(shippingCost);
        out.writeDouble(subtotal);
        out.writeTypedList(availableShippingMethods);
        out.writeString(shippingMethodName);
        out.writeString(shippingMethod);
        out.writeString(invoiceUrl);
        out.writeParcelable(pricingDetails, flags);
        out.writeString(trackingUrl);
        out.writeDouble(discount);
        out.writeParcelable(mercadoPagoOrderInfos, flags);
        // Booleans travel as ints, 1 or 0, and the reader treats only 1 as true.
        out.writeInt(acceptTerms ? 1 : 0);
        out.writeInt(readyToPay ? 1 : 0);
        out.writeDouble(taxRate);
        out.writeDouble(taxAmount);
        out.writeString(promoCode);
        out.writeString(bagId);
        out.writeString(userId);
        out.writeString(origin);
        out.writeString(vatNumber);
        out.writeString(shippingAddressId);
        out.writeString(billingAddressId);
        out.writeStringList(listShippingMethodIDS);
        out.writeString(email);
        out.writeString(phone);
        // These three go through Java serialization and are cast back to these exact types when
        // read.
        out.writeSerializable(availablePaymentMethods);
        out.writeSerializable(statsCheckoutPath);
        out.writeSerializable(statsPaymentMethod);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild a GBOrder from a Parcel; newArray
     * only allocates the array.
     */
    public static final Parcelable.Creator<GBOrder> CREATOR = new Parcelable.Creator<GBOrder>() {
        public GBOrder createFromParcel(Parcel in) {
            return new GBOrder(in);
        }

        public GBOrder[] newArray(int size) {
            return new GBOrder[size];
        }
    };

    /**
     * The statsCheckoutPath field initializer runs after super() and before this body, so its
     * REGULAR default is then replaced by whatever value was parceled.
     */
    protected GBOrder(Parcel in) {
        super();
        id= in.readString();
        orderNumber= in.readString();
        createdAt= in.readString();
        status= in.readString();
        total= in.readDouble();
        // createTypedArrayList returns a new ArrayList, or null when a null list was written.
        items= in.createTypedArrayList(GBVariantOrder.CREATOR);
        billingAddress= in.readParcelable(GBCustomerAddress.class.getClassLoader());
        shippingAddress= in.readParcelable(GBCustomerAddress.class.getClassLoader());
        shippingCost= in.readDouble();
        subtotal= in.readDouble();
        availableShippingMethods= in.createTypedArrayList(GBShippingMethod.CREATOR);
        shippingMethodName= in.readString();
        shippingMethod= in.readString();
        invoiceUrl= in.readString();
        pricingDetails= in.readParcelable(GBCheckoutPricingDetails.class.getClassLoader());
        trackingUrl= in.readString();
        discount= in.readDouble();
        mercadoPagoOrderInfos= in.readParcelable(GBMercadoPagoOrderInfos.class.getClassLoader());
        // statusType is rebuilt from the status just read, so status text outside the enum comes
        // back as UNKNOWN.
        statusType = GBOrderStatusType.getTypeFromValue(status);
        acceptTerms = in.readInt() == 1;
        readyToPay = in.readInt() == 1;
        taxRate = in.readDouble();
        taxAmount = in.readDouble();
        promoCode = in.readString();
        bagId = in.readString();
        userId = in.readString();
        origin = in.readString();
        vatNumber = in.readString();
        shippingAddressId = in.readString();
        billingAddressId = in.readString();
        listShippingMethodIDS = in.createStringArrayList();
        email = in.readString();
        phone = in.readString();
        availablePaymentMethods = (GBPaymentServicesInfo) in.readSerializable();
        statsCheckoutPath = (StatsManager.CheckoutPath) in.readSerializable();
        statsPaymentMethod = (StatsManager.PaymentMethod) in.readSerializable();
        // Built last because it receives this object, so every parceled field is already set.
        // Unlike the JSON path, the checkout path is not reset to REGULAR here.
        statsOrder = new StatsManager.OrderStatsInfos(this);
    }


    /**
     * Default for a new order. The JSON path resets it to REGULAR through setStatsOrder, and the
     * Parcel path overwrites it with the parceled value.
     */
    private StatsManager.CheckoutPath statsCheckoutPath = StatsManager.CheckoutPath.REGULAR;
    private StatsManager.OrderStatsInfos statsOrder;
    private StatsManager.PaymentMethod statsPaymentMethod;


    /**
     * Order states keyed by status text; value is what gets matched, and it differs from the
     * constant name only for OFFLINEPAYMENT.
     */
    public enum GBOrderStatusType{
        CANCELLED("CANCELLED"),
        DELIVERED("DELIVERED"),
        EXPIRED("EXPIRED"),
        PAID("PAID"),
        RECOVERED("RECOVERED"),
        REFUND("REFUND"),
        FULFILLED("FULFILLED"),
        ONGOING("ONGOING"),
        PENDING("PENDING"),
        OFFLINEPAYMENT("OFFLINE_PAYMENT"),
        UNKNOWN("unknown");

        private String value;

        GBOrderStatusType(String type){
            this.value = type;
        }

        public String getValue() {
            return value;
        }

        /**
         * Looks up a status by value, ignoring case, and falls back to UNKNOWN when
         * Utils.isStringValid rejects the text or nothing matches. Example: "paid" gives PAID and
         * "offline_payment" gives OFFLINEPAYMENT, but "OFFLINEPAYMENT" gives UNKNOWN because no
         * value equals it.
         */
        public static GBOrderStatusType getTypeFromValue(String value) {
            if (Utils.isStringValid(value)){
                for (GBOrderStatusType type : GBOrderStatusType.values()) {
                    if (type.getValue().equalsIgnoreCase(value)) {
                        return type;
                    }
                }
            }
            return UNKNOWN;
        }
    }

    public String orderNumber;
    public String createdAt;
    public String status;
    /**
     * Parsed form of status, kept as a cache; getStatusType fills it in when it is null.
     */
    public GBOrderStatusType statusType;
    public boolean acceptTerms;
    public boolean readyToPay;
    /**
     * Fields read with optDouble hold NaN, not zero, when the JSON key is missing.
     */
    public double subtotal;
    public double taxRate;
    public double total;
    public double discount;
    public double taxAmount;

    public String promoCode;
    public String bagId;
    public String userId;
    public String origin;
    public String vatNumber;
    public String trackingUrl;

    public List<GBVariantOrder> items;
    public GBCustomerAddress billingAddress;
    public GBCustomerAddress shippingAddress;
    public String shippingAddressId;
    public String billingAddressId;
    public List<GBShippingMethod> availableShippingMethods;
    public ArrayList<String> listShippingMethodIDS;
    public String shippingMethod;
    public String shippingMethodName;
    public double shippingCost;
    public GBCheckoutPricingDetails pricingDetails;
    public String invoiceUrl;
    public String email;
    public GBPaymentServicesInfo availablePaymentMethods;
    public GBMercadoPagoOrderInfos mercadoPagoOrderInfos;
    public String phone;

    /**
     * Missing keys give empty strings, false or NaN rather than an exception. Some steps depend on
     * earlier ones: addresses come before the phone copy, shippingMethod before the
     * available-methods loop, and that loop before the id list and the stats snapshot.
     */
    public GBOrder(JSONObject json) {
        super(json);
        id = json.optString("id");

        // Drops everything from the first dot and appends a UTC offset. Example: "T10:00:00.500Z"
        // splits into "T10:00:00" and "500Z", giving "T10:00:00+00:00". Text with no dot is kept
        // whole, so it still gets the suffix.
        String [] arrayCreatedAt = json.optString("created_at").split("\\.");
        createdAt = arrayCreatedAt[0] + "+00:00";

        status = json.optString("status");
        statusType = GBOrderStatusType.getTypeFromValue(status);
        acceptTerms = json.optBoolean("accept_terms");
        readyToPay = json.optBoolean("ready_to_pay");
        subtotal = json.optDouble("subtotal");
        taxRate = json.optDouble("tax_rate");
        total = json.optDouble("total");
        promoCode = json.optString("promo_code");
        bagId = json.optString("bag_id");
        userId = json.optString("user_id");
        origin = json.optString("origin");
        discount = json.optDouble("discount");
        taxAmount = json.optDouble("tax_amount");

        // Each address stays null when its object is absent; the matching id field is read
        // separately and may still hold a value.
        JSONObject jsonAddress = json.optJSONObject("billing_address");
        if (jsonAddress != null) {
            billingAddress = new GBCustomerAddress(jsonAddress);
        }
        billingAddressId = json.optString("billing_address_id");

        jsonAddress = json.optJSONObject("shipping_address");
        if (jsonAddress != null) {
            shippingAddress = new GBCustomerAddress(jsonAddress);
        }
        shippingAddressId = json.optString("shipping_address_id");

        shippingMethod = json.optString("shipping_method");

        // Always constructed, even from a null object, so on this path pricingDetails is never
        // null; only the Parcel path can leave it null.
        pricingDetails = new GBCheckoutPricingDetails(json.optJSONObject("pricing_details"));

        invoiceUrl = json.optString("invoice_url");
        orderNumber = json.optString("order_num");
        email = json.optString("email");
        trackingUrl = json.optString("shipping_tracking_url");
        phone = json.optString("phone");
        // The order-level phone overrides the phone on whichever addresses were parsed, so this
        // must run after both address blocks.
        if (Utils.isStringValid(phone)) {
            if (billingAddress != null) {
                billingAddress.phoneNumber = phone;
            }
            if (shippingAddress != null) {
                shippingAddress.phoneNumber = phone;
            }
        }
        vatNumber = json.optString("vat_number");

        // Both lists are always non-null here; a missing array leaves a list empty.
        items = new ArrayList<>();
        JSONArray jsonOrderItems = json.optJSONArray("items");
        if (jsonOrderItems != null){
            for (int i = 0; i < jsonOrderItems.length(); i++){
                items.add(new GBVariantOrder(jsonOrderItems.optJSONObject(i)));
            }
        }
        availableShippingMethods = new ArrayList<>();
        JSONArray jsonAvailableShippingMethods = json.optJSONArray("available_shipping_methods");
        if (jsonAvailableShippingMethods != null){
            for (int i = 0; i < jsonAvailableShippingMethods.length(); i++) {
                GBShippingMethod shipping = new GBShippingMethod(jsonAvailableShippingMethods.optJSONObject(i));
                availableShippingMethods.add(shipping);
                // Picks the display name of the available method whose id matches the selected
                // one, ignoring case. If several match, the last one wins; if none match,
                // shippingMethodName stays null.
                if (Utils.isStringValid(shippingMethod) && shipping.id.equalsIgnoreCase(shippingMethod)){
                    shippingMethodName= shipping.name;
                }
            }
        }
        // Derived from the list just filled, so it must come after the loop.
        listShippingMethodIDS = getListShippingMethodsIds();
        availablePaymentMethods  = new GBPaymentServicesInfo(json.optJSONObject("available_payment_methods"));
        shippingCost= json.optDouble("shipping_cost");

        mercadoPagoOrderInfos = new GBMercadoPagoOrderInfos(json.optJSONObject("mercado_infos"));

        // Snapshots this order for stats and resets the checkout path to REGULAR; it stays last so
        // the snapshot sees every parsed field.
        setStatsOrder(this);
    }



    /**
     * Collects method ids in list order; the result is empty when the list is null or empty.
     */
    private ArrayList<String> getListShippingMethodsIds(){
        ArrayList<String> IDS = new ArrayList<>();
        if (availableShippingMethods != null){
            for (GBShippingMethod shipping : availableShippingMethods){
                IDS.add(shipping.id);
            }
        }
        return IDS;
    }

    /**
     * True only when the list is non-empty, shippingID passes Utils.isStringValid and some method
     * id equals it, ignoring case.
     */
    public boolean isShippingMethodValid(String shippingID){
        if (hasShippingMethods() && Utils.isStringValid(shippingID)){
            for (GBShippingMethod shipping : availableShippingMethods){
                if (shippingID.equalsIgnoreCase(shipping.id)){
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasShippingMethods(){
        return availableShippingMethods != null && availableShippingMethods.size() > 0;
    }

    /**
     * True when the stored shippingMethod is still among the available methods. Example: "EXPRESS"
     * with an available id "express" gives true.
     */
    public boolean hasShippingMethodSelected(){
        return Utils.isStringValid(this.shippingMethod) && isShippingMethodValid(shippingMethod);
    }

    /**
     * Gives the same result as hasShippingMethodSelected, since that check already needs a
     * non-empty list.
     */
    public boolean isSelectedShippingMethodValid(){
        return hasShippingMethods() && hasShippingMethodSelected();
    }

    /**
     * True once at least one service was parsed; names that were not recognised count too, because
     * they are kept as UNKNOWN.
     */
    public boolean hasPaymentMethods(){
        return availablePaymentMethods != null && availablePaymentMethods.getServices().size() > 0;
    }

    /**
     * Prefers an explicit positive cost. Zero, a negative value or NaN (a missing key) fails the
     * test, so the pricing-details shipping total is used next, then 0. Example: a shipping_cost
     * of 0 with a pricing shipping total of 5.0 returns 5.0.
     */
    public double getShippingCost() {
        if (shippingCost > 0) {
            return shippingCost;
        }
        if (pricingDetails != null && pricingDetails.shipping != null) {
            return pricingDetails.shipping.total;
        }
        return 0d;
    }

    public List<GBVariantOrder> getItems() {
        return items;
    }

    /**
     * Parses lazily for objects whose statusType was never set.
     */
    public GBOrderStatusType getStatusType() {
        if (statusType == null) {
            statusType = GBOrderStatusType.getTypeFromValue(status);
        }
        return statusType;
    }

    public boolean isAcceptTerms() {
        return acceptTerms;
    }

    public boolean isReadyToPay() {
        return readyToPay;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public double getTotal() {
        return total;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getBagId() {
        return bagId;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrigin() {
        return origin;
    }

    public double getDiscount() {
        return discount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public GBCustomerAddress getBillingAddress() {
        return billingAddress;
    }

    public GBCustomerAddress getShippingAddress() {
        return shippingAddress;
    }

    public String getShippingAddressId() {
        return shippingAddressId;
    }

    public String getBillingAddressId() {
        return billingAddressId;
    }

    public List<GBShippingMethod> getAvailableShippingMethods() {
        return availableShippingMethods;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public String getShippingMethodName() {
        return shippingMethodName;
    }

    public GBCheckoutPricingDetails getPricingDetails() {
        return pricingDetails;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getEmail() {
        return email;
    }

    public GBPaymentServicesInfo getAvailablePaymentMethods() {
        return availablePaymentMethods;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public ArrayList<String> getListShippingMethodIDS() {
        return listShippingMethodIDS;
    }

    public String getTrackingUrl() { return trackingUrl; }

    public StatsManager.OrderStatsInfos getStatsOrder() {
        return statsOrder;
    }

    /**
     * Builds the stats snapshot from the given order, which need not be this one, and always
     * resets the checkout path to REGULAR. Any setStatsCheckoutPath call made earlier is
     * overwritten, so set the path after this call. It returns this for chaining.
     */
    public GBOrder setStatsOrder(GBOrder order) {
        this.statsOrder = new StatsManager.OrderStatsInfos(order);
        setStatsCheckoutPath(StatsManager.CheckoutPath.REGULAR);
        return this;
    }

    public StatsManager.PaymentMethod getStatsPaymentMethod() {
        return statsPaymentMethod;
    }

    /**
     * Not set by the JSON constructor, so it stays null until a caller sets it; it survives
     * parceling.
     */
    public GBOrder setStatsPaymentMethod(StatsManager.PaymentMethod statsPaymentMethod) {
        this.statsPaymentMethod = statsPaymentMethod;
        return this;
    }

    public StatsManager.CheckoutPath getStatsCheckoutPath() {
        return statsCheckoutPath;
    }

    public GBOrder setStatsCheckoutPath(StatsManager.CheckoutPath statsCheckoutPath) {
        this.statsCheckoutPath = statsCheckoutPath;
        return this;
    }

    public GBMercadoPagoOrderInfos getMercadoPagoOrderInfos() {
        return mercadoPagoOrderInfos;
    }
}
