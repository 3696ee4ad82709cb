package com.velreren.android.ticket.showcomponent.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.BulletSpan;
import android.widget.TextView;

import com.velreren.android.ticket.showcomponent.html.list.OrderedListSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Lists of the HTML: ordered items are numbered with OrderedListSpan, other items get a bullet.
 * preprocess renames the list tags so that Html hands them to this handler.
 */
public class HtmlTagHandler implements Html.TagHandler {
    private static final String OL = "tk_ol";
    private static final String UL = "tk_ul";
    private static final String LI = "tk_li";

    private TextView textView;
    /** One counter per open list: -1 for an unordered list, else the items numbered so far. */
    private final Deque<int[]> lists = new ArrayDeque<>();
    /** Start of each open list item, innermost first. */
    private final Deque<Integer> itemStarts = new ArrayDeque<>();

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public String preprocess(String html) {
        return html.replaceAll("(?i)<(/?)ol\\b", "<$1" + OL)
                .replaceAll("(?i)<(/?)ul\\b", "<$1" + UL)
                .replaceAll("(?i)<(/?)li\\b", "<$1" + LI);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (OL.equalsIgnoreCase(tag) || UL.equalsIgnoreCase(tag)) {
            if (opening) {
                lists.push(new int[]{OL.equalsIgnoreCase(tag) ? 0 : -1});
            } else if (!lists.isEmpty()) {
                lists.pop();
            }
            newLine(output);
        } else if (LI.equalsIgnoreCase(tag)) {
            if (opening) {
                newLine(output);
                itemStarts.push(output.length());
            } else if (!itemStarts.isEmpty()) {
                int itemStart = itemStarts.pop();
                // A paragraph span has to end at a line break, so the item's break comes first.
                newLine(output);
                int[] list = lists.peek();
                Object span = list != null && list[0] >= 0 && textView != null
                        ? new OrderedListSpan(textView.getPaint(), ++list[0]) : new BulletSpan();
                output.setSpan(span, itemStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static void newLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
