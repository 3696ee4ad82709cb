/*
 * Receives mask-layer clicks as integer event types, and a live subscription status.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

public interface IMaskLayerEventClickListener {

    void onClickEvent(int eventType);

    void setLiveSubscribeStatus(int status);
}
