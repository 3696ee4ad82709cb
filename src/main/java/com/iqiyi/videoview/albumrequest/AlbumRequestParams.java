/*
 * Holds the album id for a request. It starts as an empty string, and setAlbumId stores whatever
 * it is given, including null.
 */
package com.iqiyi.videoview.albumrequest;

public class AlbumRequestParams {

    private String albumId = "";

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

}
