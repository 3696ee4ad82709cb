/*
 * Shows adapter views as a stacked deck. fillCards lays out up to visibleCount cards starting at
 * firstPosition, and offsetCard shifts each deeper card right by stackOffset and shrinks it, while
 * the loop-index-0 card is pushed off the left edge. onLayout rebuilds the deck only while no card
 * is selected; bindTopCards then makes the child beneath the top one the selectedView and gives
 * its CardScrollView a CardTouchListener. Drags call moveCards to slide the surrounding cards, and
 * accept or reject clears selectedView and moves firstPosition and atStart by one step, so the
 * next layout pass refills around the new position. Adapter changes request a layout through the
 * observer, and events are reported to a CardFlingListener.
 */
package com.velreren.android.ticket.chatcomponent.cardview;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velreren.android.ticket.chatcomponent.ChatResources;
import com.velreren.android.ticket.chatcomponent.adapter.ChatCardAdapter;
import com.velreren.android.ticket.utils.DimensionUtils;

/**
 * 自定义卡片堆叠集合View
 *
 * 其作用为将卡片堆叠显示，监听卡片滑动手势，完成卡片的切换
 */
public class CardAdapterView extends BaseFlingAdapterView {

    //适配器
    private Adapter adapter;
    //卡片与卡片的偏移量
    private int stackOffset = DimensionUtils.dpToPx(getContext(), 18f);
    //可见卡片的数量
    private int visibleCount = 5;
    //最上面卡片的索引，从0开始
    private int topIndex = 0;
    //是否处于布局过程中
    private boolean layoutInProgress = false;
    //选中卡片的初始位置
    private int anchorTop;
    /**
     * anchorTop and anchorLeft hold the selected card's resting position; moveCards places cards
     * relative to anchorLeft, and onLayout captures both only once.
     */
    private int anchorLeft;
    //顶部第一个View，第二个添有事件
    private View topView = null;
    /**
     * While this is non-null, onLayout keeps the current children instead of refilling the stack;
     * accept, reject and resetSelectedView clear it.
     */
    private View selectedView = null;
    //监听数据变化的观察者
    private AdapterDataObserver dataObserver;
    //监听对象
    private CardFlingListener flingListener;
    //第一个索引
    private int firstPosition = 0;
    //是否处于起始位置
    private boolean atStart = true;
    //是否有待选的cardview，当cardview达到最后一个
    private boolean hasPendingCard = false;
    //是否处于拖动状态
    private boolean isDragging = false;

    public CardAdapterView(Context context) {
        this(context, null);
    }

    public CardAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    public View getSelectedView() {
        return selectedView;
    }

    @Override
    public void requestLayout() {
        // Requests that arrive while onLayout is clearing and refilling the stack are dropped, so
        // the refill does not schedule another pass of itself.
        if (!this.layoutInProgress) {
            super.requestLayout();
        }
    }

    public void setFirstPosition(int firstVisibleItem) {
        this.firstPosition = firstVisibleItem;

        // A positive value is stored one lower and ends the start state, because the card at
        // firstPosition sits off-screen to the left: setFirstPosition(3) stores 2, and the adapter
        // is then told its first position is 3. Zero stores 0 and leaves atStart unchanged.
        if (firstVisibleItem > 0) {
            this.firstPosition = firstVisibleItem - 1;
            this.atStart = false;
        }
    }

    public void resetSelectedView() {
        // Clearing the selection makes the next onLayout rebuild all cards; no layout is requested
        // here.
        this.selectedView = null;
        //设没有待选的cardview
        this.hasPendingCard = false;
    }

    /**
     * 卡片的布局情况
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The adapter is cast to ChatCardAdapter here and in fillCards, so it must be one.
        if (this.adapter == null) {
            return;
        }

        if (this.selectedView != null) {
            // 已有选中的卡片时不重新填充，只在需要且未拖动时重新布局选中卡片
            if (((ChatCardAdapter) adapter).shouldRelayout() && !this.isDragging) {
                // Laying the card out again at index 1 puts the selected card back in its resting
                // place at scale 1 and undoes any drag offset; this is skipped while a drag is in
                // progress.
                this.layoutCard(this.selectedView, 1);
            }
        } else {
            //layoutInProgress表示正在进行布局，期间屏蔽requestLayout
            this.layoutInProgress = true;
            //获取卡片的数量
            int adapterCount = this.adapter.getCount();

            if (adapterCount == 0) {
                this.removeAllViewsInLayout();
            } else {
                // removeAllViewsInLayout does not request a layout itself, so the stack can be
                // rebuilt inside this pass.
                this.removeAllViewsInLayout();
                //填充卡片
                this.fillCards(adapterCount);
                //绑定顶部的卡片
                this.bindTopCards();
            }

            this.layoutInProgress = false;

            // A card resting exactly at (0,0) leaves the anchor looking unset, so it is read again
            // on the next pass.
            if (this.anchorTop == 0 && this.anchorLeft == 0) {
                if (this.selectedView != null) {
                    this.anchorTop = this.selectedView.getTop();
                    this.anchorLeft = this.selectedView.getLeft();
                }
            }

            // 锚点位于末尾附近时通知监听器
            if ((this.atStart && (this.firstPosition == adapterCount - 1)) || (this.firstPosition == adapterCount -2)
                    || (this.firstPosition == adapterCount - CardAdapterView.this.visibleCount + 1)) {
                // && binds tighter than ||, so atStart only qualifies the first test. With 10
                // cards and visibleCount 5 the listener fires when firstPosition is 8 or 6; with a
                // single card it fires only in the start state.
                if (this.flingListener != null) {
                    this.flingListener.onLayoutSettled();
                }
            }
        }
    }

    /**
     * 填充卡片
     * @param adapterCount
     */
    private void fillCards(int adapterCount) {
        // 用变量记住第一次初始化adapter的firstPosition
        int adapterFirstPosition = atStart ? 0 : this.firstPosition + 1;
        ((ChatCardAdapter) this.adapter).setFirstPosition(adapterFirstPosition);

        // 当前
        int currentPosition = this.firstPosition;
        // 遍历的长度为 min(卡片数 + 1, 可见数量)
        for (int i = 0; i < Math.min(adapterCount + 1, this.visibleCount); i++) {
            // Traced with visibleCount 5: in the start state, loop indices 0-4 get positions
            // 0,0,1,2,3, so the first item appears both off-screen and as the selected card, which
            // is why the loop allows adapterCount + 1 slots. With firstPosition 2 they get
            // 2,3,4,5,6. Positions past the end are skipped, so fewer cards are added.
            if (currentPosition < adapterCount) {
                View cardView = this.adapter.getView(currentPosition, null, this);
                // 处于起始位置时，第一个卡片不使索引+1
                if (atStart) {
                    if (i == 0) {
                        //第一个不+1
                    } else {
                        currentPosition++;
                    }
                } else {
                    currentPosition++;
                }

                // GONE cards are neither added nor laid out, and they do not raise topIndex.
                if (cardView.getVisibility() != View.GONE) {
                    this.layoutCard(cardView, i);
                    // Z轴上升
                    this.topIndex = i;
                }
            }
            // 选中的卡片已是最后一个卡片，设为true
            if (i == 1 && (currentPosition >= adapterCount)) {
                // Example: a single card in the start state gets positions 0,0; after index 1
                // currentPosition is 1, so the selected card is the last one.
                this.hasPendingCard = true;
            }
        }

        if (this.flingListener != null) {
            // Reports the adapter position of the selected card, the same value onClick later
            // computes.
            this.flingListener.onCardsFilled(adapterFirstPosition);
        }
    }

    /**
     * 布局卡片
     * @param child
     * @param index
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void layoutCard(View child, int index) {
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) child.getLayoutParams();
        // The card is added only during a fill; when the already-attached selectedView is laid out
        // again, this step is skipped so the card is not added twice. Inserting at index 0 puts
        // each new card below the earlier ones in drawing order, so child indices run opposite to
        // loop indices.
        if (this.selectedView == null) {
            this.addViewInLayout(child, 0, flp, true);
        }

        boolean needToMeasure = child.isLayoutRequested();
        // The card is measured against this view's specs minus padding and margins.
        if (needToMeasure) {
            int childWidthSpec = getChildMeasureSpec(this.getWidthMeasureSpec(), this.getPaddingLeft() + this.getPaddingRight() + flp.leftMargin + flp.rightMargin, flp.width);
            int childHeightSpec = getChildMeasureSpec(this.getHeightMeasureSpec(), this.getPaddingTop() + this.getPaddingBottom() + flp.topMargin + flp.bottomMargin, flp.height);
            child.measure(childWidthSpec, childHeightSpec);
        } else {
            this.cleanupLayoutState(child);
        }
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        int gravity = flp.gravity;
        // -1 is FrameLayout's unspecified gravity, which falls back to top-start.
        if (gravity == -1) {
            gravity = Gravity.TOP | Gravity.START;
        }
        // 默认是left
        int layoutDirection = Build.VERSION.SDK_INT > 16 ? this.getLayoutDirection() : 0;
        // getLayoutDirection needs API 17, so older devices use 0, the left-to-right direction.
        int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int childLeft;
        int childTop;

        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                // Example: a width of 1080, no padding or margins and a card width of 900 give
                // childLeft = (1080 - 900) / 2 = 90.
                childLeft = (this.getWidth() + this.getPaddingLeft() - this.getPaddingRight() - w) / 2 + flp.leftMargin - flp.rightMargin;
                break;
            case Gravity.RIGHT:
                childLeft = this.getWidth() - this.getPaddingRight() - w - flp.rightMargin;
                break;
            case Gravity.LEFT:
            default:
                childLeft = this.getPaddingLeft() + flp.leftMargin;
        }

        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                childTop = (this.getHeight() + this.getPaddingTop() - this.getPaddingBottom() - h) / 2 + flp.topMargin - flp.bottomMargin;
                break;
            case Gravity.BOTTOM:
                childTop = this.getHeight() - this.getPaddingBottom() - h - flp.bottomMargin;
                break;
            default:
            case Gravity.TOP:
                childTop = this.getPaddingTop() + flp.topMargin;
                break;
        }
        child.layout(childLeft, childTop, childLeft + w, childTop + h);

        // Offsets are applied after child.layout has reset the card, so they never build up across
        // passes.
        this.offsetCard(child, index);
    }

    /**
     * 卡片的偏移
     * @param view
     * @param index
     */
    private void offsetCard(View view, int index) {
        // Indices outside 0..visibleCount-1 are left where they are. Index 1 gets offsetIndex 0,
        // so the selected card stays in place at scale 1. Indices 2 and 3 move 1 and 2 steps of
        // stackOffset to the right at scales 0.92 and 0.84. Index 4 is capped at 2 steps, so it
        // lies exactly behind index 3.
        if (index > -1 && index < this.visibleCount) {
            int offsetIndex;
            if (index > 3) {
                offsetIndex = 2;
            } else {
                offsetIndex = index - 1;
            }

            if (index == 0) {
                // 第一个(最底部)移出左侧
                int offset = - (view.getLeft() + view.getPaddingLeft() + view.getMeasuredWidth());
                view.offsetLeftAndRight(offset);
            } else {
                // 其他依次偏移并缩小
                view.offsetLeftAndRight(this.stackOffset * offsetIndex);
                float scale = 1 - 0.08f * offsetIndex;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }

    /**
     * 通过手势滑动时移动卡片
     * @param progressToEdge  滑动进度
     * @param isLeft   是否为左
     */
    private void moveCards(float progressToEdge, boolean isLeft) {
        int childCount = this.getChildCount();
        // Only the size of the progress counts; the direction comes from isLeft.
        float progress = Math.abs(progressToEdge);
        int offsetIndex = 2;
        // 左边
        if (isLeft) {
            // Children run in reverse of loop order: topIndex is the off-screen card, topIndex-1
            // the selected one and topIndex-2 the next card behind it. A left drag walks from the
            // deepest moved card up to topIndex-2, one step shallower each time.
            if (childCount > 1) {
                int startIndex;
                if (childCount == 3) {
                    startIndex = this.topIndex - 2;
                    offsetIndex = 1;
                } else {
                    startIndex = this.topIndex - 3;
                    offsetIndex = 2;
                }

                float scale;
                int left;
                for (int i = startIndex; i < this.topIndex - 1; i++) {
                    View child = this.getChildAt(i);
                    // Subtracting the current left turns the relative offset into an absolute one,
                    // so the card ends at anchorLeft + stackOffset * (offsetIndex - progress).
                    // Example: stackOffset 54 px, offsetIndex 1 and progress 0.5 give anchorLeft +
                    // 27 and a scale of 0.92 + 0.04 = 0.96; at progress 1 that card reaches the
                    // selected card's place at scale 1.
                    left = (int) (this.stackOffset * (offsetIndex - progress)) - child.getLeft() + this.anchorLeft;
                    child.offsetLeftAndRight(left);
                    scale = 1 - 0.08f * offsetIndex + 0.08f * progress;
                    child.setScaleX(scale);
                    child.setScaleY(scale);

                    offsetIndex--;
                }
            }
        } else {
            // 右边
            if (childCount > 1) {
                int startIndex;
                // A right drag moves the selected card, and the card behind it if there is one,
                // one step deeper; at progress 1 the selected card reaches one stackOffset at
                // scale 0.92.
                if (childCount == 2) {
                    startIndex = this.topIndex - 1;
                    offsetIndex = 0;
                } else {
                    startIndex = this.topIndex - 2;
                    offsetIndex = 1;
                }

                float scale;
                int left;
                for (int i = startIndex; i < this.topIndex; i++) {
                    View child = this.getChildAt(i);
                    left = (int) (this.stackOffset * (offsetIndex + progress)) - child.getLeft() + this.anchorLeft;
                    child.offsetLeftAndRight(left);
                    scale = 1 - 0.08f * offsetIndex - 0.08f * progress;
                    child.setScaleX(scale);
                    child.setScaleY(scale);

                    offsetIndex--;
                }
            }
        }
    }

    /**
     * 绑定顶部的卡片
     */
    private void bindTopCards() {
        if (this.getChildCount() > 0) {
            // When every filled card was added, topIndex equals getChildCount() - 1, so topView is
            // the loop-index-0 card, which is drawn last, and selectedView is the loop-index-1
            // card. With a single child, getChildAt(-1) returns null, so no listener is attached
            // and selectedView stays null.
            this.topView = this.getChildAt(this.topIndex);
            // 实际需要移动的是topView下面的一个view，即selectedView
            this.selectedView = this.getChildAt(this.topIndex - 1);

            // Without a fling listener no touch handling is attached; the callbacks below rely on
            // this check when they call the listener.
            if (this.topView != null && this.selectedView != null && this.flingListener != null) {
                // 点击事件和滑动事件都交给卡片中的CardScrollView
                CardTouchListener cardTouchListener = new CardTouchListener(this.topView, this.selectedView, this.atStart, this.hasPendingCard, new CardTouchListener.CardTouchCallback() {
                    @Override
                    public void onDrag(float progress, boolean isLeft) {
                        CardAdapterView.this.isDragging = true;
                        CardAdapterView.this.moveCards(progress, isLeft);
                        CardAdapterView.this.flingListener.onCardDragged();
                    }

                    @Override
                    public void onLeftSwipe() {
                        CardAdapterView.this.flingListener.onCardLeftSwiped();
                    }

                    @Override
                    public void onRightSwipe() {
                        CardAdapterView.this.flingListener.onCardRightSwiped();
                    }

                    @Override
                    public void onAccept() {
                        CardAdapterView.this.isDragging = false;
                        // 删除选中的
                        CardAdapterView.this.removeViewInLayout(CardAdapterView.this.selectedView);
                        // 删除选中
                        CardAdapterView.this.selectedView = null;
                        // Accepting in the start state keeps firstPosition at 0 but ends the start
                        // state, so the next fill selects position 1; otherwise firstPosition 2
                        // (selected 3) becomes 3 (selected 4).
                        if (!CardAdapterView.this.atStart) {
                            CardAdapterView.this.firstPosition += 1;
                        }
                        CardAdapterView.this.atStart = false;
                        CardAdapterView.this.flingListener.onCardAccepted();
                    }

                    @Override
                    public void onReject() {
                        CardAdapterView.this.isDragging = false;
                        CardAdapterView.this.selectedView = null;

                        // firstPosition 2 (selected 3) becomes 1 (selected 2); from 0 the stack
                        // returns to the start state, where position 0 is selected again.
                        if (CardAdapterView.this.firstPosition <= 0) {
                            // 已到第一个，回到起始位置
                            CardAdapterView.this.firstPosition = 0;
                            CardAdapterView.this.atStart = true;
                        } else {
                            CardAdapterView.this.firstPosition -= 1;
                        }

                        CardAdapterView.this.hasPendingCard = false;
                        CardAdapterView.this.flingListener.onCardRejected();
                    }

                    @Override
                    public void onClick() {
                        int firstIndex;
                        // Uses the same rule as adapterFirstPosition in fillCards, giving the
                        // adapter position of the selected card.
                        if (CardAdapterView.this.atStart) {
                            firstIndex = 0;
                        } else {
                            firstIndex = CardAdapterView.this.firstPosition + 1;
                        }
                        CardAdapterView.this.flingListener.onClick(firstIndex);
                    }
                });

                CardScrollView cardScrollView = (CardScrollView)this.selectedView.findViewById(ChatResources.ChatViewIds.chat_item_card_scrollview);
                // Touch handling goes only to the selected card's CardScrollView; a card without
                // that view gets no touch listener.
                if (cardScrollView != null) {
                    cardScrollView.setOnTouchListener(cardTouchListener);

                    final LinearLayout actionLayoutBottom = (LinearLayout) this.selectedView.findViewById(ChatResources.ChatViewIds.chat_item_bottom_Linear);
                    if (actionLayoutBottom != null) {
                        cardScrollView.setScrollViewListener(new CardScrollView.ScrollViewListener() {
                            @Override
                            public void onScrollChanged(CardScrollView scrollView, int x, int y, int oldx, int oldy) {
                                // 向下滚动时隐藏底部操作栏，否则显示
                                if(y > oldy) {
                                    actionLayoutBottom.setVisibility(View.GONE);
                                } else {
                                    actionLayoutBottom.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public Adapter getAdapter() {
        return this.adapter;
    }

    /**
     * 设置适配器
     * @param adapter
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter's observer is removed first, so that adapter no longer triggers layouts
        // here. Position and selection are not reset, and while selectedView is set, onLayout will
        // not refill from the new adapter.
        if (this.adapter != null && this.dataObserver != null) {
            this.adapter.unregisterDataSetObserver(this.dataObserver);
            this.dataObserver = null;
        }

        this.adapter = adapter;

        if (this.adapter != null && this.dataObserver == null) {
            this.dataObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(this.dataObserver);
        }
    }

    /**
     * 设置卡片监听器
     * @param flingListener
     */
    public void setFlingListener(CardFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    /**
     * 卡片监听
     */
    public interface CardFlingListener {

        /**
         *  左边卡片删除
         */
        void onCardLeftSwiped();

        /**
         * 右边卡片删除
         */
        void onCardRightSwiped();

        /**
         * 卡片接受
         */
        void onCardAccepted();

        /**
         * 卡片拒绝
         */
        void onCardRejected();

        /**
         * 卡片布局完成
         */
        void onLayoutSettled();

        /**
         * 卡片填充完成
         */
        void onCardsFilled(int firstIndex);

        /**
         * 卡片被拖动
         */
        void onCardDragged();

        /**
         * 卡片的点击
         */
        void onClick(int position);
    }

    /**
     * 数据变化的观察者
     */
    private class AdapterDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // Both events only request a layout; the cards are rebuilt only if no card is selected
            // at that point.
            CardAdapterView.this.requestLayout();
        }

        @Override
        public void onInvalidated() {
            CardAdapterView.this.requestLayout();
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // layoutCard casts every card's params to FrameLayout.LayoutParams and reads gravity and
        // margins from them, so cards inflated with this view as parent carry those values in that
        // type.
        return new FrameLayout.LayoutParams(this.getContext(), attrs);
    }
}
