/*
 * Small view helpers: change horizontal margins only, load a URL into a Fresco drawee, and set a
 * text style on the default font.
 */
package com.velreren.android.ticket.utils;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.velreren.basecore.widget.QiyiDraweeView;

public class ViewUtils {
    public static void setHorizontalMargins(View v, int marginLeft, int marginRight) {
        // The view's layout params must be MarginLayoutParams. The top and bottom margins are kept
        // as they are.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        p.setMargins(marginLeft, p.topMargin, marginRight, p.bottomMargin);
        v.setLayoutParams(p);
    }

    public static void loadImage(QiyiDraweeView imageView, String url) {
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .build()
        );
    }

    public static void setTextStyle(TextView tv, int style) {
        // A null typeface with a style picks the default font family in that style, for example
        // Typeface.BOLD.
        tv.setTypeface(null, style);
    }
}
