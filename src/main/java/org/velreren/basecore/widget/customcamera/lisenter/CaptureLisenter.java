package org.velreren.basecore.widget.customcamera.lisenter;

/**
 * Told when the capture button of {@link org.velreren.basecore.widget.customcamera.CaptureLayout}
 * is pressed.
 */
public interface CaptureLisenter {
    void takePictures();
}
