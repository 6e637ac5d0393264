/*
 * Shows a yes/no confirmation on the loyalty overlay before a gift is redeemed. A caller passes
 * the activity, section id and an OnGiftRedeemClick listener to initUI, then shows the returned
 * dialog. onCreate inflates the confirmation layout and styles its text and both buttons from that
 * section's settings. onClick reports the chosen button to the listener and then dismisses.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.data.Settings;

public class GiftRedeemConfirmationDialog extends BaseLoyaltyOverlayDialog  {

    /**
     * Set only by initUI and may be null, in which case either button just dismisses the dialog.
     */
    private OnGiftRedeemClick onGiftRedeemClickListener;

    public GiftRedeemConfirmationDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a null parent, layout attributes on the layout's root element are not applied, and
        // that root must be a ViewGroup or the cast throws.
        setCenterContent((ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.loyalty_gift_redeem_confirmation, null));

        GBTextView descriptionView = (GBTextView) findViewById(R.id.tvLoyaltyGiftRedeemDescription);
        descriptionView.setText(Settings.getGbsettingsSectionsActionscreensConfirmationText(getSectionId()));
        descriptionView.setGBSettingsFont(Settings.getGbsettingsSectionsActionscreensConfirmationTextfont(getSectionId()));

        int buttonBgColor = Settings.getGbsettingsSectionsActionscreensConfirmationButtonbackgroundcolor(getSectionId());
        GBSettingsGradient gradient = Settings.getGbsettingsSectionsActionscreensConfirmationButtonbackgroundcolorgradient(getSectionId());
        int buttonTextColor = Settings.getGbsettingsSectionsActionscreensConfirmationButtoncolor(getSectionId());

        GBButton positiveButton = (GBButton)findViewById(R.id.btnLoyaltyGiftsConfirmationPositive);
        // Both buttons take one background colour, gradient and text colour from the section's
        // confirmation settings, so only their labels differ.
        positiveButton.styleButton(buttonBgColor, gradient,buttonTextColor);
        positiveButton.setText(Languages.getYes());
        // The dialog handles both buttons' clicks itself, so the ids matched in onClick must stay
        // in step with these.
        positiveButton.setOnClickListener(this);

        GBButton negativeButton = (GBButton) findViewById(R.id.btnLoyaltyGiftsConfirmationNegative);
        negativeButton.styleButton(buttonBgColor, gradient,buttonTextColor);
        negativeButton.setText(Languages.getNo());
        negativeButton.setOnClickListener(this);

    }


    /**
     * Init parameters for this dialog
     */
    public Dialog initUI(Activity context, String sectionId, OnGiftRedeemClick clickListener) {
        this.onGiftRedeemClickListener = clickListener;
        // The background colour comes from the section's confirmation settings, and returning this
        // lets the caller call show() on the result directly.
        initUI(context, sectionId, Settings.getGbsettingsSectionsActionscreensConfirmationBackgroundcolor(sectionId), null);
        return this;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnLoyaltyGiftsConfirmationPositive:
                // On either button the listener is told first and the dialog is dismissed
                // afterwards, whether or not a listener was supplied.
                if (onGiftRedeemClickListener != null) {
                    onGiftRedeemClickListener.onPositiveClick();
                }
                dismiss();
                break;
            case R.id.btnLoyaltyGiftsConfirmationNegative:
                if (onGiftRedeemClickListener != null) {
                    onGiftRedeemClickListener.onNegativeClick();
                }
                dismiss();
                break;
            default:
                // Clicks from any other view go to the base class handler.
                super.onClick(view);
                break;
        }
    }


    public interface OnGiftRedeemClick {
        void onPositiveClick();
        void onNegativeClick();
    }
}
