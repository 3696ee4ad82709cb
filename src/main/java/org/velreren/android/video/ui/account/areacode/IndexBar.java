package org.velreren.android.video.ui.account.areacode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter bar beside the area-code list: "*" for the preset regions on top, then the section
 * letters. Touching a letter shows it in the hint view and scrolls the list to that section.
 */
public class IndexBar extends View {

    private static final String TOP = "*";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> indexes = new ArrayList<>();
    private List<Region> sourceDatas = new ArrayList<>();
    private int customCount;
    private boolean isLite;
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setIsLite(boolean isLite) {
        this.isLite = isLite;
        return this;
    }

    public IndexBar setmPressedShowTextView(TextView view) {
        pressedShowTextView = view;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager manager) {
        layoutManager = manager;
        return this;
    }

    /**
     * items starts with the custom regions; sections are the letters of the rest.
     */
    public IndexBar setmSourceDatas(List<Region> items, List<Region> customRegions, List<String> sections) {
        sourceDatas = items;
        customCount = customRegions.size();
        indexes.clear();
        if (customCount > 0) {
            indexes.add(TOP);
        }
        indexes.addAll(sections);
        requestLayout();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexes.isEmpty()) {
            return;
        }
        float rowHeight = (float) getHeight() / indexes.size();
        paint.setTextSize(Math.min(rowHeight * 0.8f, getWidth() * 0.6f));
        paint.setColor(isLite ? Color.parseColor("#666666") : Color.parseColor("#333333"));
        for (int i = 0; i < indexes.size(); i++) {
            canvas.drawText(indexes.get(i), getWidth() / 2f, rowHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexes.isEmpty()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (pressedShowTextView != null) {
                pressedShowTextView.setVisibility(View.GONE);
            }
            return true;
        }
        int row = (int) (event.getY() / getHeight() * indexes.size());
        String index = indexes.get(Math.max(0, Math.min(indexes.size() - 1, row)));
        if (pressedShowTextView != null) {
            pressedShowTextView.setVisibility(View.VISIBLE);
            pressedShowTextView.setText(index);
        }
        int position = getPositionOf(index);
        if (position >= 0 && layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
        return true;
    }

    /**
     * The first list position of a section: 0 for the top mark, else the first region after the
     * custom ones whose letters start with it; -1 when there is none.
     */
    int getPositionOf(String index) {
        if (TOP.equals(index)) {
            return 0;
        }
        for (int i = customCount; i < sourceDatas.size(); i++) {
            String letters = sourceDatas.get(i).regionLetters;
            if (letters != null && letters.startsWith(index)) {
                return i;
            }
        }
        return -1;
    }
}
