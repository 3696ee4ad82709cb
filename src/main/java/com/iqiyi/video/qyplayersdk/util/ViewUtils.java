/*
 * Static helpers for player views: a visibility check that accepts null, and two builders for a
 * press effect. The press effect shows a resource bitmap at reduced alpha while pressed and swaps
 * the text colour by state. createResourcesForAlphaEffect hands the drawable and colour list to a
 * Callback, while setClickAlphaEffect applies them directly to an ImageView and a TextView. Both
 * build their resources through DrawableUtils from the same colour resources.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;

/**
 * View helpers
 */
public class ViewUtils {

    /**
     * Throws even when reached through reflection, since the class has only static members.
     */
    private ViewUtils() {
        throw new UnsupportedOperationException("ViewUtils can't be initialized");
    }

    public static boolean isViewVisible(View v) {
        // A null view counts as not visible, and INVISIBLE and GONE both give false.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    public interface Callback {
        void onResourcesReady(StateListDrawable stateListDrawable, ColorStateList colorStateList);
    }

    /**
     * Create Alpha Pressed resource
     *
     * @param resId                  The Bitmap of this resId, for normal state
     * @param defaultTextColorResId  Resource id, fallback to use if none specified (state_enabled)
     * @param callback The callback is run on the calling thread
     */
    public static void createResourcesForAlphaEffect(Context context, int resId, int defaultTextColorResId, Callback callback) {
        // Stays null when context is null or the bitmap fails to decode, and in that case the
        // callback is skipped.
        StateListDrawable stateListDrawable = null;

        if (context != null) {
            //First decode bitmap from resource
            Bitmap drawable = BitmapFactory.decodeResource(context.getResources(), resId);
            if (drawable != null) {
                //Create second bitmap
                Bitmap drawable2 = Bitmap.createBitmap(drawable);

                //Create bitmapDrawable from bitmap(normal state)
                BitmapDrawable bitmapDrawable = new BitmapDrawable(drawable);

                //Create bitmapDrawable from 2nd bitmap(pressed state)
                BitmapDrawable bitmapDrawable2 = new BitmapDrawable(drawable2);

                //Set alpha depth
                bitmapDrawable2.setAlpha(77);

                // The pressed drawable is a separate BitmapDrawable with alpha 77 of 255, about
                // 30% opacity, so the icon dims while pressed and the normal drawable stays fully
                // opaque.
                stateListDrawable = DrawableUtils.createStateListDrawable(context, bitmapDrawable, null, bitmapDrawable2);
            }

            // Built even when decoding failed, but it only reaches the caller together with a
            // non-null drawable.
            final ColorStateList colorStateList = DrawableUtils.createColorStateList(ContextCompat.getColor(context, defaultTextColorResId),
                    ContextCompat.getColor(context, R.color.transparent),
                    ContextCompat.getColor(context, R.color.player_component_pressed_text_color));
            // Both resources arrive together on the calling thread. The callback is not called if
            // the context or callback is null or the bitmap did not decode.
            if(callback != null && stateListDrawable != null) {
                callback.onResourcesReady(stateListDrawable, colorStateList);
            }
        }
    }

    /**
     * Applies the same alpha press effect directly: the image gets the state drawable, sized to
     * bounds when they are given, and textView gets the colour list even if the bitmap cannot be
     * decoded. Nothing happens unless both views are non-null, and the context is taken from the
     * ImageView.
     */
    public static void setClickAlphaEffect(ImageView view, TextView textView, Rect bounds, int resId, int defaultTextColorResId) {
        if(view != null && textView != null) {
            Context context = view.getContext();
            //加载背景图
            Bitmap drawable = BitmapFactory.decodeResource(context.getResources(), resId);
            if(drawable != null) {
                //创建第二个图片(控制Alpha)
                Bitmap drawable2 = Bitmap.createBitmap(drawable);

                //根据第一个图片建立BitmapDrawable(normal)
                BitmapDrawable bitmapDrawable = new BitmapDrawable(drawable);

                //根据第二个图片建立BitmapDrawable(pressed)
                BitmapDrawable bitmapDrawable2 = new BitmapDrawable(drawable2);

                //设置Alpha深度
                bitmapDrawable2.setAlpha(77);

                StateListDrawable stateListDrawable = DrawableUtils.createStateListDrawable(context, bitmapDrawable, null, bitmapDrawable2);
                if(bounds != null) {
                    stateListDrawable.setBounds(bounds);
                }
                view.setImageDrawable(stateListDrawable);
            }

            final ColorStateList colorStateList = DrawableUtils.createColorStateList(ContextCompat.getColor(context, defaultTextColorResId),
                    ContextCompat.getColor(context, R.color.transparent),
                    ContextCompat.getColor(context, R.color.player_component_pressed_text_color));
            textView.setTextColor(colorStateList);
        }
    }

}
