/*
 * Renders a vertical list of payment channels in two groups and tracks which one is selected.
 * Callers set a PayTypeItemAdapter, then call setPayTypes or setPayTypesWithTitle. Each call tears
 * down the previous views, splits the channels by foldFlag into a visible group and a collapsible
 * group, and normalises their defaultFlag values. It then builds one adapter item per channel. The
 * selection starts from defaultFlag, a code can override it, and a tap changes it only when
 * PayTypeSelectedCallback agrees; the collapsible group sits behind an "other methods" entry whose
 * open state survives re-renders in foldOpened.
 */
package com.iqiyi.pay.paytype.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.sort.SortUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.paywidget.paytype.model.PayType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.velreren.android.video.pay.R;

public class PayTypesView extends LinearLayout {
    /**
     * Consulted on each item tap; its boolean result decides whether the tap changes the
     * selection.
     */
    private PayTypeSelectedCallback selectedCallback;
    private PayTitleClickListener titleClickListener;
    private FoldClickListener foldClickListener;
    /**
     * Items from both groups in display order; setSelected searches it by code, and each render
     * clears it.
     */
    private List<PayTypeItem> items = new ArrayList<>();
    /**
     * Both containers are rebuilt on every render; removeAllViews nulls them so the ensure methods
     * create fresh ones.
     */
    private LinearLayout expandLayout;
    private LinearLayout foldLayout;
    /**
     * Kept across renders, so a list reloaded while the collapsible group was open reappears open.
     */
    private boolean foldOpened;
    /**
     * Must be set before a render; without it no items are created.
     */
    private PayTypeItemAdapter itemAdapter;
    /**
     * At most one item is selected at a time; stays null until a defaultFlag or a code matches.
     */
    private PayTypeItem selectedItem;
    /**
     * Created only when the collapsible group is non-empty, and hidden once that group is opened.
     */
    private View otherPayMethodView;


    public PayTypesView(Context context) {
        super(context);
        initView(context);
    }

    public PayTypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayTypesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PayTypesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

    }

    public void setOnPayTypeSelectedCallback(PayTypeSelectedCallback callback) {
        this.selectedCallback = callback;
    }

    public void setOnFoldViewClickCallback(FoldClickListener callback) {
        this.foldClickListener = callback;
    }

    /**
     * 设置自定义的ItemAdapter
     */
    public void setPayTypeItemAdapter(PayTypeItemAdapter adapter) {
        this.itemAdapter = adapter;
    }

    /**
     * Null when no item is selected.
     */
    public PayType getSelectedPayType() {
        return selectedItem == null ? null : selectedItem.payType;
    }

    /**
     * 设置折叠渠道打开
     */
    public void setFoldOpened(boolean opened) {
        // With no collapsible group rendered, the call is ignored and the requested state is not
        // stored.
        if (foldLayout == null) {
            return;
        }
        foldOpened = opened;
        if (opened) {
            foldLayout.setVisibility(View.VISIBLE);
            // Opening hides the entry that toggles the group.
            otherPayMethodView.setVisibility(View.GONE);
        } else {
            foldLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 设置需要显示的渠道列表
     *
     * @param payTypes     支付通道列表
     * @param selectedCode 默认选中项通道代码
     */
    public void setPayTypes(List<PayType> payTypes, String selectedCode) {
        // No title is shown. The code is applied after rendering, so it overrides the defaultFlag
        // choice, and an empty code keeps that choice.
        renderPayTypes(payTypes, false, "");
        setSelected(selectedCode);
    }

    /**
     * 设置需要显示的渠道列表
     * <p>
     * showTitle 是否显示title
     * title 显示title内容
     *
     * @param payTypes     支付通道列表
     * @param selectedCode 默认选中项通道代码
     */
    public void setPayTypesWithTitle(List<PayType> payTypes, String selectedCode, boolean showTitle, String title) {
        renderPayTypes(payTypes, showTitle, title);
        // Same order as setPayTypes: render first, then apply the code.
        setSelected(selectedCode);
    }

    private void renderPayTypes(List<PayType> payTypes, boolean showTitle, String title) {
        // Reset in this order so no item, view or selection from the previous list survives;
        // selectedItem is filled again while the new items are created.
        items.clear();
        removeAllViews();
        selectedItem = null;
        addTitleCard(showTitle, title);
        HashMap<String, List<PayType>> payTypesMap = splitGroups(payTypes);

        List<PayType> foldPayTypes = new ArrayList<>();
        List<PayType> expandPayTypes = new ArrayList<>();
        // A null or empty input yields a null map, leaving both lists empty, and an empty visible
        // container is still added.
        if (payTypesMap != null && !payTypesMap.isEmpty()) {
            foldPayTypes = payTypesMap.get("PT_GROUP_FOLD");
            expandPayTypes = payTypesMap.get("PT_GROUP_EXPAND");
        }
        // Without collapsible channels, neither the fold container nor the toggle entry is
        // created.
        if (foldPayTypes.isEmpty()) {
            addExpandGroup(expandPayTypes);
        } else {
            addExpandGroup(expandPayTypes);

            // The order of these calls fixes the layout: title card, visible group, collapsible
            // group, then the toggle entry.
            addFoldGroup(foldPayTypes);

            addOtherPayMethodEntry();
        }
        //设置折叠通道的显示/隐藏状态
        setFoldOpened(foldOpened);
    }

    public void setOnPayTitleClickCallback(PayTitleClickListener clickListener) {
        this.titleClickListener = clickListener;
    }

    /**
     * Adds nothing when showTitle is false. With a title it adds a 50dp header whose right text
     * forwards taps to titleClickListener, followed by a 1dp divider inset 15dp from the left;
     * with an empty title it adds only a 15dp white spacer.
     */
    private void addTitleCard(boolean showTitle, String title) {
        if (showTitle) {
            if (!CommonUtil.isEmpty(title)) {
                View contentView = View.inflate(getContext(), R.layout.p_vip_title_card, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(getContext(), 50));
                contentView.setLayoutParams(layoutParams);
                TextView leftTv = contentView.findViewById(R.id.left_title);
                leftTv.setText(getContext().getString(R.string.p_monthly_pay_type));
                TextView right = contentView.findViewById(R.id.right_title);
                if(!CommonUtil.isEmpty(title)) {
                    right.setText(title);
                    right.setVisibility(VISIBLE);
                    right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (titleClickListener != null) {
                                // The listener's boolean result is not read here.
                                titleClickListener.onClick();
                            }
                        }
                    });
                }else{
                    right.setVisibility(GONE);
                }
                addView(contentView);
                View view = new View(getContext());
                view.setBackgroundColor(getResources().getColor(R.color.p_color_f4f6f8));
                LinearLayout.LayoutParams afterParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(getContext(), 1));
                afterParams.leftMargin = CommonUtil.dpToPx(getContext(), 15);
                view.setLayoutParams(afterParams);
                addView(view);
            } else {
                //补充间距
                View view = new View(getContext());
                view.setBackgroundColor(getResources().getColor(R.color.white));
                view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(getContext(), 15)));
                addView(view);
            }
        }
    }

    /**
     * Leaves exactly one channel of a non-empty list with defaultFlag "1". The first flagged
     * channel keeps it, later flagged ones drop to "0", and if none is flagged the first channel
     * gets "1". For flags ["", "1", "1"] the result is ["", "1", "0"]; for ["", ""] it is ["1",
     * ""]. The PayType objects are changed in place.
     */
    private List<PayType> selectDefault(List<PayType> payTypes) {
        if (payTypes == null) return null;
        boolean selected = false;
        for (int i = 0; i < payTypes.size(); i++) {
            PayType payType = payTypes.get(i);
            if ("1".equals(payType.defaultFlag)) {
                if (!selected) {
                    selected = true;
                } else {
                    payType.defaultFlag = "0";
                }
            }
        }
        if (!selected) {
            PayType pay = payTypes.get(0);
            pay.defaultFlag = "1";
        }
        return payTypes;
    }

    /**
     * Blanks every defaultFlag so updateSelected can never preselect a collapsed channel.
     */
    private List<PayType> clearDefaultFlags(List<PayType> payTypes) {
        if (payTypes == null) return null;
        for (PayType payType : payTypes) {
            payType.defaultFlag = "";
        }
        return payTypes;
    }

    /**
     * foldFlag "0" sends a channel to the visible group, and any other value, null included, to
     * the collapsible one; groupName is written onto each PayType to match. Null entries are
     * skipped, and each group is ordered by SortUtil.sort. If no channel is marked visible, the
     * collapsible channels become the visible group and the collapsible group is emptied, so flags
     * ["1", "1"] give two visible channels and no toggle entry.
     */
    private HashMap<String, List<PayType>> splitGroups(List<PayType> payTypes) {
        if (payTypes == null || payTypes.size() == 0) {
            return null;
        }
        HashMap<String, List<PayType>> typesMap = new HashMap<>();

        List<PayType> foldPayTypes = new ArrayList<>();
        List<PayType> expandPayTypes = new ArrayList<>();
        for (PayType payType : payTypes) {
            if (payType == null) continue;
            if ("0".equals(payType.foldFlag)) {
                payType.groupName = "PT_GROUP_EXPAND";
                expandPayTypes.add(payType);
            } else {
                payType.groupName = "PT_GROUP_FOLD";
                foldPayTypes.add(payType);
            }
        }
        foldPayTypes = SortUtil.sort(foldPayTypes);
        expandPayTypes = SortUtil.sort(expandPayTypes);
        if (expandPayTypes.isEmpty()) {
            expandPayTypes = foldPayTypes;
            foldPayTypes = Collections.emptyList();
        }
        expandPayTypes = selectDefault(expandPayTypes);
        foldPayTypes = clearDefaultFlags(foldPayTypes);
        typesMap.put("PT_GROUP_FOLD", foldPayTypes);
        typesMap.put("PT_GROUP_EXPAND", expandPayTypes);

        return typesMap;
    }

    @Override
    public void removeAllViews() {
        if (expandLayout != null) {
            expandLayout.removeAllViews();
            expandLayout = null;
        }
        if (foldLayout != null) {
            foldLayout.removeAllViews();
            foldLayout = null;
        }
        super.removeAllViews();
    }

    private void addOtherPayMethodEntry() {
        // Re-created on each render that has collapsible channels, and added right after the fold
        // container.
        otherPayMethodView = (RelativeLayout) View.inflate(getContext(), R.layout.p_vip_pmethod_subtitle, null);
        TextView otherTV = otherPayMethodView.findViewById(R.id.txt_p1);
        otherTV.setText(getContext().getString(R.string.pay_vip_other_selectpm));
        otherPayMethodView.setId(R.id.other_pay_method);
        addView(otherPayMethodView);
        // Tapping toggles the collapsible group, then reports the new state to foldClickListener.
        otherPayMethodView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                setFoldOpened(!foldOpened);
                notifyFoldClick();
            }
        });
    }


    private void addFoldGroup(List<PayType> foldPayTypes) {
        ensureFoldLayout();
        addItems(foldPayTypes, foldLayout);
    }

    private void ensureFoldLayout() {
        if (foldLayout == null) {
            foldLayout = new LinearLayout(getContext());
            // Background colour 0 is fully transparent.
            foldLayout.setBackgroundColor(0);
            foldLayout.setOrientation(VERTICAL);
            foldLayout.setId(R.id.pay_method_list_fold);
            addView(foldLayout);
        } else {
            foldLayout.removeAllViews();
        }
    }

    private void addExpandGroup(List<PayType> expandPayTypes) {
        ensureExpandLayout();
        addItems(expandPayTypes, expandLayout);
    }

    private void ensureExpandLayout() {
        if (expandLayout == null) {
            expandLayout = new LinearLayout(getContext());
            expandLayout.setBackgroundColor(0);
            expandLayout.setOrientation(VERTICAL);
            addView(expandLayout);
        } else {
            expandLayout.removeAllViews();
        }
    }

    /**
     * position and isLast are relative to the given group, so positions restart at 0 and each
     * group has its own last item. Items join the shared list before the adapter binds them.
     * Without an adapter the loop stops at the first channel, leaving the container empty.
     */
    private void addItems(List<PayType> payTypes, ViewGroup container) {
        for (int i = 0; i < payTypes.size(); i++) {
            PayType payType = payTypes.get(i);
            boolean isLast = i == payTypes.size() - 1;
            PayTypeItem item = createItemView(payType, i, isLast);
            if (item == null || item.itemView == null) {
                return;
            }
            items.add(item);
            container.addView(item.itemView);
            bindItemToAdapter(item);
        }
    }

    /**
     * Selection is taken from defaultFlag before the first bind, so the adapter already sees it;
     * an item created with defaultFlag "1" becomes selectedItem.
     */
    private PayTypeItem createItemView(PayType payType, int position, boolean isLast) {
        if (itemAdapter == null) {
            return null;
        }
        PayTypeItem item = itemAdapter.createItem(getContext(), payType, position, this);
        item.isLast = isLast;
        updateSelected(item);
        if (item.selected) {
            selectedItem = item;
        }
        // The tag lets the shared click listener find its item; every item view gets the same id.
        item.itemView.setTag(item);
        item.itemView.setId(R.id.each_pay_method);
        item.itemView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                PayTypeItem item = (PayTypeItem) view.getTag();
                // A rejected tap leaves the current selection untouched.
                if (item != null && confirmSelection(item)) {
                    setSelectedItem(item);
                }
            }
        });
        return item;
    }

    private void bindItemToAdapter(PayTypeItem item) {
        if (itemAdapter == null) {
            return;
        }
        itemAdapter.bindItem(item, this);
    }

    /**
     * Without a callback every tap is accepted; otherwise the callback's result decides.
     */
    private boolean confirmSelection(PayTypeItem item) {
        if (selectedCallback == null || item == null) {
            return true;
        }
        return selectedCallback.onPayTypeSelected(item.payType, item.position);
    }

    private void notifyFoldClick() {
        if (foldClickListener != null) {
            foldClickListener.onFoldViewClick(foldOpened);
        }
    }

    /**
     * Both the old and the new item are rebound so the adapter can redraw each with its new
     * selected flag; tapping the current item unselects and then reselects it.
     */
    private void setSelectedItem(PayTypeItem item) {
        if (selectedItem != null) {
            selectedItem.selected = false;
            bindItemToAdapter(selectedItem);
        }
        selectedItem = item;
        selectedItem.selected = true;
        bindItemToAdapter(selectedItem);
    }

    /**
     * Ignores an empty code and a code that is already selected. Otherwise it selects the first
     * item whose payType matches, collapsed ones included, and leaves the selection as it is when
     * none matches. Selecting a collapsed channel does not open the group.
     */
    public void setSelected(String code) {
        if (TextUtils.isEmpty(code) ||
                selectedItem != null &&
                        selectedItem.payType != null &&
                        TextUtils.equals(selectedItem.payType.payType, code)) {
            return;
        }
        for (PayTypeItem item : items) {
            if (item.payType == null) {
                continue;
            }
            if (TextUtils.equals(item.payType.payType, code)) {
                setSelectedItem(item);
                break;
            }
        }
    }

    /**
     * Only "1" counts; "0", "" and null all mean not selected.
     */
    private void updateSelected(PayTypeItem item) {
        item.selected = "1".equals(item.payType.defaultFlag);
    }


    /**
     * Base for rows made by the adapter; this view maintains payType's selected and isLast values
     * and rebinds the row when they change.
     */
    public abstract static class PayTypeItem {
        public PayType payType;
        public int position;
        public boolean isLast;
        public boolean selected;
        /**
         * Package-private; this view attaches the click listener, tag and id to it.
         */
        View itemView;

        public PayTypeItem(View itemView, PayType payType, int position) {
            this.payType = payType;
            this.position = position;
            this.itemView = itemView;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public Resources getResources() {
            return itemView.getContext().getResources();
        }
    }

    /**
     * Return false to reject the tapped channel; position is the index within its group.
     */
    public interface PayTypeSelectedCallback {
        boolean onPayTypeSelected(PayType payType, int position);
    }

    /**
     * Receives the open state after the toggle.
     */
    public interface FoldClickListener {
        void onFoldViewClick(boolean opened);
    }

    public interface PayTitleClickListener {
        boolean onClick();
    }
}
