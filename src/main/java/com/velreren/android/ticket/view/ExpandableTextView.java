package com.velreren.android.ticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows its first lines only until it is tapped; a tap expands or collapses it. After
 * each layout it reports whether the whole text fits in the collapsed lines (then no expand arrow
 * is needed) and how many lines it takes. A list row hands in
 * the list's expanded states and its position, so that a recycled row keeps its own state.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 1;

    public interface ExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public interface LinesCalculatedListener {
        void onLinesCalculated(boolean fits, int lines);
    }

    private boolean expanded;
    private ExpandStateChangeListener expandStateChangeListener;
    private LinesCalculatedListener linesCalculatedListener;
    private SparseBooleanArray expandedStates;
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setMaxLines(COLLAPSED_LINES);
    }

    public void setOnExpandStateChangeListener(ExpandStateChangeListener listener) {
        this.expandStateChangeListener = listener;
    }

    public void setMyCaculateLinesListener(LinesCalculatedListener listener) {
        this.linesCalculatedListener = listener;
    }

    /** the row's text, with the expanded state that the list keeps for this position */
    public void bindContent(CharSequence text, SparseBooleanArray expandedStates, int position) {
        this.expandedStates = expandedStates;
        this.position = position;
        expanded = expandedStates != null && expandedStates.get(position, false);
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        setText(text);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (linesCalculatedListener != null && getLayout() != null) {
            int lines = getLayout().getLineCount();
            boolean ellipsized = lines > 0 && getLayout().getEllipsisCount(lines - 1) > 0;
            linesCalculatedListener.onLinesCalculated(!expanded && !ellipsized && lines <= COLLAPSED_LINES, lines);
        }
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        if (expandedStates != null) {
            expandedStates.put(position, expanded);
        }
        if (expandStateChangeListener != null) {
            expandStateChangeListener.onExpandStateChanged(this, expanded);
        }
    }
}
