/*
 * Builds a single play/pause button inside a middle overlay of the parent layout and keeps it in
 * step with the presenter. The presenter calls onSeek once to normalize the capability bits,
 * inflate the overlay and run the two hook methods. Later bits arrive through onSeekDone, which
 * redraws only when the normalized bits change. A button click flips the state read from the
 * presenter, asks the presenter to apply the new value, redraws the icon and reports a mask to the
 * listener. onStart drops the context, presenter, layouts and listener, so the other methods are
 * not meant to run after it.
 */
package com.iqiyi.videoview.viewcomponent.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.componentmask.BitMasks;
import com.iqiyi.videoview.componentmask.MaskDescriber;
import com.iqiyi.videoview.componentmask.SeekComponents;
import com.iqiyi.videoview.player.BooleanState;
import com.iqiyi.videoview.viewcomponent.DataListener;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.pluginlibrary.utils.ContextUtils;

/**
 * 竖屏、小屏播放信息
 */
public class PortraitMiddleComponent implements View.OnClickListener, BottomContract.LandscapeView {
    private Context context;
    protected RelativeLayout middleLayout;
    private RelativeLayout parentLayout;
    /**
     * Normalized component bits; the 262144 bit decides whether the pause button is shown. onStart
     * resets them to 0.
     */
    private long capabilities;
    //播放、暂停按钮
    private ImageView pauseButton;
    private BottomContract.LandscapePresenter presenter;
    private DataListener listener;
    /**
     * Last value given to onLandscapeVisibleChanged; true means the middle layout was set to GONE.
     */
    private boolean hidden;

    public PortraitMiddleComponent(Context context, RelativeLayout parentLayout) {
        this.context = context;
        this.parentLayout = parentLayout;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the pause button registers this listener, so clicks on any other view do nothing.
        if (v == pauseButton) {
            togglePlayPause();
        }
    }

    @Override
    public void show() {
        middleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isShowing() {
        return middleLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide() {
        middleLayout.setVisibility(View.GONE);
    }

    @Override
    public void refreshPanel() {
    }

    @Override
    public void setViewListener(DataListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPresenter(Object presenter) {
        // A presenter that is not a LandscapePresenter makes this cast throw ClassCastException.
        setPresenterRef((BottomContract.LandscapePresenter) presenter);
    }

    @Override
    public void setPlayerInfo(BooleanState playerInfo) {
    }

    @Override
    public void onSeek(long capabilities) {
        // The bits are stored before inflating because inflateLayout reads them to decide the
        // button's visibility.
        this.capabilities = normalizeTime(capabilities);
        inflateLayout();
        onLayoutReady();
        onRefreshed();
    }

    @Override
    public void onSeekDone(long capabilities) {
        long tempBits = normalizeTime(capabilities);

        // Unchanged normalized bits skip the redraw, so two progress updates that normalize to the
        // same value cause at most one refresh.
        if (this.capabilities == tempBits) {
            return;
        }
        this.capabilities = tempBits;

        // Relies on onSeek having run first, since pauseButton is only assigned during inflation.
        updatePauseButton();
        onRefreshed();
    }

    @Override
    public void onStart() {
        context = null;
        capabilities = 0;
        presenter = null;
        parentLayout = null;
        middleLayout = null;
        listener = null;
    }

    public void setPresenterRef(BottomContract.LandscapePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 初始化布局
     */
    private void inflateLayout() {
        // An earlier copy of the overlay is removed first, so repeated onSeek calls don't stack
        // duplicate overlays in the parent.
        middleLayout = parentLayout.findViewById(PlayerResources.IdRes.portrait_middle_layout);
        if (middleLayout != null) {
            parentLayout.removeView(middleLayout);
        }

        // Inflation attaches the new views straight to parentLayout, so the overlay is looked up
        // again by id below.
        LayoutInflater.from(ContextUtils.getOriginalContext(context))
                .inflate(PlayerResources.Layout2.player_portrait_middle_view, parentLayout, true);

        middleLayout = parentLayout.findViewById(PlayerResources.IdRes.portrait_middle_layout);

        if (middleLayout != null) {
            // The button is found through parentLayout, not through middleLayout.
            pauseButton = parentLayout.findViewById(PlayerResources.IdRes.img_pause_resume);
            pauseButton.setOnClickListener(this);

            // The button stays visible only while the 262144 bit is set in the normalized
            // capabilities.
            boolean pausable = MaskDescriber.hasBits(capabilities, 262144L);
            pauseButton.setVisibility(pausable ? View.VISIBLE : View.GONE);

            updatePauseIcon();
        }
    }

    protected void onLayoutReady() {
    }

    protected void onRefreshed() {
    }

    /**
     * 按当前组件位刷新播放、暂停按钮
     */
    private void updatePauseButton() {
        boolean pausable = MaskDescriber.hasBits(capabilities, 262144L);
        pauseButton.setVisibility(pausable ? View.VISIBLE : View.GONE);

        updatePauseIcon();
    }

    /**
     * 切换  播放/暂停
     */

    private void togglePlayPause() {
        // The new state is the inverse of what the presenter reports now; presenter must be set
        // here, unlike in updatePauseIcon.
        boolean playing = !presenter.isLandscapeVisible();

        presenter.setLandscapeVisible(playing);

        // The icon is redrawn from what the presenter reports after the request, not from the
        // local playing value.
        updatePauseIcon();

        // The listener gets a mask built from the same 262144 component, with the requested state
        // as its payload.
        long mask = BitMasks.typeAndComponents(262144L);

        if (listener != null) {
            listener.onDataUpdated(mask, playing);
        }
    }

    /**
     * 播放、暂停ICON
     */
    private void updatePauseIcon() {
        // With no presenter, before setPresenter or after onStart, the icon keeps its current
        // image.
        if (presenter != null) {
            boolean playing = presenter.isLandscapeVisible();
            pauseButton.setImageResource(playing ? PlayerResources.DrawableIds.player_pause
                    : PlayerResources.DrawableIds.player_resume);
        }
    }

    @Override
    public void onLandscapeVisibleChanged(boolean panelVisible) {
        hidden = panelVisible;
        // true hides the whole middle overlay and false shows it again.
        middleLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDragEnabledChanged(boolean dragEnabled) {
        updatePauseIcon();
    }

    private long normalizeTime(long time) {
        // Bits with no type part are kept as they are, while bits that carry a type are replaced
        // by SEEK_DEFAULT. Either way only the component part is returned.
        boolean flag = BitMasks.getTypeBits(time) == 0;

        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_UI", "{PortraitBaseMiddleComponent}", MaskDescriber.describe(time));
        }

        return BitMasks.getComponentBits(flag ? time : SeekComponents.SEEK_DEFAULT);
    }
}
