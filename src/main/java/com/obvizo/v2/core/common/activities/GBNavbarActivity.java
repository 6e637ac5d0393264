package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;

/**
 * A screen of a section (extra "sectionId") under the section's navbar: subclasses put their views in mContent, which
 * also holds fragments (its id). A collapsed navbar lies over the content; otherwise the content starts below it.
 */
public class GBNavbarActivity extends FragmentActivity {
    protected String mSectionId;
    protected CommonNavbar mNavBar;
    protected ViewGroup mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSectionId = getIntent().getStringExtra("sectionId");
        FrameLayout root = new FrameLayout(this);
        mContent = new FrameLayout(this);
        mContent.setId(R.id.navbar_activity_content);
        // The content is added first, so the navbar container, added next, draws above it.
        root.addView(mContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout navbarContainer = new FrameLayout(this);
        root.addView(navbarContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mNavBar = NavbarUtils.generateNavbar(this, mSectionId, -1, false, false, navbarContainer);
        if (!isNavbarCollapsed()) {
            // The padding of the navbar's height makes the content start below the navbar; a
            // collapsed navbar overlaps the content instead.
            mContent.setPadding(0, mNavBar.getNavBarHeight(), 0, 0);
        }
        setContentView(root);
    }

    /**
     * Subclasses override this to lay the navbar over the content. It is read only once, in
     * onCreate.
     */
    public boolean isNavbarCollapsed() {
        return false;
    }
}
