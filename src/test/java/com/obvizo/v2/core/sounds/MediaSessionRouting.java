/*
 * Routes media controls and metadata between one media session and its controllers in Robolectric
 * tests, through static fields that the three shadow classes share. The Session shadow records the
 * callback, its handler and the latest metadata. The Controller shadow registers each controller
 * as it is built and gives it the metadata already set. The Transport shadow turns each transport
 * control into a call on the recorded callback, posted on the recorded handler. Because the state
 * is static, a second session replaces the first one's callback and metadata.
 */
package com.obvizo.v2.core.sounds;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The system's media session service, which Robolectric leaves out: the controllers' transport controls reach the
 * session's callback (on its handler) and the session's metadata reaches the controllers. One session at a time.
 * Use with @Config(shadows = {MediaSessionRouting.Session.class, MediaSessionRouting.Controller.class,
 * MediaSessionRouting.Transport.class}).
 */
public class MediaSessionRouting {
    private static MediaSession.Callback sCallback;
    private static Handler sHandler;
    private static MediaMetadata sMetadata;
    /**
     * Every controller built so far, in creation order; setMetadata notifies each of them.
     */
    private static final List<MediaController> sControllers = new ArrayList<>();

    /**
     * Posting runs the callback on the session's handler after the control call has returned;
     * while no callback is set, controls are dropped.
     */
    private static void post(Runnable command) {
        if (sCallback != null) {
            sHandler.post(command);
        }
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            sCallback = callback;
            // With no handler given, the callback runs on the looper of the thread that sets it.
            sHandler = handler != null ? handler : new Handler(Looper.myLooper());
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            sMetadata = metadata;
            // Iterating over a copy lets a metadata listener build another controller without a
            // ConcurrentModificationException; sMetadata is already updated, so such a controller
            // still starts with the new metadata.
            for (MediaController controller : new ArrayList<>(sControllers)) {
                ((ShadowMediaController) org.robolectric.shadow.api.Shadow.extract(controller)).executeOnMetadataChanged(metadata);
            }
        }

        @Implementation
        protected MediaSessionManager.RemoteUserInfo getCurrentControllerInfo() {
            // Reports the caller as a fixed package with this process's own pid and uid.
            return new MediaSessionManager.RemoteUserInfo("com.obvizo.joelho1", Process.myPid(), Process.myUid());
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController mReal;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // A controller created after the session has published metadata starts with it; before
            // any metadata is set this passes null.
            setMetadata(sMetadata);
            sControllers.add(mReal);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Transport {
        @Implementation
        protected void play() {
            // The lambda reads sCallback when the task runs, so a callback replaced between
            // posting and running receives the call.
            post(() -> sCallback.onPlay());
        }

        @Implementation
        protected void pause() {
            post(() -> sCallback.onPause());
        }

        @Implementation
        protected void seekTo(long position) {
            post(() -> sCallback.onSeekTo(position));
        }

        @Implementation
        protected void skipToNext() {
            post(() -> sCallback.onSkipToNext());
        }

        @Implementation
        protected void skipToPrevious() {
            post(() -> sCallback.onSkipToPrevious());
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            post(() -> sCallback.onPlayFromMediaId(mediaId, extras));
        }

        @Implementation
        protected void sendCustomAction(String action, Bundle args) {
            post(() -> sCallback.onCustomAction(action, args));
        }
    }
}
