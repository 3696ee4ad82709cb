/*
 * Carries a Lottie animation status string from a native view to JS. The event is built with the
 * view tag and the status, and dispatch sends it as animationStateEvent with a map holding one
 * status entry.
 */
package com.velreren.qyreact.lottie;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class AnimationStateEvent extends Event<AnimationStateEvent> {

    private String status;
    private WritableMap params;

    public static final String EVENT_NAME = "animationStateEvent";

    public AnimationStateEvent(int viewTag, String status) {
        super(viewTag);
        this.status = status;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The map is built on the first dispatch and then reused, so a later dispatch rewrites the
        // same status key.
        if (params == null) {
            params = Arguments.createMap();
        }

        params.putString("status", status);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
    }
}
