package com.obvizo.v2.core.widgets.content.live.indicators;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;

/**
 * The live radio cells: on air or off air as the stream says
 */
public abstract class GBWidgetLiveBannerBaseIndicator extends WidgetBaseIndicator<GBWidgetLive, CommonListCellBaseUIParameters> {

    public GBWidgetLiveBannerBaseIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    /**
     * Asks the stream on each call, so a refresh reflects the current on-air state. The item must
     * hold a live stream.
     */
    protected boolean checkIfLiveIsOn() {
        return getObjectData().getLive().isOnAir();
    }
}
