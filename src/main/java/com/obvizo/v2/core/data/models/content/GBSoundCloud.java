package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A SoundCloud track
 */
public class GBSoundCloud extends GBItem {

    public GBSoundCloud(JSONObject json) {
        super(json);
    }

    /** The track's stream, which the player plays */
    public String getStreamUrl() {
        return mJson.optString("stream_url");
    }

    public long getPlaybackCount() {
        return mJson.optLong("playback_count");
    }

    public long getNbFavoritings() {
        return mJson.optLong("favoritings_count");
    }

    /** In milliseconds */
    public long getDuration() {
        return mJson.optLong("duration");
    }

    /** The artwork in 300 pixels ("artwork_url" is SoundCloud's "-large" 100-pixel one) */
    public String getCover300() {
        // With no "artwork_url" this is "" as well, since getThumbnail reads the same member.
        String url = mJson.optString("artwork_url", getThumbnail());
        // E.g. ".../abc-large.jpg" becomes ".../abc-t300x300.jpg"; urls without "-large." are left
        // unchanged.
        return url.replace("-large.", "-t300x300.");
    }

    /** How long ago the track was made ("created_at", SoundCloud's "yyyy/MM/dd HH:mm:ss Z"), in words */
    public String getAgoString() {
        java.util.Date d = com.obvizo.v2.core.common.utils.Utils.parseDate(mJson.optString("created_at"), new String[] {"yyyy/MM/dd HH:mm:ss Z"});
        // Relative to now, e.g. "3 days ago"; "" when "created_at" can't be read.
        return d == null ? "" : android.text.format.DateUtils.getRelativeTimeSpanString(d.getTime()).toString();
    }

    @Override
    public String getUrl() {
        // SoundCloud's page of the track, not its stream.
        return mJson.optString("permalink_url", null);
    }

    @Override
    public String getThumbnail() {
        return mJson.optString("artwork_url");
    }
}
