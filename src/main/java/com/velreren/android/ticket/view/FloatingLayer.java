package com.velreren.android.ticket.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.android.ticket.utils.FloatingLayerManager;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.network.bean.FloatingLayersBean;

/**
 * The floating picture of a page: shown over the lower right of the screen's content when the
 * server named the screen, or a fragment it shows, in its floating layers; a tap opens the layer's link (a qyticket:// link
 * or a web page).
 */
public class FloatingLayer {

    public FloatingLayer(final Activity activity) {
        FloatingLayersBean.Layer found = FloatingLayerManager.getLayer(activity.getClass().getSimpleName());
        if (found == null && activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                found = found != null || fragment == null ? found : FloatingLayerManager.getLayer(fragment.getClass().getSimpleName());
            }
        }
        final FloatingLayersBean.Layer layer = found;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (layer == null || content == null) {
            return;
        }
        TicketBaseImageView picture = new TicketBaseImageView(activity);
        int size = UiUtils.dpToPxFloat(activity, 64);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        params.setMargins(0, 0, UiUtils.dpToPxFloat(activity, 12), UiUtils.dpToPxFloat(activity, 80));
        content.addView(picture, params);
        TicketImageLoader.getInstance().loadImage(picture, layer.getPicUrl());
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(layer.getHref())) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(layer.getHref())));
                    } catch (RuntimeException ignored) {
                        // no screen takes the link
                    }
                }
            }
        });
    }
}
