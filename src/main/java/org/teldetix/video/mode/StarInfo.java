/*
 * Serializable holder of a star's id, name and picture URL, read and written through plain
 * accessors.
 */
package org.teldetix.video.mode;

import java.io.Serializable;

/**
 * A star of a video: id, name and avatar (icon) URL.
 */
public class StarInfo implements Serializable {
    private String id;
    private String name;
    private String iconUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The avatar URL is the same field that setIconUrl writes; there is no separate avatar value.
     */
    public String getAvatarUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
