/*
 * Fills a fixed-height placeholder for a session entry that has no shows. Its message comes from
 * that entry's tipsText, and its button names the first available session the presenter finds. The
 * presenter is asked twice: at bind, to label the button and show or hide it, and again on click,
 * for the index handed to the optional listener. The click therefore reflects the presenter's
 * state at that moment.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.EmptySessionBinding;
import com.velreren.android.ticket.moviecomponent.presenter.CinemaSessionPresenter;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionBean;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionDetailData;
import com.velreren.android.ticket.utils.UiUtils;

/**
 * Placeholder row showing the tip text of sessions entry sessionIndex, plus a button that selects
 * the first available session.
 */
public class EmptySessionItem extends BindingItem<EmptySessionBinding> implements View.OnClickListener {

    /**
     * Source of the first available session for both the button label and the click index.
     */
    private CinemaSessionPresenter sessionPresenter;
    private CinemaSessionDetailData.Data.CinemaInfo.Movies movies;
    /**
     * Index into movies.sessions whose tipsText is shown as the message.
     */
    private int sessionIndex;

    public EmptySessionItem(CinemaSessionPresenter sessionPresenter, CinemaSessionDetailData.Data.CinemaInfo.Movies movies, int sessionIndex) {
        this.sessionPresenter = sessionPresenter;
        this.movies = movies;
        this.sessionIndex = sessionIndex;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.empty_schedule_data_layout;
    }

    @Override
    protected void onBind(EmptySessionBinding binding) {
        bindView(binding);
    }

    private void bindView(EmptySessionBinding binding) {
        // Width matches the parent and height is 167 dp, replacing whatever layout params the view
        // had.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPxFloat(context, 167.0F));
        binding.emptySessionLayout.setLayoutParams(layoutParams);
        TextView emptySessionButton = binding.emptySessionButton;
        TextView emptySessionMessage = binding.emptySessionMessage;
        emptySessionButton.setOnClickListener(this);

        CinemaSessionBean firstSession = sessionPresenter.findFirstAvailableSession(movies);
        // Only the session key sits inside the colored font tag, so only it is highlighted. With
        // no available session the key is empty, and the button is hidden below.
        emptySessionButton.setText(
                Html.fromHtml("查看" + "<font color='#ff7646'>" + (firstSession == null ? "" : firstSession.key) + "</font>的场次")
        );

        // A null movies, null list, null entry or out-of-range sessionIndex gives an empty message.
        // A negative sessionIndex is not guarded.
        if (movies == null || movies.sessions == null ||
                sessionIndex >= movies.sessions.size() || movies.sessions.get(sessionIndex) == null) {
            emptySessionMessage.setText("");
        } else {
            emptySessionMessage.setText(movies.sessions.get(sessionIndex).tipsText);
        }

        // With no session to jump to, the button is GONE, so it cannot be tapped.
        if (firstSession == null) {
            emptySessionButton.setVisibility(View.GONE);
        } else {
            emptySessionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The listener is optional. It receives the presenter's index of the first available
        // session, not sessionIndex.
        if (listener != null) {
            listener.onSessionSelected(sessionPresenter.indexOfFirstAvailableSession(movies));
        }
    }

    public void setListener(SessionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private and null until setListener is called.
     */
    SessionSelectListener listener;

    public interface SessionSelectListener {

        /**
         * Receives the index from the presenter's indexOfFirstAvailableSession.
         */
        void onSessionSelected(int position);
    }

}
