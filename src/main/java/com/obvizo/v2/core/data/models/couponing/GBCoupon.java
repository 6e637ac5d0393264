package com.obvizo.v2.core.data.models.couponing;

import com.obvizo.v2.GBApplication;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A coupon of a couponing section: {"id", "title", "shopName", "address", "description", "backgroundImage",
 * "validationMode" ("PROMO_CODE" or "CLASSIC"), "promoCodeLabel", "redeemButtonLabel", "remaining" (how many are left,
 * absent when unlimited), "validUntil", "distance" (metres), "redeemed" (by the user), "promoCode" (once redeemed)}
 */
public class GBCoupon extends GBBaseCoupon {

    /** How the coupon is used at the shop: its promo code, or shown as redeemed */
    public enum ValidationProcessModeType {
        PROMO_CODE, CLASSIC
    }

    /**
     * The JSON goes to GBBaseCoupon; every getter here reads it through string() and json().
     */
    public GBCoupon(JSONObject json) {
        super(json);
    }

    public String getTitle() {
        return string("title");
    }

    public String getShopName() {
        return string("shopName");
    }

    public String getAddress() {
        return string("address");
    }

    public String getDescription() {
        return string("description");
    }

    public String getEffectBackgroundImage() {
        return string("backgroundImage");
    }

    public String getPromoCodeLabel() {
        // This fallback label is used when the JSON has no "promoCodeLabel".
        return json().optString("promoCodeLabel", "Get the promo code");
    }

    public String getRedeemButtonLabel() {
        // This fallback label is used when the JSON has no "redeemButtonLabel".
        return json().optString("redeemButtonLabel", "Redeem");
    }

    /** The code, known once the user redeemed the coupon */
    public String getPromoCode() {
        return string("promoCode");
    }

    /** The page of the coupon on the web */
    public String getCouponShareUrl(String sectionId) {
        return GBApplication.getAppBaseUrl() + "/coupons/" + sectionId + "/" + getId();
    }

    /** How many coupons are left, and until when it is valid when asked */
    public String generateDetailInfos(boolean withValidity) {
        StringBuilder infos = new StringBuilder();
        // When "remaining" is absent the coupon is unlimited, so no count is shown.
        if (json().has("remaining")) {
            infos.append(json().optInt("remaining")).append(" left");
        }
        String until = string("validUntil");
        if (withValidity && until != null) {
            // The separator is added only when a count came first, giving "3 left · Valid until
            // <day>", or just "Valid until <day>" alone.
            infos.append(infos.length() > 0 ? " · " : "").append("Valid until ").append(until);
        }
        return infos.toString();
    }

    /** Metres from the user, or -1 when unknown */
    public double getDistanceMeters() {
        // The value is -1 when "distance" is absent.
        return json().optDouble("distance", -1);
    }

    public ValidationProcessModeType getValidationProcessModeType() {
        // Any other mode, or none, is CLASSIC.
        return "PROMO_CODE".equals(string("validationMode")) ? ValidationProcessModeType.PROMO_CODE : ValidationProcessModeType.CLASSIC;
    }

    /** The user can still use it: not redeemed yet, some are left, and not past its validUntil (a yyyy-MM-dd day) */
    public boolean isValidToUse() {
        String until = string("validUntil");
        // An absent "remaining" counts as 1, so unlimited coupons stay usable. yyyy-MM-dd strings
        // sort like days, so the coupon stays valid through its whole validUntil day. Locale.US
        // keeps the digits ASCII.
        return !json().optBoolean("redeemed") && json().optInt("remaining", 1) > 0
                && (until == null || new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()).compareTo(until) <= 0);
    }

    /** The detail offers the redeem button */
    public boolean isValidDisplayredeem() {
        // When "displayRedeem" is absent the button is shown.
        return json().optBoolean("displayRedeem", true);
    }
}
