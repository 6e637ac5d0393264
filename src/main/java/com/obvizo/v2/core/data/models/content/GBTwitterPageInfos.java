/*
 * Parses a Twitter page response once, in the constructor. The "user" object is kept for the
 * getters, which read Twitter's user fields from it, and each entry of "tweets" becomes a GBTweet
 * in the same order. The list is built then and returned as is.
 */
package com.obvizo.v2.core.data.models.content;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A Twitter account's page: its user ("user", in Twitter's user fields) and its latest tweets ("tweets")
 */
public class GBTwitterPageInfos {
    private final JSONObject mUser;
    private final List<GBTweet> mTweets = new ArrayList<>();

    public GBTwitterPageInfos(JSONObject json) {
        JSONObject user = json.optJSONObject("user");
        // An absent user becomes an empty object, so the getters give "" or 0 instead of failing.
        mUser = user != null ? user : new JSONObject();
        JSONArray tweets = json.optJSONArray("tweets");
        for (int i = 0; tweets != null && i < tweets.length(); i++) {
            mTweets.add(new GBTweet(tweets.optJSONObject(i)));
        }
    }

    public String getUserId() {
        return mUser.optString("id_str");
    }

    public String getScreenName() {
        return mUser.optString("screen_name");
    }

    public String getName() {
        return mUser.optString("name");
    }

    public String getProfileImage() {
        return mUser.optString("profile_image_url_https");
    }

    public String getBannerImage() {
        return mUser.optString("profile_banner_url");
    }

    public int getTweetsCount() {
        return mUser.optInt("statuses_count");
    }

    public int getFollowersCount() {
        return mUser.optInt("followers_count");
    }

    /**
     * Twitter names the accounts a user follows "friends".
     */
    public int getFollowingCount() {
        return mUser.optInt("friends_count");
    }

    public List<GBTweet> getTweets() {
        return mTweets;
    }
}
