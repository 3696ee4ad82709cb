package com.iqiyi.videoview.viewcomponent;

import com.iqiyi.videoview.player.BooleanState;
import com.iqiyi.videoview.viewcomponent.bottom.BottomContract;
import com.iqiyi.videoview.viewcomponent.landscape.LandscapeContract;

/**
 * No-op component that stands in as the default for both view contracts.
 */
public enum ViewComponent implements LandscapeContract.BaseView, BottomContract.BottomView {

    DEFAULT_COMPONENT;

    /**
     * For bottom views only DEFAULT_COMPONENT counts as default; null does not, unlike the
     * landscape overload below.
     */
    public static boolean isDefaultComponent(BottomContract.BottomView component) {
        return component == DEFAULT_COMPONENT;
    }

    /**
     * Here null also counts as default. Passing DEFAULT_COMPONENT itself, or a literal null,
     * matches both overloads and needs a cast.
     */
    public static boolean isDefaultComponent(LandscapeContract.BaseView component) {
        return component == null || component == DEFAULT_COMPONENT;
    }

    @Override
    public void show() {
        // default implementation
    }

    /**
     * Always false, because show does nothing.
     */
    @Override
    public boolean isShowing() {
        // default implementation
        return false;
    }

    @Override
    public void hide() {
        // default implementation
    }

    @Override
    public void refreshPanel() {
        // default implementation
    }

    @Override
    public void setViewListener(DataListener listener) {
        // default implementation
    }

    @Override
    public void setPresenter(Object presenter) {
        // default implementation
    }

    @Override
    public void setPlayerInfo(BooleanState state) {
        // default implementation
    }

    @Override
    public void onStart() {
        // default implementation
    }

    @Override
    public void onSeek(long progress) {
        // default implementation
    }

    @Override
    public void onSeekDone(long progress) {
        // default implementation
    }
}
