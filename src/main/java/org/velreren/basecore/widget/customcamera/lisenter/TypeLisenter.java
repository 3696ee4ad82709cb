package org.velreren.basecore.widget.customcamera.lisenter;

/**
 * Told which of the other buttons of {@link org.velreren.basecore.widget.customcamera.CaptureLayout}
 * was pressed.
 */
public interface TypeLisenter {
    void cancel();

    void confirm();

    void toAlbum();
}
