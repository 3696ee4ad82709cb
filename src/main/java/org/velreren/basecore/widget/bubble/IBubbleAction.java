package org.velreren.basecore.widget.bubble;

import android.view.ViewGroup;

/**
 * How a bubble appears and goes away (e.g. an animation); hideAction removes the bubble's view
 * from its parent when it is done.
 */
public interface IBubbleAction {

    void showAction(Bubble bubble);

    void hideAction(ViewGroup parent, Bubble bubble);
}
