package com.obvizo.v2.core.common.music.utils;

/** Receives the songs of a live stream as its player reads them */
public interface IMetadataListener {
    /** The stream's songs, oldest first: the last is the one on air */
    void onIceCastMetadata(MetadataList metadataList);

    /** The stream failed; fatal when it cannot play at all */
    void onError(String error, boolean fatal);
}
