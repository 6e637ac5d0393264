package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer (no registry serves the library): builds the
 * intent that starts the YouTube app's standalone player on a video, with the extras the real library gives it.
 */
public final class YouTubeStandalonePlayer {
    public static final String ACTION = "com.google.android.youtube.api.StandalonePlayerActivity.START";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        return new Intent(ACTION).setPackage("com.google.android.youtube")
                .putExtra("developer_key", developerKey).putExtra("video_id", videoId)
                .putExtra("app_package", activity.getPackageName()).putExtra("autoplay", false).putExtra("lightbox_mode", false);
    }

    /** Why the player failed, from the result intent it returned */
    public static YouTubeInitializationResult getReturnedInitializationResult(Intent result) {
        try {
            return YouTubeInitializationResult.valueOf(result.getStringExtra("initialization_result"));
        } catch (RuntimeException e) {
            return YouTubeInitializationResult.UNKNOWN_ERROR;
        }
    }
}
