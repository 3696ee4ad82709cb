/*
 * Marks list items with a leading margin as wide as the "N. " prefix and draws that prefix only on
 * the line where the span starts. The prefix and its width are fixed when the span is built,
 * measured with the paint passed in.
 */
package com.velreren.android.ticket.showcomponent.html.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

/**
 * 有序列表的Span，在行首绘制序号
 */

public class OrderedListSpan implements LeadingMarginSpan {

    private final int prefixWidth;
    private final String prefix;

    public OrderedListSpan(TextPaint textPaint, int position) {
        // Example: position 3 gives the prefix "3. ", and its measured width becomes the margin.
        prefix = Integer.toString(position).concat(". ");
        prefixWidth = (int) textPaint.measureText(prefix);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return prefixWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Continuation lines of the same item get the same indent but no number, because only the
        // line that begins at the span start draws the prefix.
        if (text instanceof Spanned && ((Spanned) text).getSpanStart(this) == start) {
            c.drawText(prefix, x, baseline, p);
        }
    }
}
