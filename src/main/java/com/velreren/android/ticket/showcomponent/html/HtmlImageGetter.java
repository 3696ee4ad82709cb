package com.velreren.android.ticket.showcomponent.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

/**
 * Images of the HTML: each img tag first shows the config's loading drawable, then the loaded
 * bitmap scaled to the config's image width (or the fail drawable), and the text view is laid
 * out again.
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private TextView textView;
    private HtmlConfig config;
    private String source;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setConfig(HtmlConfig config) {
        this.config = config;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public Drawable getDrawable(String url) {
        final ImageHolder holder = new ImageHolder();
        if (config == null) {
            return holder;
        }
        holder.show(config.getLoadingDrawable(), config.getImageWidth());
        config.loadImage(url, new HtmlConfig.ImageResultListener2() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                holder.show(new BitmapDrawable(textView.getResources(), bitmap), config.getImageWidth());
                refresh();
            }

            @Override
            public void onImageFailed() {
                holder.show(config.getFailDrawable(), config.getImageWidth());
                refresh();
            }
        }, 0);
        return holder;
    }

    private void refresh() {
        if (textView != null) {
            textView.setText(textView.getText());
        }
    }

    /**
     * The drawable handed to the text: it draws whatever image it holds at the moment.
     */
    static class ImageHolder extends BitmapDrawable {
        private Drawable image;

        void show(Drawable drawable, int width) {
            image = drawable;
            if (drawable == null) {
                return;
            }
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : w / 2;
            if (width > 0 && w != width) {
                h = h * width / w;
                w = width;
            }
            drawable.setBounds(0, 0, w, h);
            setBounds(0, 0, w, h);
        }

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
