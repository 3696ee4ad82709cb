/*
 * Carries one event between React views and their listeners: an action code, an optional event
 * name, parameter map and Promise, and the uniqueID of a target view. ReactEventManager reads
 * uniqueID to choose between delivering to one listener and to all of them.
 */
package com.velreren.qyreact.event;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

public class ReactEvent {

    /**
     * Action codes are plain ints; neither the constructor nor setAction checks the value.
     */
    public static final int ACTION_JS_EVENT = 1;
    public static final int ACTION_SEND_TO_JS = 2;
    public static final int ACTION_REACT_VIEW_DESTROY = 3;
    public static final int ACTION_CLICK = 4;
    public static final int ACTION_SHOW_LOADING = 5;
    public static final int ACTION_HIDE_LOADING = 6;


    String eventName;
    int action;
    ReadableMap readableMap;
    Promise promise;

    /**
     * Null or empty makes ReactEventManager deliver the event to every listener.
     */
    String uniqueID;

    public ReactEvent(int action) {
        this.action = action;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public ReadableMap getReadableMap() {
        return readableMap;
    }

    public void setReadableMap(ReadableMap readableMap) {
        this.readableMap = readableMap;
    }

    public Promise getPromise() {
        return promise;
    }

    public void setPromise(Promise promise) {
        this.promise = promise;
    }
}
