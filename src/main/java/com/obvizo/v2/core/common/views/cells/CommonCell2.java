package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

/**
 * A list cell: subclasses inflate their content into its R.id.cell_content
 */
public class CommonCell2 extends FrameLayout {

    public CommonCell2(Context context) {
        this(context, null);
    }

    public CommonCell2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCell2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so R.id.cell_content exists as soon as this constructor returns
        // and subclasses can fill it.
        LayoutInflater.from(context).inflate(R.layout.common_cell2, this, true);
    }

    /** Applies the style of the section's cells */
    public void initUI(CommonListCellBaseUIParameters params) {
        setBackgroundColor(params.mCellBackgroundColor);
    }

    // Sounds

    /** The cells' padding around the content */
    public void addCommonPadding() {
        // Applies 8dp to each side of the content only. The cell's background still reaches its
        // edges.
        int padding = com.obvizo.v2.core.common.utils.ui.UiUtils.convertDpToPixel(8);
        findViewById(com.obvizo.joelho1.R.id.cell_content).setPadding(padding, padding, padding, padding);
    }
}
