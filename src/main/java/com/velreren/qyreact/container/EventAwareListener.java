package com.velreren.qyreact.container;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * A page (activity or fragment) that handles the events its RN view sends up from JS.
 */
public interface EventAwareListener {
    void handleEvent(String uniqueId, ReadableMap map, Promise promise);
}
