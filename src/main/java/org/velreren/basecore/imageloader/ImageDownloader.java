package org.velreren.basecore.imageloader;

import java.io.InputStream;

/**
 * Fetches an image's bytes by url.
 */
public interface ImageDownloader {

    void downloadImage(String url, Callback callback);

    /** The image's stream, or null when it can't be fetched. */
    InputStream downloadImageSync(String url);

    interface Callback {
        /** The stream is closed once this returns. */
        void onResponse(InputStream inputStream, int contentLength);

        void onFailure(Exception e);
    }
}
