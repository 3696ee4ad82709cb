/*
 * Carries a selected tab position from native code to JS. It is built with the tab layout's view
 * tag and the index, then dispatched under the name "tabSelected" with a payload holding that
 * position.
 */
package com.velreren.rntablayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * A tab was selected: sent to JS as "tabSelected" (the onTabSelected prop) with its position.
 */
public class TabSelectedEvent extends Event<TabSelectedEvent> {
    private final int position;

    public TabSelectedEvent(int viewId, int position) {
        super(viewId);
        this.position = position;
    }

    @Override
    public String getEventName() {
        return "tabSelected";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap data = Arguments.createMap();
        data.putInt("position", position);
        // The view tag routes the event to that layout's JS component; position 2 arrives as
        // {"position": 2}.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
    }
}
