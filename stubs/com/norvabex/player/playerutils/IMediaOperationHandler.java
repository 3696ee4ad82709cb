package com.norvabex.player.playerutils;

/**
 * Stand-in for the native media editor's callback (see MediaOperation): progress, completion and
 * errors of one operation, the results as JSON.
 */
public interface IMediaOperationHandler {

    void OnComplete(String json);

    void OnError(String json);

    void OnProgress(float progress);
}
