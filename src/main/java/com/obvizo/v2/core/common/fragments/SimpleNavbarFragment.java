package com.obvizo.v2.core.common.fragments;

import com.obvizo.recyclerindicator.GBRecyclerView;
import androidx.recyclerview.widget.RecyclerView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;

/**
 * A section's page: its content, under the section's navbar
 */
public class SimpleNavbarFragment extends Fragment {
    protected static final String BUNDLE_SECTION_ID = "sectionId";
    protected static final String BUNDLE_PAGE_ID = "pageId";

    protected String mSectionId;
    /**
     * The value -1 stands for no page id.
     */
    protected int mPageId = -1;
    protected CommonNavbar mNavbar;
    /** The navbar's button that opens the menu of sections, when the page is a root section */
    protected View mMenuButton;
    private ViewGroup mContentView;

    /** Sets the arguments of the fragment to the section and page, and returns them */
    public Bundle createBundle(String sectionId, int pageId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SECTION_ID, sectionId);
        bundle.putInt(BUNDLE_PAGE_ID, pageId);
        setArguments(bundle);
        // The fields are set right away, so they can be used before onCreate. onCreate reads them
        // again from the arguments, which also covers a fragment recreated by the system.
        recoverBundle(bundle);
        return bundle;
    }

    protected void recoverBundle(Bundle bundle) {
        if (bundle != null) {
            mSectionId = bundle.getString(BUNDLE_SECTION_ID);
            mPageId = bundle.getInt(BUNDLE_PAGE_ID, -1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recoverBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.simple_navbar_fragment, container, false);
        mContentView = root.findViewById(R.id.fragment_content);
        mNavbar = NavbarUtils.generateNavbar(getActivity(), mSectionId, mPageId, false, false,
                (ViewGroup) root.findViewById(R.id.navbar_container));
        // Only pages hosted by HomeRootActivity get the sections menu button. The click handler
        // casts the activity on the strength of this check.
        if (getActivity() instanceof HomeRootActivity) {
            mMenuButton = CommonNavbarButton.createMenuButton(getActivity(), mSectionId);
            mNavbar.addLeftButton(mMenuButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeRootActivity) getActivity()).showSectionsMenu();
                }
            });
        }
        return root;
    }

    /** The container of the page's content */
    public ViewGroup getContentView() {
        return mContentView;
    }

    /** The page shows its section's categories (no category bar in this build: pages only opt out) */
    protected boolean mLocalCategoryEnabled = true;

    /** The navbar lies over the content, which starts under it, and slides away as the content scrolls */
    protected boolean isNavbarCollapsed() {
        return false;
    }

    /** Moves a collapsed navbar as the list scrolls */
    public void attachNavbarToScroll(GBRecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // This is checked on every scroll, so the navbar follows only while the page says
                // it is collapsed.
                if (isNavbarCollapsed()) {
                    int y = view.computeVerticalScrollOffset();
                    // y - dy is the offset before this scroll. For example, an offset of 120 after
                    // a dy of 20 gives 100.
                    mNavbar.notifyScrollChanged(y, y - dy, 0);
                }
            }
        });
    }
}
