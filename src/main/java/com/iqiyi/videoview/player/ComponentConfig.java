/*
 * Holds the timing values for each playback phase (start, seek, buffer, preview, ad, resume,
 * replay, retry, end), with an optional view component for some of them. It is filled through
 * chained setters that each return this. Times are boxed, so null means unset. The components, the
 * overlay and the flag pair are transient, so default serialization skips them. writeObject and
 * readObject carry only the flag pair by hand, after the default fields. A deserialized copy
 * therefore has every component null.
 */
package com.iqiyi.videoview.player;

import android.util.Pair;

import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.videoview.viewcomponent.ViewComponent;
import com.iqiyi.videoview.viewcomponent.bottom.BottomContract;
import com.iqiyi.videoview.viewcomponent.landscape.LandscapeContract;
import com.iqiyi.videoview.viewcomponent.rightsetting.RightSettingComponent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ComponentConfig implements Serializable {

    /**
     * Boxed so that null means never set; every time setter takes a primitive long and autoboxes
     * it.
     */
    private Long startTime;
    /**
     * Transient, so it is not written and reads back as null after deserialization.
     */
    private transient BottomContract.BottomView startComponent;
    private Long seekTime;
    private transient BottomContract.BottomView seekComponent;
    private Long bufferTime;
    private Long previewTime;
    private transient LandscapeContract.BaseView previewComponent;
    private transient RightSettingComponent overlayComponent = null;
    private Long adTime;
    private Long resumeTime;
    private transient BottomContract.BottomView resumeComponent;
    private Long replayTime;
    private transient LandscapeContract.BaseView replayComponent;
    private Long retryTime;
    private transient LandscapeContract.BaseView retryComponent;
    private Long endTime;

    // 时长
    private Long duration;

    private QYPlayerMaskLayerConfig mMaskLayerConfig;
    private ToggleState flags;
    /**
     * Kept out of default serialization; writeObject and readObject write and read it by hand.
     */
    private transient Pair<Boolean, Boolean> pairFlags;

    public Long getStartTime() {
        return startTime;
    }

    /**
     * Also clears startComponent to null, so calling this after setStartComponent drops the
     * component; use setStartTimeAndComponent to set both.
     */
    public ComponentConfig setStartTime(long time) {
        return setStartTimeAndComponent(time, (BottomContract.BottomView) null);
    }

    public ComponentConfig setStartComponent(BottomContract.BottomView component) {
        startComponent = component;
        return this;
    }

    /**
     * Stores the no-op DEFAULT_COMPONENT rather than null. For the BottomView overload,
     * ViewComponent.isDefaultComponent counts only DEFAULT_COMPONENT as default, and null does not
     * count.
     */
    public ComponentConfig setStartTimeWithDefaultComponent(long time) {
        return setStartTimeAndComponent(time, ViewComponent.DEFAULT_COMPONENT);
    }

    public ComponentConfig setStartTimeAndComponent(long time, BottomContract.BottomView component) {
        startTime = time;
        startComponent = component;
        return this;
    }

    public BottomContract.BottomView getStartComponent() {
        return startComponent;
    }

    /**
     * Like setStartTime, this resets seekComponent to null.
     */
    public ComponentConfig setSeekTime(long time) {
        return setSeekTimeAndComponent(time, (BottomContract.BottomView) null);
    }

    public ComponentConfig setSeekComponent(BottomContract.BottomView component) {
        seekComponent = component;
        return this;
    }

    public ComponentConfig setSeekTimeAndComponent(long time, BottomContract.BottomView component) {
        seekTime = time;
        seekComponent = component;
        return this;
    }

    public Long getSeekTime() {
        return seekTime;
    }

    public BottomContract.BottomView getSeekComponent() {
        return seekComponent;
    }

    /**
     * Has no paired component, unlike start, seek, preview, resume, replay and retry.
     */
    public ComponentConfig setBufferTime(long time) {
        bufferTime = time;
        return this;
    }

    public Long getBufferTime() {
        return bufferTime;
    }

    public ComponentConfig setPreviewTime(long time) {
        return setPreviewTimeAndComponent(time, (LandscapeContract.BaseView)null);
    }

    public ComponentConfig setPreviewComponent(LandscapeContract.BaseView component) {
        previewComponent = component;
        return this;
    }

    /**
     * Passes DEFAULT_COMPONENT as a BaseView; for that type, ViewComponent.isDefaultComponent
     * returns true for both null and DEFAULT_COMPONENT.
     */
    public ComponentConfig setPreviewTimeWithDefaultComponent(long time) {
        return setPreviewTimeAndComponent(time, ViewComponent.DEFAULT_COMPONENT);
    }

    public ComponentConfig setPreviewTimeAndComponent(long time, LandscapeContract.BaseView component) {
        previewTime = time;
        previewComponent = component;
        return this;
    }

    public Long getPreviewTime() {
        return previewTime;
    }

    public LandscapeContract.BaseView getPreviewComponent() {
        return previewComponent;
    }

    public ComponentConfig setAdTime(long time) {
        adTime = time;
        return this;
    }

    public Long getAdTime() {
        return adTime;
    }

    public ComponentConfig setOverlayComponent(RightSettingComponent component) {
        overlayComponent = component;
        return this;
    }

    public RightSettingComponent getOverlayComponent() {
        return overlayComponent;
    }

    /**
     * Resets resumeComponent to null; there is no separate setter for that component, so it can
     * only be set together with a time.
     */
    public ComponentConfig setResumeTime(long time) {
        return setResumeTimeAndComponent(time, (BottomContract.BottomView) null);
    }

    public ComponentConfig setResumeTimeAndComponent(long time, BottomContract.BottomView component) {
        resumeTime = time;
        resumeComponent = component;
        return this;
    }

    public Long getResumeTime() {
        return resumeTime;
    }

    public BottomContract.BottomView getResumeComponent() {
        return resumeComponent;
    }

    /**
     * Resets replayComponent to null, so set the component afterwards or through
     * setReplayTimeAndComponent.
     */
    public ComponentConfig setReplayTime(long time) {
        return setReplayTimeAndComponent(time, (LandscapeContract.BaseView) null);
    }

    public ComponentConfig setReplayComponent(LandscapeContract.BaseView component) {
        replayComponent = component;
        return this;
    }

    public ComponentConfig setReplayTimeAndComponent(long time, LandscapeContract.BaseView component) {
        replayTime = time;
        replayComponent = component;
        return this;
    }

    public Long getReplayTime() {
        return replayTime;
    }

    public LandscapeContract.BaseView getReplayComponent() {
        return replayComponent;
    }

    /**
     * Same pattern as replay: this clears retryComponent.
     */
    public ComponentConfig setRetryTime(long time) {
        return setRetryTimeAndComponent(time, (LandscapeContract.BaseView) null);
    }

    public ComponentConfig setRetryComponent(LandscapeContract.BaseView component) {
        retryComponent = component;
        return this;
    }

    public ComponentConfig setRetryTimeAndComponent(long time, LandscapeContract.BaseView component) {
        retryTime = time;
        retryComponent = component;
        return this;
    }

    public Long getRetryTime() {
        return retryTime;
    }

    public LandscapeContract.BaseView getRetryComponent() {
        return retryComponent;
    }

    public ComponentConfig setEndTime(long time) {
        endTime = time;
        return this;
    }

    public Long getEndTime() {
        return endTime;
    }

    /**
     * Non-transient and with no setter here, so it is null on a new instance and keeps whatever
     * value a deserialized stream carries.
     */
    public Long getDuration() {
        return duration;
    }

    public QYPlayerMaskLayerConfig getMaskLayerConfig() {
        return mMaskLayerConfig;
    }

    public ToggleState getFlags() {
        return flags;
    }

    public Pair<Boolean, Boolean> getPairFlags() {
        return pairFlags;
    }

    public ComponentConfig setPairFlags(Pair<Boolean, Boolean> flags) {
        this.pairFlags = flags;
        return this;
    }

    /**
     * Writes the default fields first, then a presence flag, then the pair's two elements as
     * objects. For example, Pair(true, false) adds true, Boolean.TRUE and Boolean.FALSE, while a
     * null pair adds only false. readObject must read in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeBoolean(pairFlags != null);
        if (pairFlags != null) {
            out.writeObject(pairFlags.first);
            out.writeObject(pairFlags.second);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (in.readBoolean()) {
            // Java evaluates constructor arguments left to right, so the first readObject call
            // yields first; a null element written earlier casts back to null.
            pairFlags = new Pair<>((Boolean) in.readObject(), (Boolean) in.readObject());
        }
    }
}
