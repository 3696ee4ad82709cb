package org.teldetix.video.constants;

/**
 * The kind of video a download pingback is about; SURROUND is a panoramic (surround) video.
 */
public enum VIDEO_TYPE {
    SURROUND
}
