package com.obvizo.v2.core.data.sharing;

import android.net.Uri;

import com.obvizo.v2.core.common.utils.Utils;

/**
 * Links to Twitter's web intents
 */
public class TwitterSharer {
    private static final String FOLLOW_INTENT_URL = "https://twitter.com/intent/follow";

    /** The url that asks Twitter to follow the account, named by its id and/or its screen name */
    public static String getFollowUrlForActionView(String userId, String screenName) {
        // appendQueryParameter encodes the values.
        Uri.Builder builder = Uri.parse(FOLLOW_INTENT_URL).buildUpon();
        // Each name is added only when valid. With neither, the result is the bare follow url.
        if (Utils.isStringValid(userId)) {
            builder.appendQueryParameter("user_id", userId);
        }
        if (Utils.isStringValid(screenName)) {
            builder.appendQueryParameter("screen_name", screenName);
        }
        return builder.build().toString();
    }
}
