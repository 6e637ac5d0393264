/*
 * Turns the payment part of an order's JSON into a list of PaymentType values sorted into a fixed
 * display order, plus a parallel list of their service names. It is Serializable so GBOrder can
 * put it in a Parcel with writeSerializable.
 */
package com.obvizo.v2.core.data.commerce.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GBPaymentServicesInfo implements Serializable {

    /**
     * Sorted by PaymentTypeComparator once the constructor finishes; listServicesNames mirrors it
     * index by index.
     */
    private ArrayList<PaymentType> services = new ArrayList<>();
    public ArrayList<String> listServicesNames = new ArrayList<>();


    public ArrayList<PaymentType> getServices() {
        return services;
    }

    public GBPaymentServicesInfo(JSONObject jsonPayment){
        if (jsonPayment != null){
            // Each entry becomes a PaymentType; unrecognised names become UNKNOWN and duplicates
            // are kept.
            if (jsonPayment.has("services")) {
                JSONArray listServices = jsonPayment.optJSONArray("services");
                for (int i = 0; i < listServices.length(); i++){
                    services.add(PaymentType.getTypeByName(listServices.optString(i)));
                }
            }
            // Collections.sort is stable, so entries with equal rank, such as SANDBOX and CLASSIC
            // or several UNKNOWN entries, keep their input order.
            Collections.sort(services, new PaymentType.PaymentTypeComparator());
            // Built from the sorted enums, so the names are canonical, not the raw JSON text.
            // Example: ["paypal","foo","stripe"] becomes [STRIPE, PAYPAL, UNKNOWN] and the names
            // "stripe", "paypal", "unknown".
            for (PaymentType type : services) {
                listServicesNames.add(type.serviceName);
            }
            String stripeCountry = jsonPayment.optString("stripe_country", "");
            String stripeApiKey = jsonPayment.optString("stripe_public_key", "");
            String stripeAccountId = jsonPayment.optString("stripe_account_id", "");
            String gpayApiKey = jsonPayment.optString("gpay_merchant_id", "");
        }
    }

    public enum PaymentType {

        STRIPE("stripe"), PAYPAL("paypal"), MERCADOPAGO("mercado"), APPLEPAY("apple_pay"),GPAY("google_pay"), SANDBOX("sandbox"), CLASSIC("classic"), ONECLICK("one_click"), CB_ONECLICK("cb_one_click"), UNKNOWN("unknown");
        public String serviceName;

        PaymentType(String string) {
            serviceName = string;
        }

        /**
         * Matches names ignoring case; null or unmatched text gives UNKNOWN.
         */
        public static PaymentType getTypeByName(String name) {
            if (name != null) {
                if (name.equalsIgnoreCase(PaymentType.STRIPE.serviceName)) {
                    return PaymentType.STRIPE;
                } else if (name.equalsIgnoreCase(PaymentType.MERCADOPAGO.serviceName)) {
                    return PaymentType.MERCADOPAGO;
                } else if (name.equalsIgnoreCase(PaymentType.PAYPAL.serviceName)) {
                    return PaymentType.PAYPAL;
                } else if (name.equalsIgnoreCase(PaymentType.APPLEPAY.serviceName)) {
                    return PaymentType.APPLEPAY;
                } else if (name.equalsIgnoreCase(PaymentType.GPAY.serviceName)) {
                    return PaymentType.GPAY;
                } else if (name.equalsIgnoreCase(PaymentType.SANDBOX.serviceName)) {
                    return PaymentType.SANDBOX;
                } else if (name.equalsIgnoreCase(PaymentType.CLASSIC.serviceName)) {
                    return PaymentType.CLASSIC;
                } else if (name.equalsIgnoreCase(PaymentType.ONECLICK.serviceName)) {
                    return PaymentType.ONECLICK;
                } else if (name.equalsIgnoreCase(PaymentType.CB_ONECLICK.serviceName)) {
                    return PaymentType.CB_ONECLICK;
                }
            }
            return PaymentType.UNKNOWN;
        }

        /**
         * Fixed display rank from 0 to 8, lowest first; SANDBOX and CLASSIC share rank 5, and
         * UNKNOWN takes the default rank of 8.
         */
        public int getIndexPosition() {
            int index = 0;
            switch (this) {
                case STRIPE:
                    index = 0;
                    break;
                case MERCADOPAGO:
                    index = 1;
                    break;
                case PAYPAL:
                    index = 2;
                    break;
                case ONECLICK:
                    index = 3;
                    break;
                case GPAY:
                    index = 4;
                    break;
                case SANDBOX:
                case CLASSIC:
                    index = 5;
                    break;
                case APPLEPAY:
                    index = 6;
                    break;
                case CB_ONECLICK:
                    index = 7;
                    break;
                default:
                    index = 8;
                    break;
            }

            return index;
        }

        public static class PaymentTypeComparator implements Comparator<PaymentType> {

            @Override
            public int compare(PaymentType o1, PaymentType o2) {
                // Subtracting ranks gives a negative result when o1 ranks lower, which puts o1
                // first; ranks stay within 0 to 8, so the difference is small.
                return (o1.getIndexPosition() - o2.getIndexPosition());
            }
        }

    }

}
