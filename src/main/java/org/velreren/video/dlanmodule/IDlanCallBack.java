package org.velreren.video.dlanmodule;

/**
 * Callback of a DLNA cast play request.
 */
public interface IDlanCallBack {

    Object onDlanCallback(int id, Object... args);
}
