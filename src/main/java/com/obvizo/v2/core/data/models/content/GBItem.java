package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An item of content from the backend. Its JSON is kept whole: each kind reads its own members from it.
 * The kind is named by the "type" member.
 */
public class GBItem {
    /**
     * Shared with the subclasses, which read their own members from it. It is kept as given, so
     * toJson returns this same object.
     */
    protected final JSONObject mJson;

    /**
     * json must not be null: the getters use it without a check.
     */
    protected GBItem(JSONObject json) {
        mJson = json;
    }

    /** The item of the kind that the JSON's "type" names; a plain GBItem for an unknown type */
    public static GBItem fromJson(JSONObject json) {
        // json must not be null. Kinds added here need a case in getItemType too, or they count as
        // OTHER there.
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

    public String getAuthor() {
        return mJson.optString("author");
    }

    public String getAuthorAvatarUrl() {
        return mJson.optString("authoravatar");
    }

    /** The thumbnail of the size ("medium", "large", "xlarge") from "thumbnails", else the single "thumbnail" */
    private String thumbnail(String size) {
        JSONObject thumbnails = mJson.optJSONObject("thumbnails");
        // An empty entry for the size also falls back to the single "thumbnail".
        String url = thumbnails != null ? thumbnails.optString(size) : "";
        return url.isEmpty() ? mJson.optString("thumbnail") : url;
    }

    public String getMediumThumbnailByDensity() {
        return thumbnail("medium");
    }

    public String getLargeThumbnailByDensity() {
        return thumbnail("large");
    }

    public String getXLargeThumbnailByDensity() {
        return thumbnail("xlarge");
    }

    /** The template with each [TAG] replaced by the item's member of that name (lower case); "" for none */
    public String replaceTagsInString(String template) {
        if (template == null) {
            return "";
        }
        // Tags are letters and underscores only; "[Title]" reads "title", and a tag with no member
        // becomes "".
        Matcher m = Pattern.compile("\\[([A-Za-z_]+)\\]").matcher(template);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps $ and \ in the values literal instead of reading them as
            // group references.
            m.appendReplacement(out, Matcher.quoteReplacement(mJson.optString(m.group(1).toLowerCase(Locale.ROOT))));
        }
        // Trimmed, so tags that come out empty at either end leave no stray spaces.
        return m.appendTail(out).toString().trim();
    }

    /** The infos line of a cell, from the widget's infos content type */
    public String formatSubtitleWithInfosContentType(String infosContentType) {
        return replaceTagsInString(infosContentType);
    }

    /** The text of a cell, from the widget's text content type */
    public String formatTextWithTextContentType(String textContentType) {
        return replaceTagsInString(textContentType);
    }

    /** The distance to the item when the backend gives it ("distance", in metres), else "" */
    protected String formatDistance() {
        if (!mJson.has("distance")) {
            return "";
        }
        // Under 1000: rounded metres, e.g. 842.6 gives "843 m". From 1000: km with one decimal,
        // e.g. 1534 gives "1.5 km". Locale.ROOT keeps the dot as the decimal mark.
        double metres = mJson.optDouble("distance");
        return metres < 1000 ? String.format(Locale.ROOT, "%d m", Math.round(metres)) : String.format(Locale.ROOT, "%.1f km", metres / 1000);
    }

    @Override
    public boolean equals(Object o) {
        // The same concrete class and the same id are needed, so a GBEvent and a GBArticle with
        // one id differ. Two items without ids are equal, as both read "".
        return o instanceof GBItem && o.getClass() == getClass() && ((GBItem) o).getId().equals(getId());
    }

    @Override
    public int hashCode() {
        // Matches equals: equal items share an id, so they share a hash.
        return getId().hashCode();
    }

    // ===================================================================
    // Detail screens: the item's page, sharing and comments

    public String getUrl() {
        // null, not "", when absent.
        return mJson.optString("url", null);
    }

    public String getThumbnail() {
        return thumbnail("large");
    }

    public String getDate() {
        return mJson.optString("date");
    }

    /** The HTML content */
    public String getContent() {
        return mJson.optString("content");
    }

    public String getSubtitle() {
        return mJson.optString("subtitle");
    }

    /** The page layout the item asks for ("GBArticleContentTemplateTypeBanner" ...); null for the section's */
    public String getContentTemplate() {
        // null when absent, so the section's template applies.
        return mJson.optString("contenttemplate", null);
    }

    public boolean isCommentsEnabled() {
        return mJson.optBoolean("commentsenabled");
    }

    public String getCommentsUrl() {
        return mJson.optString("commentsurl", null);
    }

    public String getCommentsPostUrl() {
        // Falls back to the comments url, itself null when absent.
        return mJson.optString("commentsposturl", getCommentsUrl());
    }

    public int getNbComments() {
        return mJson.optInt("nbcomments");
    }

    public String getDisqusUrl() {
        return mJson.optString("disqusurl", null);
    }

    public String getDisqusIdentifier() {
        // Falls back to the item's id.
        return mJson.optString("disqusidentifier", getId());
    }

    // ===================================================================
    // Events and places: where they are, how to reach them, their photos

    /** The member as a string; null when absent or null (optString would give "null") */
    protected String optStringOrNull(String key) {
        return mJson.isNull(key) ? null : mJson.optString(key);
    }

    public String getAddress() {
        return mJson.optString("address");
    }

    public String getLatitude() {
        return optStringOrNull("latitude");
    }

    public String getLongitude() {
        return optStringOrNull("longitude");
    }

    public String getPhoneNumber() {
        return mJson.optString("phonenumber");
    }

    /** The phone number as a tel: url */
    public String getPhoneNumberUrl() {
        // Only digits, +, * and # are kept; e.g. "+33 1 23" gives "tel:+33123". With no number
        // this is "tel:" alone.
        return "tel:" + getPhoneNumber().replaceAll("[^0-9+*#]", "");
    }

    public String getEmail() {
        return mJson.optString("email");
    }

    public java.util.List<GBItemPhoto> getImages() {
        java.util.List<GBItemPhoto> photos = new java.util.ArrayList<>();
        org.json.JSONArray images = mJson.optJSONArray("images");
        // No "images" gives an empty list; entries that are not objects are skipped.
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            if (image != null) {
                photos.add(new GBItemPhoto(image.optString("id"), image.optString("url")));
            }
        }
        return photos;
    }

    // ===================================================================
    // Bookmarks and search: the kind of page an item opens, the section it comes from

    public enum GBItemType {
        ARTICLE, EVENT, MAPS, PHOTO, SOUND, VIDEO, OTHER
    }

    /**
     * "soundcloud", "user", "liveplus" and unknown types are OTHER.
     */
    public GBItemType getItemType() {
        switch (mJson.optString("type")) {
            case "article": return GBItemType.ARTICLE;
            case "event": return GBItemType.EVENT;
            case "map": return GBItemType.MAPS;
            case "photo": return GBItemType.PHOTO;
            case "sound": return GBItemType.SOUND;
            case "video": return GBItemType.VIDEO;
            default: return GBItemType.OTHER;
        }
    }

    /** The section the backend found the item in (a search result's "sectionid") */
    public String getParentSectionId() {
        return optStringOrNull("sectionid");
    }

    /** The date of the string, or null for no valid date */
    public java.util.Date getDateObject(String date) {
        try {
            // A new format on each call, as a SimpleDateFormat can't be shared between threads.
            // The pattern has no zone, so the date reads as device local time.
            return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).parse(date);
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
