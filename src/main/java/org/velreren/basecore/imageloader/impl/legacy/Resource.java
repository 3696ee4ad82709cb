/*
 * Wraps a value with a byte size that the subclass's calculateSize computes once, at construction;
 * getBitmapSize gives bitmap byte counts for such sizes.
 */
package org.velreren.basecore.imageloader.impl.legacy;

import android.graphics.Bitmap;
import android.os.Build;

public abstract class Resource<T> {

    private T resource;
    private int size;

    public Resource(T resource) {
        this.resource = resource;
        // calculateSize runs before subclass fields are set, so it must use only its argument.
        this.size = calculateSize(resource);
    }

    public T getResource() {
        return resource;
    }

    public int getSize() {
        return size;
    }

    protected abstract int calculateSize(T resource);

    public static int getBitmapSize(Bitmap bitmap) {
        int bitmapSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                bitmapSize = bitmap.getAllocationByteCount();
            } catch (Exception e) {
                bitmapSize = bitmap.getByteCount();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            bitmapSize = bitmap.getByteCount();
        } else {
            // Row bytes times height, e.g. 400 × 100 = 40000 bytes.
            bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
        }
        return bitmapSize;
    }

}
