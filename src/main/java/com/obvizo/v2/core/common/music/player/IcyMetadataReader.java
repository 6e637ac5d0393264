/*
 * Runs on its own thread with a connection separate from the audio player's, asks the server to
 * interleave metadata, then loops: it reads and drops each block of icy-metaint audio bytes, then
 * reads the metadata block that follows it. Titles that change go into a bounded history, which
 * resend() can rebroadcast from any thread under the same lock. close() may come from another
 * thread: it marks the reader closed and disconnects, and the blocking read then fails out of the
 * loop.
 */
package com.obvizo.v2.core.common.music.player;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the Icecast metadata of a live stream over its own connection (icy-metaint: after each block of that many
 * audio bytes, a length byte n and n*16 bytes "StreamTitle='Artist - Title';StreamUrl='...';"). Each new title, it
 * broadcasts the songs so far (METADATA_ACTION, oldest first); when the stream fails, ERROR_ACTION, and it tells its
 * callback (the player, which then stops).
 */
public class IcyMetadataReader extends Thread {
    public static final String METADATA_ACTION = "com.obvizo.v2.core.common.music.player.METADATA_ACTION";
    public static final String ERROR_ACTION = "com.obvizo.v2.core.common.music.player.ERROR_ACTION";
    public static final String EXTRA_SECTION_ID = "sectionId", EXTRA_TITLES = "titles", EXTRA_URLS = "urls",
            EXTRA_ERROR = "error", EXTRA_FATAL = "fatal";
    /**
     * With 20 titles kept, the 21st title removes the oldest.
     */
    private static final int HISTORY = 20;

    /** Told, on the reader's thread, when the stream fails */
    public interface Callback {
        void onStreamFailed(IcyMetadataReader reader);
    }

    private final Context mContext;
    private final String mUrl;
    private final String mSectionId;
    private final Callback mCallback;
    /**
     * Each entry is {title, url}, and the url is null when the block has no StreamUrl; it is
     * locked on itself because run() writes it while resend() may read it from another thread.
     */
    private final List<String[]> mSongs = new ArrayList<>();
    /**
     * Volatile because close() sets these from another thread while run() reads them.
     */
    private volatile boolean mClosed;
    private volatile HttpURLConnection mConnection;

    public IcyMetadataReader(Context context, String url, String sectionId, Callback callback) {
        mCallback = callback;
        mContext = context.getApplicationContext();
        mUrl = url;
        mSectionId = sectionId;
    }

    @Override
    public void run() {
        try {
            mConnection = (HttpURLConnection) new URL(mUrl).openConnection();
            // Without this request header the server sends no icy-metaint, and the reader fails
            // below.
            mConnection.setRequestProperty("Icy-MetaData", "1");
            mConnection.setConnectTimeout(10000);
            mConnection.setReadTimeout(30000);
            if (mConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + mConnection.getResponseCode() + " " + mUrl);
            }
            // getHeaderFieldInt gives the default 0 when the header is absent or not a number, so
            // both cases end in the same error.
            int metaint = mConnection.getHeaderFieldInt("icy-metaint", 0);
            if (metaint <= 0) {
                throw new IOException("No Icecast metadata in " + mUrl);
            }
            DataInputStream in = new DataInputStream(new BufferedInputStream(mConnection.getInputStream()));
            // Reused for every audio block; its contents are never looked at.
            byte[] audio = new byte[metaint];
            while (!mClosed) {
                // readFully blocks until the whole block has arrived and throws EOFException if
                // the stream ends, which lands in the catch.
                in.readFully(audio);
                // The length byte is 0..255 and counts 16-byte units, so a byte of 3 reads 48
                // bytes and the most is 4080.
                byte[] meta = new byte[in.readUnsignedByte() * 16];
                in.readFully(meta);
                // A length of 0 means no metadata in this interval.
                if (meta.length > 0) {
                    onMetadata(new String(meta, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException | RuntimeException e) {
            // After close(), the disconnect makes the read throw, and this check keeps that from
            // being reported as a failure.
            if (!mClosed) {
                // String.valueOf turns a null message into "null" rather than failing.
                mContext.sendBroadcast(intent(ERROR_ACTION).putExtra(EXTRA_ERROR, String.valueOf(e.getMessage())).putExtra(EXTRA_FATAL, true));
                mCallback.onStreamFailed(this);
            }
        } finally {
            // Also runs when the loop ends normally or after an error, so the connection is always
            // released.
            close();
        }
    }

    private void onMetadata(String meta) {
        String title = field(meta, "StreamTitle");
        synchronized (mSongs) {
            // Only the last title is compared, so A, B, A adds A again, while a repeated A is
            // dropped.
            if (title == null || (!mSongs.isEmpty() && title.equals(mSongs.get(mSongs.size() - 1)[0]))) {
                return;
            }
            mSongs.add(new String[] {title, field(meta, "StreamUrl")});
            if (mSongs.size() > HISTORY) {
                mSongs.remove(0);
            }
        }
        // Sent outside the lock; resend takes the lock itself only to copy.
        resend();
    }

    private static String field(String meta, String name) {
        // The lazy match stops at the first "';", so a title containing "';" is cut there.
        Matcher m = Pattern.compile(name + "='(.*?)';").matcher(meta);
        return m.find() ? m.group(1) : null;
    }

    /** Broadcasts the songs so far again, if any */
    public void resend() {
        // Copied under the lock and broadcast outside it, so a new title arriving meanwhile cannot
        // change the arrays.
        String[] titles, urls;
        synchronized (mSongs) {
            if (mSongs.isEmpty()) {
                return;
            }
            // Parallel arrays: index i of titles and urls belongs to the same song.
            titles = new String[mSongs.size()];
            urls = new String[mSongs.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = mSongs.get(i)[0];
                urls[i] = mSongs.get(i)[1];
            }
        }
        mContext.sendBroadcast(intent(METADATA_ACTION).putExtra(EXTRA_TITLES, titles).putExtra(EXTRA_URLS, urls));
    }

    private Intent intent(String action) {
        // setPackage keeps the broadcast inside this app, and the section id lets each receiver
        // ignore other sections' streams.
        return new Intent(action).setPackage(mContext.getPackageName()).putExtra(EXTRA_SECTION_ID, mSectionId);
    }

    /** Stops reading */
    public void close() {
        // The flag is set before the disconnect, so the catch in run() already sees the reader as
        // closed.
        mClosed = true;
        // Read once into a local, because run() may assign the field concurrently.
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
