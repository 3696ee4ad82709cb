package org.velreren.video.module.api.search;

/**
 * Voice callback type of the "search" module API (IQYSearchApi).
 */
public interface IVoiceAsrCallback {
}
