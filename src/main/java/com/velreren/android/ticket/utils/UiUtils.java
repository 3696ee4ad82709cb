/*
 * Collects UI helpers with no fields of their own. They convert dp and sp to pixels, measure the
 * screen and status bar, and wrap API-level differences for backgrounds and text appearance. They
 * also tint drawables and give TextViews rounded color styling. Each method works only on its
 * arguments and the context's resources or window, so calls can be made in any order.
 */
package com.velreren.android.ticket.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velreren.android.ticket.log.TicketLogger;

public class UiUtils {

    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, int dpValue) {
        if (context != null) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 +
            // 0.5 = 28 px. A null context returns the dp value unchanged.
            return (int) (dpValue * scale + 0.5f);
        }

        return dpValue;
    }

    /**
     * dp 转 px
     */
    public static int dpToPxFloat(Context context, float dpValue) {
        // Same rounding as dpToPx, but the context must not be null and fractional dp values are
        // accepted.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp 转 px
     */
    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so the result grows when system
        // text is enlarged.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**************************获取屏幕高度*****************************/
    public static int getScreenHeight(Activity activity) {
        // Returns 0 without an activity; the metrics come from the default display.
        if (activity == null)
            return 0;
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        return localDisplayMetrics.heightPixels;
    }

    /**************************获取屏幕宽度*****************************/
    public static int getScreenWidth(Context context) {
        if (context == null)
            return 0;

        // Reads the default display through the window service, so any context works, not only an
        // activity.
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(localDisplayMetrics);
        return localDisplayMetrics.widthPixels;
    }

    /**************************获取屏幕参数*****************************/
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Returns null rather than empty metrics for a null context, so callers must check.
        if (context == null)
            return null;

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(localDisplayMetrics);
        return localDisplayMetrics;
    }

    /**
     * 获取当前系统的状态栏高度
     *
     * @return 当前系统的状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;

        try {
            // The status bar height resource id is read by reflection from the platform's internal
            // dimen class. Its value is turned into an int through ParseUtils and then resolved to
            // pixels, and any failure leaves 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();

            String strHeight = clazz.getField("status_bar_height").get(object).toString();
            int height = ParseUtils.parseInt(strHeight);

            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground exists from API 16; older releases use the older setter with the same
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors, PorterDuff.Mode mode) {
        // The wrapped drawable, not the argument, carries the tint, so callers must use the
        // returned object.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintMode(wrappedDrawable, mode);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    public static void setTouchButtonStyle(final TextView textView, String text, final String textColor, final String bgColor, final String selectedColor, final String strokeColor) {

        try {
            // Blank text, textColor, bgColor or selectedColor leaves the view unchanged.
            if (textView == null || StringUtils2.isBlank(text) || StringUtils2.isBlank(textColor) || StringUtils2.isBlank(bgColor) || StringUtils2.isBlank(selectedColor))
                return;

            // A 1 dp stroke width, rounded to pixels, is shared by the initial and pressed
            // backgrounds.
            int strokeRadius = dpToPxFloat(textView.getContext(), 1);

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor(bgColor));  //填充颜色
            shape.setStroke(strokeRadius, Color.parseColor(strokeColor));
            // A 180 px radius rounds the short ends fully, giving a pill shape for buttons up to
            // 360 px tall.
            shape.setCornerRadius(180);
            UiUtils.setBackgroundCompat(textView, shape);
            textView.setText(text);
            textView.setTextColor(Color.parseColor(textColor));

            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Each touch builds a fresh drawable: DOWN fills with selectedColor, UP and
                    // CANCEL restore bgColor, and other actions such as MOVE leave the background
                    // as is.
                    GradientDrawable shape = new GradientDrawable();
                    shape.setCornerRadius(180);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            shape.setCornerRadius(180);
                            shape.setColor(Color.parseColor(selectedColor));  //按下时的填充颜色
                            shape.setStroke(strokeRadius, Color.parseColor(strokeColor));
                            UiUtils.setBackgroundCompat(v, shape);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            shape.setCornerRadius(180);
                            shape.setColor(Color.parseColor(bgColor));  //填充颜色
                            shape.setStroke(strokeRadius, Color.parseColor(strokeColor));
                            UiUtils.setBackgroundCompat(v, shape);
                            break;
                    }

                    // Returning false lets the view's own touch handling, including click
                    // listeners, still receive the gesture.
                    return false;
                }
            });
        } catch (Exception e) {
            // Parse failures from Color.parseColor during setup are logged instead of thrown.
            TicketLogger.logTagged("UiUtils", e.toString());
        }
    }

    public static void setTextAppearanceCompat(TextView textView, Context context, int textAppearance) {
        // The one-argument setTextAppearance exists from API 23; earlier releases need the context
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(textAppearance);
        } else {
            textView.setTextAppearance(context, textAppearance);
        }
    }

    public static void setLabelStyle(final TextView textView, final String text, final String textColor, final String bgColor) {

        try {
            if (textView == null || StringUtils2.isBlank(text) || StringUtils2.isBlank(textColor) || StringUtils2.isBlank(bgColor))
                return;

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor(bgColor));  //填充颜色
            // Labels get small 4 px corners rather than the pill shape.
            shape.setCornerRadius(4);
            UiUtils.setBackgroundCompat(textView, shape);
            textView.setText(text);
            textView.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            TicketLogger.logTagged("UiUtils", e.toString());
        }

    }


}
