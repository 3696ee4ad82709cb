package com.norvabex.player.playerutils;

/**
 * Stand-in for the native media editor (JNI, the maker's, can't be had): no native library loads
 * here, so every operation started ends at once in the handler's OnError, and stop has nothing to
 * stop.
 */
public class MediaOperation {

    public MediaOperation(int type) {
    }

    public void start(IMediaOperationHandler handler, String json) {
        handler.OnError("{\"error\":\"native media editor not loaded\"}");
    }

    public void stop() {
    }
}
