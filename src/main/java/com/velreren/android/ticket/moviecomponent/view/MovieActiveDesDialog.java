/*
 * Shows a dialog that fetches a cinema's price-change details and binds them into its layout. The
 * constructor logs a page view, stores the cinema id and starts loading. The callback from
 * loadPrice either replaces the loading page with a view model built from the response or switches
 * to an error page whose click retries. A shared click listener closes the dialog when the
 * background root or the close image is tapped.
 */
package com.velreren.android.ticket.moviecomponent.view;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.CinemaActiveDesBinding;
import com.velreren.android.ticket.moviecomponent.item.PriceChangeViewModel;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.movie.PriceChangeData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.view.BindingDialog;

public class MovieActiveDesDialog extends BindingDialog<CinemaActiveDesBinding> {

    private int cinemaId;

    public MovieActiveDesDialog(Context context, int cinemaId) {
        super(context);
        PingbackSender.getInstance().reportPageView(context, PageTagTable.INSTANCE
                .getActivityInfoRoot());
        // Assigned before bindViews runs, because loadPrice reads it to build the request.
        this.cinemaId = cinemaId;
        bindViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.movie_cinema_active_des;
    }

    private void bindViews() {
        binding.setClickListener(closeClickListener);

        showLoadingPage(binding.tipPageBinding);
        loadPrice();
    }

    private void loadPrice() {
        // The request goes through applySchedulers and is handled by the callback below: data
        // takes the success path and any failure leads to showRetry.
        RxNetwork.getInstance().applySchedulers(RxNetwork.getInstance()
                .getApiService()
                .getPriceChange(cinemaId))
                .subscribe(new BaseCallback<PriceChangeData>() {
                    @Override
                    protected void handleData(PriceChangeData data) {
                        MovieActiveDesDialog.this.hideLoadingPage(MovieActiveDesDialog.this.binding.tipPageBinding);
                        // A new view model is bound on every success, so a retry that succeeds
                        // replaces whatever was bound before.
                        PriceChangeViewModel viewModel = new PriceChangeViewModel();
                        viewModel.setDataBean(data.getData());
                        MovieActiveDesDialog.this.binding.setViewModel(viewModel);
                    }

                    @Override
                    protected void handleError(String iface, String code, String msg) {
                        showRetry();
                    }
                });
    }

    private void showRetry() {
        showLoadErrorPage(binding.tipPageBinding, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the error page shows loading again and repeats the same request, and a
                // further failure brings the error page back, so retries can go on without limit.
                MovieActiveDesDialog.this.showLoadingPage(binding.tipPageBinding);
                loadPrice();
            }
        });
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Other views that share this listener do nothing; only these two ids dismiss the
            // dialog.
            if (v.getId() == R.id.movie_cinema_active_des_root_view || v.getId() ==
                    R.id.movie_cinema_active_des_close_imgv) {
                dismiss();
            }
        }
    };

}
