package com.obvizo.v2.core.data.models.loyalty;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * What a gift gives: its texts, its icon (an absolute url or one relative to the backend), its detail background
 * and when it expires
 */
public class GBReward implements Serializable {
    private final String mTitle, mDescription, mReward, mIconUrl, mDetailBackgroundImageUrl, mWillExpireAt;
    private final boolean mIconEnabled, mIconColored;

    public GBReward(JSONObject json) {
        // Absent texts become "" rather than null.
        mTitle = json.optString("title");
        mDescription = json.optString("description");
        mReward = json.optString("reward");
        // The null fallback keeps absent urls and expiry null rather than "", which
        // getWillExpireAt and isIconEnabled rely on.
        mIconUrl = json.optString("iconUrl", null);
        mDetailBackgroundImageUrl = json.optString("detailBackgroundImageUrl", null);
        mWillExpireAt = json.optString("willExpireAt", null);
        // Without "iconEnabled", the icon is on only when an icon url was given.
        mIconEnabled = json.optBoolean("iconEnabled", mIconUrl != null);
        // When absent this is false, so the icon is tinted.
        mIconColored = json.optBoolean("iconColored");
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getReward() {
        return mReward;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getDetailBackgroundImageUrl() {
        return mDetailBackgroundImageUrl;
    }

    /** In one of CommonConstants.FORMATERS; null when it never expires */
    public String getWillExpireAt() {
        return mWillExpireAt;
    }

    public boolean isIconEnabled() {
        return mIconEnabled;
    }

    /** The icon keeps its colours; else it is tinted with the settings' icon colour */
    public boolean isIconColored() {
        return mIconColored;
    }
}
