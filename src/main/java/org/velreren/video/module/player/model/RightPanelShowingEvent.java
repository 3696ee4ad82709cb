package org.velreren.video.module.player.model;

/**
 * A right-hand panel of the given type is showing.
 */
public class RightPanelShowingEvent extends PlayerEvent {
    private int mPanelType;

    public RightPanelShowingEvent(int panelType) {
        super(RIGHT_PANEL_SHOWING);
        mPanelType = panelType;
    }

    public int getPanelType() {
        return mPanelType;
    }
}
