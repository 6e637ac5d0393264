/*
 * Receives both the metadata and the error broadcasts of the live reader, drops those of other
 * sections, and hands the rest to the listener.
 */
package com.obvizo.v2.core.common.music.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.music.player.IcyMetadataReader;

/** Turns the live player's broadcasts of a section's stream into calls of its listener: its songs, or its error */
public class MetadataBroadcastReceiver extends BroadcastReceiver {
    private final IMetadataListener mListener;
    private final String mSectionId;

    public MetadataBroadcastReceiver(IMetadataListener listener, String sectionId) {
        mListener = listener;
        mSectionId = sectionId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no section id also fails this check and is ignored.
        if (!mSectionId.equals(intent.getStringExtra(IcyMetadataReader.EXTRA_SECTION_ID))) {
            return;
        }
        if (IcyMetadataReader.ERROR_ACTION.equals(intent.getAction())) {
            // A missing fatal extra counts as fatal.
            mListener.onError(intent.getStringExtra(IcyMetadataReader.EXTRA_ERROR), intent.getBooleanExtra(IcyMetadataReader.EXTRA_FATAL, true));
            return;
        }
        // Any action other than the error is read as metadata; urls must be at least as long as
        // titles, index for index.
        String[] titles = intent.getStringArrayExtra(IcyMetadataReader.EXTRA_TITLES);
        String[] urls = intent.getStringArrayExtra(IcyMetadataReader.EXTRA_URLS);
        // The capacity equals the number of titles, so all are kept (at least one, by
        // MetadataList).
        MetadataList list = new MetadataList(titles.length);
        for (int i = 0; i < titles.length; i++) {
            list.add(new IceCastMetadata(titles[i], urls[i]));
        }
        mListener.onIceCastMetadata(list);
    }
}
