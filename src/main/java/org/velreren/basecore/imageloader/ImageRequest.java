/*
 * Holds one image load, filled by chained builder setters and read by the loaders through getters.
 * Unset builder fields stay null, false or 0, except the fetch level, which starts as FULL_FETCH.
 * Nothing is checked, so a request may carry a null uri, context or view.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.view.View;

/**
 * One image to load: from where, into which view, and whom to tell.
 */
public class ImageRequest {
    private final Context context;
    private final String uri;
    /**
     * Null for a fetch-only request; loaders then deliver only to the listener.
     */
    private final View view;
    private final AbstractImageLoader.ImageListener imageListener;
    private final boolean fullQuality;
    private final int placeholderId;
    private final AbstractImageLoader.FetchLevel fetchLevel;

    private ImageRequest(ImageRequestBuilder builder) {
        context = builder.context;
        uri = builder.uri;
        view = builder.view;
        imageListener = builder.listener;
        fullQuality = builder.fullQuality;
        placeholderId = builder.placeholderId;
        fetchLevel = builder.fetchLevel;
    }

    public Context getContext() {
        return context;
    }

    public String getUri() {
        return uri;
    }

    public View getView() {
        return view;
    }

    public AbstractImageLoader.ImageListener getImageListener() {
        return imageListener;
    }

    public boolean isFullQuality() {
        return fullQuality;
    }

    /** The drawable shown until the image arrives; 0 or less for none. */
    public int getPlaceholderId() {
        return placeholderId;
    }

    public AbstractImageLoader.FetchLevel getFetchLevel() {
        return fetchLevel;
    }

    public static class ImageRequestBuilder {
        private Context context;
        private String uri;
        private View view;
        private AbstractImageLoader.ImageListener listener;
        private boolean fullQuality;
        private int placeholderId;
        /**
         * Stays FULL_FETCH unless fetchLevel is called; passing null to fetchLevel stores null.
         */
        private AbstractImageLoader.FetchLevel fetchLevel = AbstractImageLoader.FetchLevel.FULL_FETCH;

        public ImageRequestBuilder with(Context context) {
            this.context = context;
            return this;
        }

        public ImageRequestBuilder uri(String uri) {
            this.uri = uri;
            return this;
        }

        public ImageRequestBuilder into(View view) {
            this.view = view;
            return this;
        }

        public ImageRequestBuilder listener(AbstractImageLoader.ImageListener listener) {
            this.listener = listener;
            return this;
        }

        public ImageRequestBuilder isFullQuality(boolean fullQuality) {
            this.fullQuality = fullQuality;
            return this;
        }

        public ImageRequestBuilder placeholder(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public ImageRequestBuilder fetchLevel(AbstractImageLoader.FetchLevel fetchLevel) {
            this.fetchLevel = fetchLevel;
            return this;
        }

        /**
         * Copies the current values, so changing the builder afterwards leaves the built request
         * as it was, and each build yields a separate request.
         */
        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
