/*
 * Stand-in for the TakePhoto library (org.devio.takephoto, not served by the registry): the members the
 * app calls, written from its caller (ticket rn/RnActivity, which picks a gallery photo for an RN page).
 */
package org.devio.takephoto.model;

/** One picked image: where its copy and its compressed version lie. */
public class TImage {

    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
