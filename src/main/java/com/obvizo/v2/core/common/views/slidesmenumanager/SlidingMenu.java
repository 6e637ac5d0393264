/*
 * Once attached, this frame holds the activity's former content, a full-screen black dim view over
 * it, and a side panel made of a shadow strip and the menu. showMenu sizes that panel, pins it to
 * the chosen side, slides it in from off-screen and shows the dim at the fade alpha. showContent,
 * or a tap on the dim, hides both at once without animation. Whether the menu is showing is simply
 * whether the panel is visible. setMode must come before setMenu, because the side decides where
 * the menu goes in the panel.
 */
package com.obvizo.v2.core.common.views.slidesmenumanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A menu that slides in over the activity's content from its side (the API of jfeinstein10's SlidingMenu): shown by
 * showMenu() or, in TOUCHMODE_MARGIN, by a swipe from the edge; a tap on the dimmed content hides it
 */
public class SlidingMenu extends FrameLayout {
    /**
     * Only RIGHT is checked, so any other value puts the menu on the left.
     */
    public static final int LEFT = 0, RIGHT = 1;
    /**
     * Any touch mode other than TOUCHMODE_MARGIN turns the edge swipe off.
     */
    public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    private final View mDim;
    private final LinearLayout mBehind;
    private final View mShadow;
    private View mMenu;
    private int mTouchMode = TOUCHMODE_MARGIN;
    /**
     * mDownX is the x of a touch-down that started inside the edge zone, or -1 while no swipe is
     * being tracked.
     */
    private float mFadeDegree, mDownX = -1;
    private boolean mRight = true;
    /**
     * 0 means no width was set, and showMenu then uses three quarters of this view's width.
     */
    private int mBehindWidth;

    public SlidingMenu(Context context) {
        super(context);
        mDim = new View(context);
        mDim.setBackgroundColor(Color.BLACK);
        mDim.setVisibility(GONE);
        mDim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        mBehind = new LinearLayout(context);
        mBehind.setVisibility(GONE);
        mShadow = new View(context);
        // The shadow starts at zero width. Adding it here with its own layout params lets
        // setShadowWidthRes change that width in place later.
        mBehind.addView(mShadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        mRight = mode == RIGHT;
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchMode = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        mShadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        mShadow.setBackgroundResource(resId);
    }

    public void setBehindWidthRes(int resId) {
        mBehindWidth = getResources().getDimensionPixelSize(resId);
    }

    /** How much the content darkens under the shown menu, 0 to 1 */
    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
    }

    /** Puts the activity's content under this menu */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Always taking index 0 moves every child while keeping their order. They are added first,
        // so the dim and the panel added after them draw on top.
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child);
        }
        addView(mDim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mBehind);
        content.addView(this);
    }

    public void setMenu(View menu) {
        if (mMenu != null) {
            mBehind.removeView(mMenu);
        }
        mMenu = menu;
        // Width 0 with weight 1 makes the menu fill the panel beside the shadow. On the right the
        // menu goes after the shadow, on the left before it, so the shadow always faces the
        // content.
        mBehind.addView(menu, mRight ? 1 : 0, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public boolean isMenuShowing() {
        return mBehind.getVisibility() == VISIBLE;
    }

    public void showMenu() {
        // For example, a view 1080 px wide with no panel width set and a 16 px shadow gives 810 +
        // 16 = 826 px.
        int width = (mBehindWidth > 0 ? mBehindWidth : getWidth() * 3 / 4) + mShadow.getLayoutParams().width;
        mBehind.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT, mRight ? Gravity.END : Gravity.START));
        mBehind.setVisibility(VISIBLE);
        // The panel starts off-screen by its own full width on its side and then animates back to
        // 0.
        mBehind.setTranslationX(mRight ? width : -width);
        mBehind.animate().translationX(0);
        // The fade degree is the dim's alpha, so 0.35 gives black at 35% over the content.
        mDim.setAlpha(mFadeDegree);
        mDim.setVisibility(VISIBLE);
    }

    public void showContent() {
        // The panel is hidden at once, with no slide out; the next showMenu sets its start
        // position again.
        mBehind.setVisibility(GONE);
        mDim.setVisibility(GONE);
    }

    /** In TOUCHMODE_MARGIN, a swipe that starts at the menu's edge of the screen opens it */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTouchMode == TOUCHMODE_MARGIN && !isMenuShowing() && mMenu != null) {
            // The edge zone is 24 dp, for example 48 px at density 2. The same distance is the
            // swipe length needed to open the menu.
            float margin = getResources().getDisplayMetrics().density * 24;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // On the right side the touch must land beyond width minus the margin; on the
                // left, before the margin. Otherwise -1 stops tracking.
                mDownX = mRight ? (ev.getX() > getWidth() - margin ? ev.getX() : -1) : (ev.getX() < margin ? ev.getX() : -1);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mDownX >= 0 && Math.abs(ev.getX() - mDownX) > margin) {
                // Tracking is reset so the same gesture cannot open the menu twice.
                mDownX = -1;
                showMenu();
                // Returning true takes the gesture away from the children, which then receive a
                // cancel.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
