package com.obvizo.v2.core.articles.detail.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;

import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;

/**
 * The toolbar under the navbar, Android style: hidden until the navbar's overflow button shows it, its buttons on
 * the right
 */
public class ArticleDetailToolbarAndroid extends AbstractToolbar {

    public ArticleDetailToolbarAndroid(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Buttons gather at the end side: the right in left-to-right layouts.
        setGravity(Gravity.END);
        // Starts hidden; only toggleToolbar shows it.
        setVisibility(GONE);
    }

    @Override
    protected void addItem(CommonToolbarItem item) {
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the toolbar when hidden, hides it when shown */
    public void toggleToolbar(Activity activity) {
        // Any state other than VISIBLE counts as hidden.
        boolean show = getVisibility() != VISIBLE;
        setVisibility(show ? VISIBLE : GONE);
        startAnimation(AnimationUtils.loadAnimation(activity, show ? android.R.anim.fade_in : android.R.anim.fade_out));
    }
}
