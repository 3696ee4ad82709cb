/*
 * Pairs the list of available subtitles with the selected one. The no-arg constructor leaves both
 * null for the setters to fill. The selection is not checked against the list, and getAllSubtitles
 * returns the stored list itself.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import java.util.List;

public class SubtitleInfo {
    private Subtitle mCurrentSubtitle;
    private List<Subtitle> mAllSubtitles;

    public SubtitleInfo() {
    }

    public SubtitleInfo(Subtitle currentSubtitle, List<Subtitle> allSubtitles) {
        mCurrentSubtitle = currentSubtitle;
        mAllSubtitles = allSubtitles;
    }

    public Subtitle getCurrentSubtitle() {
        return mCurrentSubtitle;
    }

    public void setCurrentSubtitle(Subtitle currentSubtitle) {
        mCurrentSubtitle = currentSubtitle;
    }

    public List<Subtitle> getAllSubtitles() {
        return mAllSubtitles;
    }

    public void setAllSubtitles(List<Subtitle> allSubtitles) {
        mAllSubtitles = allSubtitles;
    }
}
