/*
 * Sizes a GifDrawable as twice its first frame's bitmap size plus its raw data length.
 */
package org.velreren.basecore.imageloader.impl.legacy;

import org.velreren.basecore.imageloader.gif.GifDrawable;

public class GifDrawableResource extends Resource<GifDrawable> {

    public GifDrawableResource(GifDrawable resource) {
        super(resource);
    }

    @Override
    protected int calculateSize(GifDrawable resource) {
        int size = 0;
        // For example, a 40000-byte frame with 5000 data bytes gives 85000.
        size += getBitmapSize(resource.getFirstFrame()) * 2;
        size += resource.getData().length;
        return size;
    }
}
