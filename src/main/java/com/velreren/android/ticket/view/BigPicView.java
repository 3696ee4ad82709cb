package com.velreren.android.ticket.view;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.DialogBigPicBinding;
import com.velreren.android.ticket.utils.TicketImageLoader;

/**
 * The big picture pop-up of the server's pop-up resources: a tap on the picture opens its link (a
 * qyticket:// link or a web page) and closes it; the close button only closes it.
 */
public class BigPicView extends GiftDialog {

    public BigPicView(final Context context, String picUrl, final String href) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_big_pic, null);
        setCustomView(view);
        DialogBigPicBinding binding = DataBindingUtil.bind(view);
        TicketImageLoader.getInstance().loadImage(binding.bigPicImage, picUrl);
        binding.bigPicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(href)) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
                    } catch (RuntimeException ignored) {
                        // no screen takes the link
                    }
                }
                dismiss();
            }
        });
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
