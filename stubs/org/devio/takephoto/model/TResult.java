/*
 * Stand-in for the TakePhoto library (org.devio.takephoto, not served by the registry): the members the
 * app calls, written from its caller (ticket rn/RnActivity, which picks a gallery photo for an RN page).
 */
package org.devio.takephoto.model;

import java.util.ArrayList;

/** The images of one pick. */
public class TResult {

    private final ArrayList<TImage> images = new ArrayList<>();

    public static TResult of(TImage image) {
        TResult result = new TResult();
        if (image != null) {
            result.images.add(image);
        }
        return result;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
