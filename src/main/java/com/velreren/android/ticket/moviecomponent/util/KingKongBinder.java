/*
 * Fills up to four fixed entry slots of a MovieKingkongBinding from the kingKong list of a
 * resource bean. All the work happens in the constructor, so creating the object is the bind call.
 * List entry i goes to slot i+1 through bindItem. bindItem makes the slot visible, loads its icon,
 * fetches an optional tag image scaled to a 14dp height, sets the name, and adds a click handler
 * that opens the entry's link. A pingback is sent for each slot as it is bound. A null list hides
 * the whole root.
 */
package com.velreren.android.ticket.moviecomponent.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.moviecomponent.databinding.MovieKingkongBinding;
import com.velreren.android.ticket.network.bean.movie.MovieResourceData;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.webview.WebViewActivity;

import java.util.List;

public class KingKongBinder {
    public KingKongBinder(final Context context, final MovieKingkongBinding binding, MovieResourceData.DataBean data) {
        // A null context or null data returns without touching any view, so the views keep their
        // previous state.
        if (context == null || data == null) {
            return;
        }
        if (binding == null) {
            return;
        }
        List<MovieResourceData.DataBean.KingKongBean> kingKongList = data.getKingKong();
        // Only a null list hides the root. An empty list leaves the root visible and every slot
        // untouched.
        if(kingKongList==null){
            binding.getRoot().setVisibility(View.GONE);
            return;
        }
        // The loop covers the whole list, but the switch handles only indexes 0 to 3. A fifth
        // entry or any later one is skipped.
        for (int i = 0; i < kingKongList.size(); i++) {
            MovieResourceData.DataBean.KingKongBean kingKongBean=kingKongList.get(i);
            switch (i){
                case 0:
                    bindItem(context,binding.kingkongLayout1, binding.kingkongImage1, binding.kingkongTagImage1, binding.kingkongText1, kingKongBean);
                    // The pingback is sent when the slot is bound, not from its click handler.
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.kingKongBlock1());
                    break;
                case 1:
                    bindItem(context,binding.kingkongLayout2, binding.kingkongImage2, binding.kingkongTagImage2, binding.kingkongText2, kingKongBean);
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.kingKongBlock2());
                    break;
                case 2:
                    bindItem(context,binding.kingkongLayout3, binding.kingkongImage3, binding.kingkongTagImage3, binding.kingkongText3, kingKongBean);
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.kingKongBlock3());
                    break;
                case 3:
                    bindItem(context,binding.kingkongLayout4, binding.kingkongImage4, binding.kingkongTagImage4, binding.kingkongText4, kingKongBean);
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.kingKongBlock4());
                    break;
            }

        }
    }

    /**
     * Binds one entry to one slot's container, icon, tag image and label, and sets the click
     * handler that opens the entry's link.
     */
    private void bindItem(final Context context, RelativeLayout container, TicketBaseImageView imageView, final TicketBaseImageView tagImage, TextView textView, final MovieResourceData.DataBean.KingKongBean item) {
       // Only slots that receive an entry are made visible here. Slots without one keep the
       // visibility set by the layout.
       container.setVisibility(View.VISIBLE);
        TicketImageLoader.getInstance().loadImage(imageView, item.getImgUrl());
        // When the tag is blank, the fetch is skipped and the tag image's visibility is not
        // changed.
        if (!StringUtils2.isBlank(item.getTag())) {
            // The tag image is shown before the bitmap arrives. onFailure does nothing, so a
            // failed fetch leaves it visible with no new bitmap.
            tagImage.setVisibility(View.VISIBLE);
            TicketImageLoader.getInstance().fetchBitmap(item.getTag(), context, null, new TicketImageLoader.ImageCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {

                    // The height is fixed at 14dp in pixels, and the width keeps the bitmap's
                    // aspect ratio. For example, 14dp = 42px with a 120x40 bitmap gives a width of
                    // 42*120/40 = 126px. Multiplying before dividing keeps the integer result
                    // exact here.
                    int yoffset=UiUtils.dpToPxFloat(context,14);
                    // This cast assumes the tag image's parent is a ConstraintLayout. With any
                    // other parent it throws ClassCastException.
                    ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) tagImage.getLayoutParams();
                    layoutParams.width=yoffset*bitmap.getWidth()/bitmap.getHeight();
                    layoutParams.height=yoffset;
                    tagImage.setLayoutParams(layoutParams);
                    tagImage.setImageBitmap(bitmap);
                }

                @Override
                public void onFailure() {

                }
            });
        }
        // The label is set right away, while the icon and tag images load asynchronously.
        textView.setText(item.getName());
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to the GrowingIO SDK before the link is handled.
                VdsAgent.onClick(this, v);
                // Links starting with "qyticket" go out as an ACTION_VIEW intent. Any other link
                // opens in WebViewActivity, and exceptions from that call are logged.
                if(item.getLinkUrl().startsWith("qyticket")){
                    // The Intent names no component, so the system picks the handler from the URI
                    // alone.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.getLinkUrl()));
                    context.startActivity(intent);
                }else{
                    try {
                        WebViewActivity.openUrl(context, item.getLinkUrl(), "qymwebresource");
                    } catch (Exception e) {
                        Log.w("KingKongBinder", "Failed to open link: " + item.getLinkUrl(), e);
                    }
                }
            }
        });
    }

}
