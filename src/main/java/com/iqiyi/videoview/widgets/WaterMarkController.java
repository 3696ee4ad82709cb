/*
 * Decides whether and how a video watermark view, plus an optional VR copy, is shown. It works
 * from the album's hidden-logo list, the player's paused and ad state, and a progress value from a
 * ValueProvider. Mode 0 is the plain watermark, modes 2 and 1 show the first and second frames,
 * and mode 3 hides everything. Modes passed with a positive id are recorded in two static
 * collections shared by every instance, and updateVisibility merges the first recorded mode with
 * the album's mode before it chooses.
 */
package com.iqiyi.videoview.widgets;

import android.view.View;

import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.ValueProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class WaterMarkController {
    private ValueProvider playState;
    private PlayerApi videoModel;
    private WaterMarkImageView mark;
    private boolean waterMarkShown = true;
    private WaterMarkImageView vrMark;
    /**
     * Set by setVRMode only when a VR view exists and cleared by hideMarks; it decides whether the
     * show methods also reveal vrMark.
     */
    private boolean vrModeOn = false;

    public WaterMarkController(WaterMarkImageView mark, PlayerApi videoModel) {
        this.mark = mark;
        this.videoModel = videoModel;
        if (this.mark != null) {
            this.mark.setVideoModel(this.videoModel);
        }
    }

    /**
     * The VR view starts invisible and only appears through setVRMode(true), or through a show
     * method while VR mode is on.
     */
    public void initVrMark(WaterMarkImageView vrMark, boolean isLandscape) {
        this.vrMark = vrMark;
        if (this.vrMark != null) {
            this.vrMark.setVRType(true);
            vrMark.setIsLandscape(isLandscape);
            this.vrMark.setVideoModel(videoModel);
            this.vrMark.setVisibility(View.INVISIBLE);
        }
    }

    public void setLandscape(boolean isLandscape) {
        if (mark != null) {
            mark.setIsLandscape(isLandscape);
        }
    }

    /**
     * Cancels pending work on both views and leaves VR mode, but does not change their visibility.
     */
    public void hideMarks() {
        if (mark != null) {
            mark.cancelPending();
        }
        if (vrMark != null) {
            vrMark.cancelPending();
        }
        vrModeOn = false;
    }

    public void updateVisibility(int visibility) {

        if (visibility == View.VISIBLE) {
            int newAlbumLogo = 0;
            if (videoModel != null && videoModel.getPlayerInfo() != null && videoModel.getPlayerInfo().getAlbumInfo() != null
                    && videoModel.getPlayerInfo().getAlbumInfo().getLogo_hidden() != null) {
                newAlbumLogo = parseLogoType(videoModel.getPlayerInfo().getAlbumInfo().getLogo_hidden());
            }
            int oldLogo = 0;

            // Takes the mode of the earliest recorded id; recordMode always writes both
            // collections together, so the lookup finds an entry.
            if (pendingIds.size() > 0 && idToMode.size() > 0) {
                oldLogo = idToMode.get(pendingIds.get(0));
            }

            //没有老动作，或者老动作與新动作一样，直接使用新动作
            if (oldLogo != 0 && newAlbumLogo != oldLogo) {
                //没有新动作，默认使用老动作
                if (newAlbumLogo == 0) {
                    newAlbumLogo = oldLogo;
                } else if (newAlbumLogo != 3) {
                    if (newAlbumLogo == 1 || newAlbumLogo == 2) {
                        if (newAlbumLogo != oldLogo && (oldLogo == 1 || oldLogo == 2)) {
                            newAlbumLogo = 3;
                        } else {
                            newAlbumLogo = 0;
                        }
                    }
                }
            }
            // Mode 0 needs the normal view. If it is null, it falls to the else branch and nothing
            // changes. The VR view is updated only when it exists.
            if (newAlbumLogo == 0 && mark != null) {
                mark.setVisibility(View.VISIBLE);
                mark.setWatermarkVisibility(View.VISIBLE);
                if (vrModeOn && vrMark != null) {
                    vrMark.setVisibility(View.VISIBLE);
                    vrMark.setWatermarkVisibility(View.VISIBLE);
                } else if (vrMark != null) {
                    vrMark.setVisibility(View.INVISIBLE);
                }
            } else {
                if (newAlbumLogo == 1) {
                    showMarkType1(0);
                } else if (newAlbumLogo == 2) {
                    showMarkType2(0);
                } else if (newAlbumLogo == 3) {
                    // Recursing with GONE takes the hide branch below, so mode 3 hides both views.
                    updateVisibility(View.GONE);
                }
            }
        } else {
            if (mark != null) {
                mark.setVisibility(View.GONE);
            }
            if (vrMark != null) {
                vrMark.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Maps the hidden-logo strings to a mode: both "1" and "2" give 3, only "1" gives 1, only "2"
     * gives 2, and null, empty or other contents give 0.
     */
    private int parseLogoType(ArrayList<String> hiddenLogos) {
        if (hiddenLogos != null && hiddenLogos.size() > 0) {
            if (hiddenLogos.contains("1")
                    && hiddenLogos.contains("2")) {
                return 3;
            } else if (hiddenLogos.contains("1")) {
                return 1;
            } else if (hiddenLogos.contains("2")) {
                return 2;
            }
        }

        return 0;
    }

    public void showMarkType2(int force) {//force 强制增加动作
        recordMode(force, 2);
        if (mark != null) {
            // The mark is revealed only while playback runs, no ad is showing and the progress
            // value is not 3; otherwise its visibility is left as it is.
            if (canShowMark()) {
                mark.setVisibility(View.VISIBLE);
                mark.showFirstFrame();
            }
        }
        if (vrModeOn) {
            if (vrMark != null) {
                if (canShowMark()) {
                    vrMark.setVisibility(View.VISIBLE);
                    vrMark.showFirstFrame();
                }
            }
        } else {
            if (vrMark != null) {
                vrMark.setVisibility(View.INVISIBLE);
            }
        }


    }

    public void showMarkType1(int force) {
        recordMode(force, 1);
        if (mark != null) {
            if (canShowMark()) {
                mark.setVisibility(View.VISIBLE);
                mark.showSecondFrame();
            }
        }

        if (vrModeOn) {
            if (vrMark != null) {
                if (canShowMark()) {
                    vrMark.setVisibility(View.VISIBLE);
                    vrMark.showSecondFrame();
                }
            }
        } else {
            if (vrMark != null) {
                vrMark.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Static, so recorded ids and their modes outlive any single controller and are shared by all
     * of them until clearCache; the order of first insertion decides which id updateVisibility
     * consults.
     */
    static private ArrayList<Integer> pendingIds = new ArrayList<>();

    public static void clearCache() {
        pendingIds.clear();
        idToMode.clear();
    }

    static private HashMap<Integer, Integer> idToMode = new HashMap<>();

    /**
     * Only a positive id is recorded; repeating an id keeps its place in the list but overwrites
     * its mode, so setPlayState's id 2 holds whichever mode it showed last.
     */
    private void recordMode(int force, int mode) {
        if (force > 0) {
            if (!pendingIds.contains(force)) {
                pendingIds.add(force);
            }
            idToMode.put(force, mode);
        }
    }

    public void clearMarks() {
        if (mark != null) {
            mark.updateLayout();
        }
        if (vrMark != null) {
            vrMark.updateLayout();
        }
    }

    public void setMarkOffset(int height, int leftMargin) {
        if (mark != null) {
            mark.setViewSize(height, leftMargin);
        }
        if (vrMark != null) {
            vrMark.setViewSize(height, leftMargin);
        }
    }

    public void showWaterMark(boolean isShow) {
        if (videoModel != null && videoModel.getPlayerInfo() != null) {
            if (videoModel.getPlayerInfo().getAlbumInfo() != null &&
                    videoModel.getPlayerInfo().getAlbumInfo().isShowWaterMark()) {
                waterMarkShown = isShow;
                // The watermark is shown only when the album allows it, the caller asks for it and
                // canShowMark passes; every other path hides it.
                boolean show = canShowMark() && isShow;
                updateVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                updateVisibility(View.GONE);
            }
        } else {
            updateVisibility(View.GONE);
        }
    }

    /**
     * Needs videoModel to be set; returns false whenever playState is null, playback is paused, an
     * ad is showing or the progress value is 3.
     */
    private boolean canShowMark() {
        return !videoModel.isPaused() && !videoModel.isAdShowing() &&
                playState != null && (playState == null || playState.getProgressValue() != 3);
    }

    /**
     * A progress value of 2 or 1 at once shows the matching mode and records it under id 2; any
     * other value only stores the provider.
     */
    public void setPlayState(ValueProvider playState) {
        this.playState = playState;
        if (playState != null) {
            if (this.playState.getProgressValue() == 2) {
                showMarkType2(2);
            } else if (this.playState.getProgressValue() == 1) {
                showMarkType1(2);
            }
        }
    }

    public void setVRMode(boolean isOn) {
        if (vrMark != null) {
            vrModeOn = isOn;
            if (isOn) {
                boolean isShow = false;
                if (videoModel != null && videoModel.getPlayerInfo() != null &&
                        videoModel.getPlayerInfo().getAlbumInfo() != null) {
                    // A watermark position of -1 puts both views on their first frame; any other
                    // position resets them.
                    isShow = videoModel.getPlayerInfo().getAlbumInfo().getWaterMarkPosition() == -1;
                }
                if (isShow) {
                    mark.showFirstFrame();
                    vrMark.showFirstFrame();
                } else {
                    mark.reset();
                    vrMark.reset();
                }
                vrMark.setVisibility(View.VISIBLE);
            } else {
                // Turning VR off hides the VR view and cancels its pending work; the plain mark is
                // left untouched.
                vrMark.setVisibility(View.GONE);
                vrMark.cancelPending();
            }
        }
    }
}
