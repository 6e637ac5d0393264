/*
 * Shows one coupon's detail inside a host activity and redeems it for the signed-in user. Scroll
 * events from the web view reach onScroll, which hands the previous and current offsets to a
 * CouponingDetailsActivity host so it can move its navbar. setupUISettings reserves the navbar's
 * height above the content when the host's navbar is collapsed. A redeem click either starts login
 * or posts the redeem, and the answer comes back to onSuccessResponse or onFailedResponse of this
 * same fragment. Subclasses draw the coupon in refreshContentUI.
 */
package com.obvizo.v2.core.couponing.details.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBAppUser;

/**
 * The detail of one coupon: leaves room for the host's navbar over it and moves that navbar as it scrolls; redeems
 * the coupon for the signed-in user and shows the result by the coupon's validation mode (its promo code, or that it
 * is redeemed)
 */
public class CouponingDetailBaseFragment extends Fragment implements ObservableWebView.OnScrollChangedCallback,
        GBCouponingApiManager.OnCouponingApiResponseListener {
    /** Request code of the login asked before a redeem */
    public static final int REQUEST_LOGIN_TO_REDEEM = 3003;

    protected String mSectionId;
    protected GBCoupon mGBCoupon;
    protected View viewTopMargin;
    private Activity mParentActivity;
    /**
     * Offset t of the previous onScroll; 0 until the first scroll event.
     */
    private int mLastScrollY;

    public void setParentActivity(Activity activity) {
        mParentActivity = activity;
    }

    /**
     * The attached activity, else the one given to setParentActivity; null when neither is set.
     */
    private Activity parent() {
        return getActivity() != null ? getActivity() : mParentActivity;
    }

    public void setupUISettings() {
        // The spacer takes the navbar height only when the host is a GBNavbarActivity whose navbar
        // is collapsed; otherwise its height is left as it was.
        if (viewTopMargin != null && parent() instanceof GBNavbarActivity && ((GBNavbarActivity) parent()).isNavbarCollapsed()) {
            viewTopMargin.getLayoutParams().height = NavbarUtils.getNavbarHeight(mSectionId);
        }
    }

    /** Shows the coupon (subclasses) */
    public void refreshContentUI(GBCoupon coupon) {
    }

    @Override
    public void onScroll(int l, int t) {
        if (getActivity() instanceof CouponingDetailsActivity) {
            ((CouponingDetailsActivity) getActivity()).onScroll(mLastScrollY, t);
        }
        // Kept even without a detail host, so the next call reports the right previous offset.
        mLastScrollY = t;
    }

    void onRedeemButtonClick() {
        if (!GBAppUser.instance().isValidClassicUser()) {
            // When the user is not signed in, only the login is started, with
            // REQUEST_LOGIN_TO_REDEEM; no redeem is posted on this click.
            GBLoginActivity.startActivity(parent(), REQUEST_LOGIN_TO_REDEEM);
        } else if (mGBCoupon != null) {
            GBCouponingApiManager.getInstance(parent()).postRedeemCoupon(mSectionId, mGBCoupon.getId(), this);
        }
    }

    @Override
    public void onSuccessResponse(GBCouponingApiManager.RequestType type, GBCouponingResponse response, boolean loadingMore) {
        if (!(response.getResponseObject() instanceof GBCoupon) || getActivity() == null) {
            return;
        }
        // The server's copy replaces the held coupon, so a later redeem and refresh use its state.
        mGBCoupon = (GBCoupon) response.getResponseObject();
        refreshContentUI(mGBCoupon);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setPositiveButton(android.R.string.ok, null);
        if (mGBCoupon.getValidationProcessModeType() == GBCoupon.ValidationProcessModeType.PROMO_CODE) {
            dialog.setTitle(mGBCoupon.getPromoCodeLabel()).setMessage(mGBCoupon.getPromoCode());
        } else {
            dialog.setTitle(mGBCoupon.getTitle()).setMessage(Languages.getCouponRedeemed());
        }
        dialog.show();
    }

    @Override
    public void onFailedResponse(GBCouponingApiManager.RequestType type, GBCouponingResponse response) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), response.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
