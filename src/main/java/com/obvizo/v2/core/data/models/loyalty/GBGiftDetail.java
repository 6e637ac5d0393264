package com.obvizo.v2.core.data.models.loyalty;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;

import org.json.JSONObject;

import java.util.Date;

/**
 * A reward given to the user: {"id", "redeemedOn" (null until redeemed), "reward": {...}}
 */
public class GBGiftDetail extends GBBaseModel {
    private final GBReward mReward;
    private String mRedeemedOn;

    public GBGiftDetail(JSONObject json) {
        mId = json.optString("id");
        // isNull is true for an absent key as well as for JSON null. Either way the gift counts as
        // not redeemed.
        mRedeemedOn = json.isNull("redeemedOn") ? null : json.optString("redeemedOn");
        // A missing reward becomes an empty one, so getReward and isGiftValid never see null.
        mReward = new GBReward(json.optJSONObject("reward") != null ? json.optJSONObject("reward") : new JSONObject());
    }

    public GBReward getReward() {
        return mReward;
    }

    public String getRedeemedOn() {
        return mRedeemedOn;
    }

    public void setRedeemedOn(String redeemedOn) {
        mRedeemedOn = redeemedOn;
    }

    /** Not redeemed yet and not expired: it can be redeemed */
    public boolean isGiftValid() {
        Date expiry = Utils.parseDate(mReward.getWillExpireAt(), CommonConstants.FORMATERS);
        // A null expiry counts as never expiring.
        return mRedeemedOn == null && (expiry == null || expiry.after(new Date()));
    }
}
