/*
 * Builds small single-line tag labels in code. Each label is a TextView on a rounded-rectangle
 * GradientDrawable with a border from a 1dp dimension resource, with dp-based padding, horizontal
 * margins and an 18dp minimum width, using LinearLayout params. createTag and createBoldTag do the
 * same steps, except that createBoldTag can also set a bold typeface. Colors are parsed with
 * Color.parseColor: text and stroke colors are always parsed, and the background color only when
 * it is non-empty.
 */
package com.velreren.android.ticket.moviecomponent.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.utils.UiUtils;

public class TagTextViewFactory {


    /**
     * radius, margins and paddings are in dp and textSize is in sp. isBold is not read, so a bold
     * label needs createBoldTag.
     */
    public static TextView createTag(Context context, String text, String strokeColor, String textColor, String backgroundColor, int leftMargin, int rightMargin, int leftPadding, int topPadding, int rightPadding, int bottomPadding, float radius, int textSize, boolean isBold) {
        // create view
        TextView expectView = new TextView(context);
        expectView.setText(text);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // color name it does not know.
        expectView.setTextColor(Color.parseColor(textColor));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(UiUtils.dpToPxFloat(context, radius));
        // getDimension returns pixels as a float, and the cast drops the fraction. At a density of
        // 2.625 the border comes out as 2px.
        int borderWidth = (int) context.getResources().getDimension(LayoutIds.MovieDimenRes.tk_1dp);// border 1dp

        drawable.setStroke(borderWidth, Color.parseColor(strokeColor));
        // A null or empty background leaves the drawable with no fill, so only the border is
        // drawn.
        if (!TextUtils.isEmpty(backgroundColor)) {
            drawable.setColor(Color.parseColor(backgroundColor));
        }
        expectView.setBackgroundDrawable(drawable);
        expectView.setIncludeFontPadding(false);
        // Zero or a negative value keeps the TextView's default text size.
        if (textSize > 0) {
            expectView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        // Each padding value is converted from dp to pixels before it is applied.
        expectView.setPadding(
                UiUtils.dpToPxFloat(context, leftPadding),
                UiUtils.dpToPxFloat(context, topPadding),
                UiUtils.dpToPxFloat(context, rightPadding),
                UiUtils.dpToPxFloat(context, bottomPadding)
        );

        expectView.setSingleLine(true);

        ViewGroup.LayoutParams lp = expectView.getLayoutParams();

        // Both sizes wrap the content and the vertical margins are always 0; these params are
        // meant for a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // set horizontal margins
        layoutParams.setMargins(
                UiUtils.dpToPxFloat(context, leftMargin),
                0,
                UiUtils.dpToPxFloat(context, rightMargin),
                0);

        expectView.setLayoutParams(layoutParams);
        expectView.setGravity(Gravity.CENTER);

        // The minimum width keeps a one-character tag at least 18dp wide, with the text centered
        // by the gravity above.
        expectView.setMinWidth(UiUtils.dpToPxFloat(context, 18));
        return expectView;
    }

    /**
     * Same as createTag with one addition: isBoldText sets a bold default typeface. isBold is not
     * read.
     */
    public static TextView createBoldTag(Context context, String text, String strokeColor, String textColor, String backgroundColor, int leftMargin, int rightMargin, int leftPadding, int topPadding, int rightPadding, int bottomPadding, float radius, int textSize, boolean isBold, boolean isBoldText) {
        // create view
        TextView TextView = new TextView(context);
        TextView.setText(text);
        TextView.setTextColor(Color.parseColor(textColor));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(UiUtils.dpToPxFloat(context, radius));
        int borderWidth = (int) context.getResources().getDimension(LayoutIds.MovieDimenRes.tk_1dp);// border 1dp

        drawable.setStroke(borderWidth, Color.parseColor(strokeColor));
        if (!TextUtils.isEmpty(backgroundColor)) {
            drawable.setColor(Color.parseColor(backgroundColor));
        }
        TextView.setBackgroundDrawable(drawable);
        TextView.setIncludeFontPadding(false);
        if (textSize > 0) {
            TextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // defaultFromStyle gives the default font family in bold. When isBoldText is false the
        // TextView's own typeface is left as it is.
        if (isBoldText) {
            TextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        TextView.setPadding(
                UiUtils.dpToPxFloat(context, leftPadding),
                UiUtils.dpToPxFloat(context, topPadding),
                UiUtils.dpToPxFloat(context, rightPadding),
                UiUtils.dpToPxFloat(context, bottomPadding)
        );

        TextView.setSingleLine(true);

        ViewGroup.LayoutParams lp = TextView.getLayoutParams();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // set horizontal margins
        layoutParams.setMargins(
                UiUtils.dpToPxFloat(context, leftMargin),
                0,
                UiUtils.dpToPxFloat(context, rightMargin),
                0);

        TextView.setLayoutParams(layoutParams);
        TextView.setGravity(Gravity.CENTER);

        TextView.setMinWidth(UiUtils.dpToPxFloat(context, 18));
        return TextView;
    }

}
