package com.obvizo.v2.core.loyalty.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A full-screen overlay of a colour with a content in its centre; a tap outside the content closes it, fading out,
 * then the finish listener hears it
 */
public class BaseLoyaltyOverlayDialog extends Dialog implements View.OnClickListener {

    public interface OnLoyaltyOverlayDialogFinish {
        void onDialogAnimFinished(boolean isRated);
    }

    private FrameLayout mRoot;
    private String mSectionId;
    private int mBackgroundColor;
    private OnLoyaltyOverlayDialogFinish mFinishListener;
    /**
     * Set on the first close, so a second tap or the timer during the fade neither restarts the
     * fade nor dismisses twice and calls the listener twice.
     */
    private boolean mClosing;

    public BaseLoyaltyOverlayDialog(Context context) {
        // The translucent, title-less full-screen theme leaves the whole screen to mRoot and its
        // colour.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    /** Sets the section whose settings style the overlay, its colour and who hears that it closed (may be null) */
    public void initUI(Activity activity, String sectionId, int backgroundColor, OnLoyaltyOverlayDialogFinish finishListener) {
        mSectionId = sectionId;
        mBackgroundColor = backgroundColor;
        mFinishListener = finishListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = new FrameLayout(getContext());
        mRoot.setBackgroundColor(mBackgroundColor);
        mRoot.setOnClickListener(this);
        setContentView(mRoot);
    }

    /**
     * Only after onCreate, that is once show() has run: mRoot is null before. The content is full
     * width, as tall as it needs, and centred vertically.
     */
    public void setCenterContent(ViewGroup content) {
        mRoot.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public String getSectionId() {
        return mSectionId;
    }

    /** Fades the overlay out, closes it and tells the finish listener */
    public void close() {
        if (mClosing) {
            return;
        }
        mClosing = true;
        // Dismissed only when the fade ends, so the listener hears after the overlay is gone. It
        // always hears false: closing never counts as rated here.
        mRoot.animate().alpha(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (mFinishListener != null) {
                    mFinishListener.onDialogAnimFinished(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        close();
    }
}
