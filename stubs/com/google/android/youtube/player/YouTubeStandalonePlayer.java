// Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer (a jar no registry serves): builds the intent
// of YouTube's standalone player activity, which no app here answers.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public final class YouTubeStandalonePlayer {
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        return new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START")
                .putExtra("developer_key", developerKey).putExtra("video_id", videoId);
    }

    /** The result the player returned; SERVICE_MISSING when it never ran */
    public static YouTubeInitializationResult getReturnedInitializationResult(Intent intent) {
        String name = intent == null ? null : intent.getStringExtra("initialization_result");
        return name == null ? YouTubeInitializationResult.SERVICE_MISSING : YouTubeInitializationResult.valueOf(name);
    }
}
