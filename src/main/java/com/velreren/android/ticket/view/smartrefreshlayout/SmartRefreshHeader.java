/*
 * A pull-to-refresh header for SmartRefreshLayout that starts hidden and is driven only by refresh
 * state changes: it swaps its image between two drawables and, on the idle and pull-down states,
 * shows or hides itself and calls the started or finished listener. Drag, colour and animation
 * callbacks do nothing, so the header does not follow the finger's progress, and each listener is
 * a single slot the setters replace.
 */
package com.velreren.android.ticket.view.smartrefreshlayout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.android.ticket.res.AppResources;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * SmartRefreshLayout的下拉刷新头部View
 *
 */
public class SmartRefreshHeader extends LinearLayout implements RefreshHeader {

    private OnHeaderStartedListener startedListener;
    private OnHeaderFinishedListener finishedListener;
    private TicketBaseImageView imageView;
    private int state = 0;

    public SmartRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, AppResources.LayoutRes.smart_refresh_header, this);
        imageView = (TicketBaseImageView) view.findViewById(AppResources.IdRes.refresh_header_img);

        // Stays hidden until onStateChanged receives a state whose header flag is set.
        setVisibility(View.GONE);

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Returning 0 asks the layout for no extra time to show a refresh result.
        return 0;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnHeaderStartedListener(OnHeaderStartedListener listener) {
        // Replaces any earlier listener; null stops the call.
        this.startedListener = listener;
    }

    /**
     * 设置监听
     *
     * @param finishedListener
     */
    public void setOnHeaderFinishedListener(OnHeaderFinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States other than these three change neither the image nor the visibility.
        switch (newState) {

            case None:
            case PullDownToRefresh:
                // Both grouped states load the same image before the visibility decision below, so
                // the image is set even when the header is being hidden.
                TicketImageLoader.getInstance().loadResourceImage(imageView, AppResources.DrawableRes.tk_loading_pull_down_pressed);
                // With the header flag set, the header is shown and the started listener fires. Without
                // it, the header is hidden and the finished listener fires. Either listener may be
                // null.
                if (newState.isHeader) {
                    setVisibility(View.VISIBLE);
                    if (startedListener != null) {
                        // Nothing records that it already fired, so it runs again on each later
                        // change into a header state of this group.
                        startedListener.onStarted();
                    }
                } else {
                    setVisibility(View.GONE);
                    if (finishedListener != null) {
                        finishedListener.onFinished();
                    }
                }
                break;
            case RefreshReleased:
                // After release the other drawable replaces the pressed one; visibility stays as
                // it was.
                TicketImageLoader.getInstance().loadResourceImage(imageView, AppResources.DrawableRes.tk_loading_pull_down);
                break;
            default:
                break;
        }
    }

    @Override
    public View getView() {
        return this;//真实的视图就是自己
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移
    }

}
