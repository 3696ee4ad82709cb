/*
 * Binds one information article row on the movie detail page. The constructor stores the article
 * bean, the host context and the first/last flags, which only the getters expose. onBind tags the
 * container with the information pingback key. It then attaches an anonymous click listener that
 * opens the article's detail URL in WebViewActivity, together with its share id and share type.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.InformationItemBinding;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.webview.WebViewActivity;

public class InformationPart extends BindingItem<InformationItemBinding> {
    private MovieDetailData.DataBean.InformationBean information;
    private Context hostContext;
    private boolean isFirst = false;
    private boolean isLast = false;

    public InformationPart(Context context, MovieDetailData.DataBean.InformationBean information, boolean isFirst, boolean isLast) {
        this.information = information;
        this.isFirst = isFirst;
        this.isLast = isLast;
        this.hostContext = context;
    }

    public MovieDetailData.DataBean.InformationBean getInformation() {
        return information;
    }

    public boolean isFirstItem() {
        return isFirst;
    }

    public boolean isLastItem() {
        return isLast;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.DiscountPackageLayouts.movie_detail_recyclev_item_infomation;
    }

    @Override
    protected void onBind(InformationItemBinding binding) {
        binding.container.setPingbackData(PageTagTable.PingbackKeys.informationPingback());
        // A new listener is created on each bind and replaces the one left on a recycled
        // container. It reads the information field when the tap happens, not when the bind runs.
        binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // If the detail URL is blank, the tap is ignored and no web page opens.
                if(!StringUtils2.isBlank(information.getItemDetailUrl())) {
                    WebViewActivity.openPageWithData(hostContext, information.getItemDetailUrl(), "", information.getShareId(), information.getShareType(), "infodetails");
                }
            }
        });
    }
}
