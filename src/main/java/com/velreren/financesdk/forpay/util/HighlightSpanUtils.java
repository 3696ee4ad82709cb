/*
 * Turns text with {brace} markers into a SpannableString in which each marked part is coloured and
 * clickable, with the braces removed. buildHighlightText resets the static spans and text fields.
 * parseBraces then strips brace pairs one at a time and records the range each one enclosed. Each
 * recorded range gets a colour span and a click span that reports the range to the listener.
 * Because spans and text are static, a call's parsing state lives in fields shared by every
 * caller.
 */
package com.velreren.financesdk.forpay.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class HighlightSpanUtils {

    /**
     * 生成高亮的文字ClickableSpan格式
     *
     * @param input                支持格式，"dillinger{坚果云}", "{碎乐}abc" 这型显示多处高亮标识
     */
    public static SpannableString highlight(String input, int color, OnSpanClickListener onSpanClickListener) {
        return buildHighlightText(null, input, color, onSpanClickListener);
    }

    /**
     * keywords is only passed through to the listener's second onClick; highlight passes null.
     */
    public static SpannableString buildHighlightText(List<String> keywords, String input, int color, OnSpanClickListener onSpanClickListener) {
        SpannableString mSpannableString;
        if (TextUtils.isEmpty(input)) {
            mSpannableString = new SpannableString("");
            return mSpannableString;
        }
        // spans is static, so it must be cleared first or it would still hold the previous call's
        // ranges.
        spans.clear();
        text = input;
        parseBraces();
        mSpannableString = new SpannableString(text);
        for (SpanRange range : spans) {
            mSpannableString.setSpan(new ForegroundColorSpan(color), range.start, range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Both spans cover the same range. The text colour comes from the ForegroundColorSpan,
            // because NoUnderlineClickableSpan.updateDrawState does not apply ClickableSpan's
            // default link styling.
            mSpannableString.setSpan(new NoUnderlineClickableSpan(range, color) {
                @Override
                @Instrumented
                public void onClick(View widget) {
                    VdsAgent.onClick(this, widget);
                    super.onClick(widget);
                    // The listener is used without a null check when a span is clicked, and both
                    // of its overloads are called for each click.
                    onSpanClickListener.onClick(getRange());
                    onSpanClickListener.onClick(getRange(), keywords);
                }
            }, range.start, range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return mSpannableString;
    }

    static final List<SpanRange> spans = new ArrayList<>();
    private static String text;

    private static List<SpanRange> parseBraces() {
        int start = text.indexOf("{");
        if (start < 0) {
            return spans;
        }
        // A '{' as the last character cannot enclose anything, so parsing stops and that brace
        // stays in the text.
        if (start == text.length() - 1) {
            return spans;
        }

        int end = text.indexOf("}", start);
        // An unmatched '{' ends parsing, leaving it and every later brace as plain text.
        if (end < 0 || end - start == 0) {
            return spans;
        }

        // end moves back one because the '{' before it is about to be removed. In "a{bc}d{e}" the
        // first pass records 1 to 3, which is "bc" in the shortened text with end exclusive.
        SpanRange spanRange = new SpanRange(start, --end);
        spans.add(spanRange);
        spanRange.setIndex(spans.size() - 1);

        // The same first '{' is found again and removed, then the first '}' at or after that
        // position, which is the one just matched. "a{bc}d{e}" becomes "abcd{e}", the next pass
        // records 4 to 5, and the final text is "abcde".
        start = text.indexOf("{");
        text = text.substring(0, start) + text.substring(start + 1, text.length());
        end = text.indexOf("}", start);
        text = text.substring(0, end) + text.substring(end + 1, text.length());
        // Recursion goes one level deeper per brace pair, and each pass shortens the text by two
        // characters.
        parseBraces();
        return spans;
    }

    /**
     * 全角转为半角
     */
    public static String toHalfWidth(String input) {
        //全角转换为半角
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // U+3000 becomes an ASCII space. U+FF01 to U+FF5E shift down by 65248 (0xFEE0) onto
            // U+0021 to U+007E, so U+FF21 becomes 'A'.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public interface OnSpanClickListener {
        void onClick(SpanRange spanRange);

        void onClick(SpanRange spanRange, List<String> keywords);
    }

    public static class SpanRange {
        /**
         * start is inclusive and end exclusive in the brace-free text. index is the range's
         * position in spans, counting from 0.
         */
        int start, end, index;

        public SpanRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * 去除下划线的ClickableSpan
     */
    static class NoUnderlineClickableSpan extends ClickableSpan {
        private SpanRange range;
        int color;

        public NoUnderlineClickableSpan(SpanRange range, int color) {
            this.range = range;
            this.color = color;
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
        }

        public SpanRange getRange() {
            return range;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //去掉下划线
            ds.setUnderlineText(false);
        }
    }
}
