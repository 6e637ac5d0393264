/*
 * Shows a dialog with a centred message over the section's confirmation background colour, then
 * closes it about two seconds after it is created. showDialog stores the message before calling
 * show(), because onCreate runs during that first show and reads the message into the text view.
 * The timed close is posted on the dialog's content view and checks isShowing first, so a dialog
 * already closed some other way is left alone.
 */
package com.obvizo.v2.core.loyalty.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.data.Settings;

/**
 * The overlay telling the answer of the loyalty API (e.g. a reward redeemed); it closes by itself after a moment
 */
public class LoyaltyResponseOverlayDialog extends BaseLoyaltyOverlayDialog {
    /**
     * Delay in milliseconds, counted from onCreate, before the dialog closes itself.
     */
    private static final long SHOWN_MS = 2000;
    private String mMessage;

    public LoyaltyResponseOverlayDialog(Context context) {
        super(context);
    }

    public static LoyaltyResponseOverlayDialog showDialog(Activity activity, String message, String sectionId,
                                                          OnLoyaltyOverlayDialogFinish finishListener) {
        LoyaltyResponseOverlayDialog dialog = new LoyaltyResponseOverlayDialog(activity);
        // Must be set before show(), since onCreate copies it into the text view.
        dialog.mMessage = message;
        dialog.initUI(activity, sectionId, Settings.getGbsettingsSectionsActionscreensConfirmationBackgroundcolor(sectionId), finishListener);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(getContext());
        GBTextView text = new GBTextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(22);
        text.setGBSettingsFont(Settings.getGbsettingsSectionsActionscreensConfirmationTextfont(getSectionId()));
        text.setText(mMessage);
        content.addView(text);
        setCenterContent(content);
        // The timer starts when the content is built, not when the dialog becomes visible.
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    close();
                }
            }
        }, SHOWN_MS);
    }
}
