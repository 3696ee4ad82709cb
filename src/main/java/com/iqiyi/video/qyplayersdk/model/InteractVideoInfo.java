/*
 * Holds a video's interaction script URL, interaction type and enabled flag, each set through its
 * own setter. Until set, the fields keep Java defaults: null, 0 and false.
 */
package com.iqiyi.video.qyplayersdk.model;

/**
 * Interaction settings of a video (play info "operationVideoInfo").
 */
public class InteractVideoInfo {
    private String interaction_script_url;
    private int interaction_type;
    private boolean is_enabled_interaction;

    public void setInteraction_script_url(String interaction_script_url) {
        this.interaction_script_url = interaction_script_url;
    }

    public void setInteraction_type(int interaction_type) {
        this.interaction_type = interaction_type;
    }

    public void setIs_enabled_interaction(boolean is_enabled_interaction) {
        this.is_enabled_interaction = is_enabled_interaction;
    }
}
