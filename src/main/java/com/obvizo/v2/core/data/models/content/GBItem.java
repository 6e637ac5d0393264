package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * An item of content from the backend. Its JSON is kept whole: each kind reads its own members from it.
 * The kind is named by the "type" member.
 */
public class GBItem {
    protected final JSONObject mJson;

    protected GBItem(JSONObject json) {
        mJson = json;
    }

    /** The item of the kind that the JSON's "type" names; a plain GBItem for an unknown type */
    public static GBItem fromJson(JSONObject json) {
        switch (json.optString("type")) {
            case "article": return new GBArticle(json);
            case "event": return new GBEvent(json);
            case "map": return new GBMaps(json);
            case "photo": return new GBPhoto(json);
            case "sound": return new GBSound(json);
            case "soundcloud": return new GBSoundCloud(json);
            case "video": return new GBVideo(json);
            case "user": return new GBUser(json);
            case "liveplus": return new GBLivePlus(json);
            default: return new GBItem(json);
        }
    }

    public JSONObject toJson() {
        return mJson;
    }

    public String getId() {
        return mJson.optString("id");
    }

    public String getTitle() {
        return mJson.optString("title");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GBItem && o.getClass() == getClass() && ((GBItem) o).getId().equals(getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
