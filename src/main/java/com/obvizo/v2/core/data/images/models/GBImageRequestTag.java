package com.obvizo.v2.core.data.images.models;

import kotlinx.coroutines.Job;

/**
 * The tag of a view waiting for an image: the download's job and the url it shows
 */
public class GBImageRequestTag {
    public final Job mJob;
    public final String mUrl;

    /**
     * Both fields are final, so a new request needs a new tag.
     */
    public GBImageRequestTag(Job job, String url) {
        mJob = job;
        mUrl = url;
    }
}
