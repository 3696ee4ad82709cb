/*
 * Shows a failure row for loading other movies' sessions; tapping anywhere on it asks the
 * presenter to load them again.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.LoadingSessionBinding;
import com.velreren.android.ticket.moviecomponent.presenter.CinemaSessionPresenter;

public class SessionLoadFailItem extends BindingItem<LoadingSessionBinding> {

    private CinemaSessionPresenter presenter;

    public SessionLoadFailItem(CinemaSessionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.cinema_session_schedule_loading_fail;
    }

    @Override
    protected void onBind(LoadingSessionBinding binding) {
        // The whole root is the tap target, and each tap makes its own loadOtherMovieSessions call
        // on the presenter given at construction.
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                presenter.loadOtherMovieSessions();
            }
        });
    }
}
