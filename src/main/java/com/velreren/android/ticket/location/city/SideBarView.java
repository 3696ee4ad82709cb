/*
 * Draws a vertical index bar for the city list and links it both ways with an ExpandableListView.
 * setData builds the labels as a fixed header part followed by the adapter's section letters.
 * Header labels are local city, history when cityGroups is not empty, and hot cities. A touch maps
 * its Y position to a label slot and scrolls the list to the matching group. List scrolling moves
 * the highlight back while no finger is down. onDraw places label i at baseline (i + 2) slots from
 * the top, where a slot is the height divided by the label count. It also draws a bubble with the
 * selected label while a touch is active.
 */
package com.velreren.android.ticket.location.city;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;

import com.velreren.android.ticket.res.R;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import java.util.ArrayList;
import java.util.Map;

public class SideBarView extends View {
    private ArrayList<String> indexLetters = new ArrayList<>();
    private SectionIndexer indexer = null;
    private boolean hintVisible = false;
    /**
     * Index into indexLetters, shared by touch handling, scroll syncing and drawing.
     */
    private int selectedIndex = 0;
    /**
     * Number of header labels at the front of indexLetters: 2 without history, 3 with it.
     */
    private int headerCount = 0;
    /**
     * True while a finger is on the bar; it stops list scrolling from moving the highlight.
     */
    private boolean touching = false;
    private ExpandableListView listView;
    ArrayList<Map<String, String>> cityGroups;
    Context context;

    public SideBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SideBarView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.iqiyiglassy));
    }

    /**
     * The list's adapter must already be a CityListController.CityListAdapter, because it is cast
     * below and the cast fails for any other type.
     */
    public void setData(ExpandableListView listView, ArrayList<Map<String, String>> cityGroups) {
        indexLetters.clear();
        this.listView = listView;
        this.cityGroups = cityGroups;
        this.headerCount = 0;
        // 本地城市
        indexLetters.add(context.getResources().getString(R.string.tk_select_city_sidebar_local_city));
        headerCount++;
        // 历史选择
        if (!StringUtils2.isEmpty(cityGroups)) {
            indexLetters.add(context.getResources().getString(R.string.tk_select_city_sidebar_history_city));
            headerCount++;
        }
        // 热门城市
        indexLetters.add(context.getResources().getString(R.string.tk_select_city_sidebar_hot_city));
        headerCount++;

        CityListController.CityListAdapter adapter = (CityListController.CityListAdapter)listView.getExpandableListAdapter();
        for (int i = 0; i < adapter.getSectionLetters().size(); i++) {
            // Each section letter becomes a one-character label after the headers.
            indexLetters.add(String.valueOf(adapter.getSectionLetters().get(i).charValue()));
        }
        indexer = adapter;

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the user is touching the bar, scroll events leave the finger's selection
                // alone.
                if (selectedIndex != getGroupIndexForPosition(firstVisibleItem, SideBarView.this.listView)) {
                    if (!touching) {
                        selectedIndex = getGroupIndexForPosition(firstVisibleItem, SideBarView.this.listView);
                        invalidate();
                    }
                }
            }
        });

        invalidate();
    }

    /**
     * The position argument is not used; the first visible row is converted to a packed position
     * and its group is offset by headerCount, e.g. headerCount 3 and group 2 give 5. A group of -1
     * leaves 0.
     */
    public int getGroupIndexForPosition(int position, ExpandableListView listView) {
        int result = 0;
        if (listView != null) {
            long packedPosition = listView.getExpandableListPosition(listView.getFirstVisiblePosition());
            int group = ExpandableListView.getPackedPositionGroup(packedPosition);
            ExpandableListView.getPackedPositionChild(packedPosition);
            if (group >= 0) {
                result = headerCount + group;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int index = 0;
        if (indexLetters != null) {
            if (getMeasuredHeight() > 0) {
                if (indexLetters.size() > 0) {
                    // Subtracts one slot before dividing, matching onDraw's (i + 2) baselines:
                    // with height 1000 and 10 labels, a slot is 100 and y = 350 gives (350 - 100)
                    // / 100 = 2; y below 200 gives 0, since integer division truncates toward
                    // zero.
                    index = ((int) event.getY() - getMeasuredHeight() / indexLetters.size()) / (getMeasuredHeight() / indexLetters.size());
                }
            }
            // Clamps to the last label; the next check clamps to the first.
            if (index >= indexLetters.size()) {
                index = indexLetters.size() - 1;
            }
            if (index < 0) {
                index = 0;
            }
        }
        selectedIndex = index;
        // Touches less than 55dp from the left edge end any active touch, hide the hint and are
        // not consumed, though selectedIndex has already been updated.
        if (event.getX() < UiUtils.dpToPxFloat(context, 55)) {
            touching = false;
            setHintVisible(false);
            return false;
        }
        if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
            touching = true;
            if (indexer == null) {
                if (listView != null) {
                    indexer = (SectionIndexer) listView.getAdapter();
                }
            }
            int position;
            if (!StringUtils2.isEmpty(cityGroups)) {
                // Removes the header labels, using the same count rule as setData: with history,
                // index 5 gives group 2.
                position = index - 3;
            } else {
                position = index - 2;
            }
            // A header label scrolls the list to its top row instead of to a group.
            if (position < 0) {
                if (listView != null) {
                    listView.setSelection(0);
                    setHintVisible(true);
                }
                return true;
            }
            if (listView != null) {
                listView.setSelectedGroup(position);
                setHintVisible(true);
            }
        }
        // Lifting or cancelling the touch clears the flag, so scrolling can move the highlight
        // again.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
            setHintVisible(false);
        }
        return true;
    }

    private void setHintVisible(boolean visible) {
        hintVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint textPaint = new Paint();
        // Text size scales with height: a 640px bar gives 5 * 640 / 320 = 10px.
        int textSize = (int) (5 * getMeasuredHeight() / 320f);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        // With a 100px width at density 1, x is (100 + 60 - 4) / 2 = 78px.
        float x = (getMeasuredWidth() + UiUtils.dpToPxFloat(context, 60) - UiUtils.dpToPxFloat(context, 4)) / 2;
        if (indexLetters.size() > 0) {
            // The height is divided by the label count in integers before becoming a float, so any
            // remainder is dropped from every slot.
            float y = getMeasuredHeight() / indexLetters.size();
            for (int i = 0; i < indexLetters.size(); i++) {
                // Only a selected label whose first character passes StringUtils2.isLetter gets
                // the filled circle and white text; others draw in plain color_black.
                if (i == selectedIndex && StringUtils2.isLetter(indexLetters.get(i).charAt(0))) {//被选中的index
                    Paint selectionPaint = new Paint();
                    selectionPaint.setColor(getResources().getColor(R.color.black));
                    selectionPaint.setAntiAlias(true);
                    textPaint.setColor(getResources().getColor(R.color.white));
                    // The circle centre sits a quarter of the text size plus 1dp above the
                    // baseline, with radius two thirds of the text size.
                    canvas.drawCircle(x, (y * ((i+1) + 1)) - (textPaint.getTextSize() / 4) - UiUtils.dpToPxFloat(context, 1),
                            (int) (textPaint.getTextSize() / 1.5), selectionPaint);
                    canvas.drawText(String.valueOf(indexLetters.get(i)), x, y * ((i + 1) + 1), textPaint);
                } else {
                    textPaint.setColor(getResources().getColor(R.color.color_black));
                    canvas.drawText(String.valueOf(indexLetters.get(i)), x, y * ((i + 1) + 1), textPaint);
                }
            }
        }
        if (hintVisible) {
            Paint alphabetPaint = new Paint();
            alphabetPaint.setAntiAlias(true);
            alphabetPaint.setColor(getResources().getColor(R.color.color_black));
            int fontSize = (int) (10 * getMeasuredHeight() / 320f);
            alphabetPaint.setTextSize(fontSize);
            alphabetPaint.setTextAlign(Paint.Align.CENTER);
            alphabetPaint.setTypeface(Typeface.DEFAULT_BOLD);
            alphabetPaint.setStyle(Paint.Style.FILL);

            // Puts the bubble on the selected label's baseline, (selectedIndex + 2) slots down:
            // with height 1000, 10 labels and index 3 this is 100 * 4 + 100 = 500.
            int v = (int) (getMeasuredHeight() / ((double) indexLetters.size()) * (selectedIndex + 1) + getMeasuredHeight() / indexLetters.size());
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tk_city_list_char_bg);
            // The background bitmap is drawn at the left edge, centred on v and raised by half the
            // label text size; the hint text is centred 22.5dp from the left.
            canvas.drawBitmap(bitmap, 0, (v - bitmap.getHeight() / 2) - (int) (textPaint.getTextSize() / 2), alphabetPaint);
            canvas.drawText(String.valueOf(indexLetters.get(selectedIndex)),
                    UiUtils.dpToPxFloat(context, 45) / 2, v + (int) (textPaint.getTextSize() / 4),
                    alphabetPaint);
        }
        super.onDraw(canvas);
    }
}
