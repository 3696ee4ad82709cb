/*
 * Shows payment-type rows in a vertical list, split into an always-visible expand group and a fold
 * group hidden behind a "more payment methods" toggle. setPayTypes groups types by foldFlag, sorts
 * each group and normalises default flags. It then has the PayTypeItemAdapter create and bind one
 * row per type and selects the requested default. A row click asks the select listener before
 * moving selection; a toggle click flips the fold state and notifies the fold listener. The
 * adapter must be set before setPayTypes, otherwise no rows are created.
 */
package com.iqiyi.paywidget.paytype.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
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
import com.iqiyi.paywidget.R;
import com.iqiyi.paywidget.paytype.model.PayType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PayTypesView extends LinearLayout {
    private PayTypeSelectListener payTypeSelectListener;
    private FoldClickListener foldClickListener;
    private PayTypeItemAdapter itemAdapter;
    /**
     * Kept across re-renders and reapplied at the end of renderPayTypes.
     */
    private boolean expanded;
    /**
     * Created during rendering and set back to null by removeAllViews; null means there is no fold
     * group.
     */
    private LinearLayout foldContainer;
    private LinearLayout expandContainer;
    /**
     * Only assigned when a fold group exists; setFoldExpanded reaches it only when foldContainer
     * is non-null, which happens on that same path.
     */
    private View foldToggleView;
    /**
     * Every rendered row from both groups in add order, expand group first; setSelected(String)
     * searches it.
     */
    private List<PayTypeItem> items = new ArrayList<>();
    private PayTypeItem selectedItem;

    public void setOnPayTypeSelectedCallback(PayTypeSelectListener payTypeSelectListener) {
        this.payTypeSelectListener = payTypeSelectListener;
    }

    public void setOnFoldViewClickCallback(FoldClickListener foldClickListener) {
        this.foldClickListener = foldClickListener;
    }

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

    @TargetApi(21)
    public PayTypesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // just do nothing
    }

    public void setPayTypeItemAdapter(PayTypeItemAdapter adapter) {
        this.itemAdapter = adapter;
    }

    /**
     * Rendering must come first so that items exists when the default is looked up. A non-empty,
     * matching defaultPayType overrides the row preselected by defaultFlag; otherwise that
     * preselection stays.
     */
    public void setPayTypes(List<PayType> payTypes, String defaultPayType) {
        renderPayTypes(payTypes);
        setSelected(defaultPayType);
    }

    /**
     * 支付方式列表变化了需要重新绘制
     */
    private void renderPayTypes(List<PayType> payTypes) {
        // The overridden removeAllViews also nulls both containers, so the ensure methods below
        // always build fresh ones.
        items.clear();
        removeAllViews();
        selectedItem = null;

        HashMap<String, List<PayType>> ptMap = groupByFold(payTypes);
        List<PayType> foldItems = new ArrayList<>();
        List<PayType> expandItems = new ArrayList<>();
        // A null map comes from a null or empty list; both groups then stay empty, an empty expand
        // container is added and no toggle appears.
        if (ptMap != null && !ptMap.isEmpty()) {
            foldItems = ptMap.get("PT_GROUP_FOLD");
            expandItems = ptMap.get("PT_GROUP_EXPAND");
        }

        // When every type is fold-flagged, groupByFold has already moved them into the expand
        // group, so this branch also covers that case.
        if (foldItems.isEmpty()) {
            // 没有收起项，都是展开的
            addExpandGroup(expandItems);
        } else {
            // 有收起项，展开项之后再添加收起项
            addExpandGroup(expandItems);
            addFoldGroup(foldItems);
            // 添加"更多支付方式"
            addFoldToggle();
        }

        // Restores the previous fold state on the new rows. Without a fold group, foldContainer is
        // null and the call changes nothing.
        setFoldExpanded(expanded);
    }

    public PayType getSelectedPayType() {
        return selectedItem == null ? null : selectedItem.payType;
    }

    /**
     * Returns early when there is no fold group, leaving expanded untouched. Expanding also hides
     * the toggle row.
     */
    private void setFoldExpanded(boolean expand) {
        if (foldContainer == null) {
            return;
        }
        expanded = expand;
        if (expand) {
            foldContainer.setVisibility(View.VISIBLE);
            foldToggleView.setVisibility(GONE);
        } else {
            foldContainer.setVisibility(GONE);
        }
    }

    /**
     * Keeps the first "1" flag, resets later "1" flags to "0", and makes the first item the
     * default if none was set. For example, ["0","1","1"] becomes ["0","1","0"] and ["0","0"]
     * becomes ["1","0"]. The list's items are changed in place.
     */
    private List<PayType> ensureSingleDefault(List<PayType> payTypeList) {
        if (payTypeList == null) {
            return null;
        }
        boolean defaultPaySeted = false;
        for (int i = 0; i < payTypeList.size(); i++) {
            if ("1".equals(payTypeList.get(i).defaultFlag)) {
                if (!defaultPaySeted) {
                    defaultPaySeted = true;
                } else {
                    payTypeList.get(i).defaultFlag = "0";
                }
            }
        }
        if (!defaultPaySeted && !payTypeList.isEmpty()) {
            payTypeList.get(0).defaultFlag = "1";
        }
        return payTypeList;
    }

    /**
     * Blanks every flag so that no fold row is preselected when rendered; setSelected(String) can
     * still select one later.
     */
    private List<PayType> clearDefaultFlags(List<PayType> payTypes) {
        if (payTypes == null) {
            return null;
        }
        for (PayType payType : payTypes) {
            payType.defaultFlag = "";
        }
        return payTypes;
    }

    /**
     * Null entries are skipped. A foldFlag of exactly "0" goes to the expand group, and any other
     * value, null included, goes to the fold group; groupName records which. When no expand items
     * exist, the fold items are promoted; three types flagged "1" all show expanded with no
     * toggle. Returns null for null or empty input.
     */
    private HashMap<String, List<PayType>> groupByFold(List<PayType> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        HashMap<String, List<PayType>> PTMap = new HashMap<>();
        List<PayType> ptFoldList = new ArrayList<>();
        List<PayType> ptExpandList = new ArrayList<>();

        for (PayType payType : list) {
            if (payType == null) {
                continue;
            }
            if ("0".equals(payType.foldFlag)) {
                payType.groupName = "PT_GROUP_EXPAND";
                ptExpandList.add(payType);
            } else {
                payType.groupName = "PT_GROUP_FOLD";
                ptFoldList.add(payType);
            }
        }

        List<PayType> foldList = SortUtil.sort(ptFoldList);
        List<PayType> expandList = SortUtil.sort(ptExpandList);
        if (expandList.isEmpty()) {
            expandList = foldList;
            foldList = Collections.emptyList();
        }
        ensureSingleDefault(expandList);
        // An empty fold list is only iterated here, so the immutable emptyList is not modified.
        clearDefaultFlags(foldList);

        PTMap.put("PT_GROUP_FOLD", foldList);
        PTMap.put("PT_GROUP_EXPAND", expandList);
        return PTMap;
    }

    @Override
    public void removeAllViews() {
        if (expandContainer != null) {
            expandContainer.removeAllViews();
            expandContainer = null;
        }
        if (foldContainer != null) {
            foldContainer.removeAllViews();
            foldContainer = null;
        }
        super.removeAllViews();
    }

    // 添加点击展开更多的支付方式按钮
    private void addFoldToggle() {
        // Inflated without a parent and added as the last child, below the fold container.
        RelativeLayout pay_method_more = (RelativeLayout) View.inflate(getContext(), R.layout.p_vip_pmethod_subtitle, null);
        foldToggleView = pay_method_more;
        ((TextView) foldToggleView.findViewById(R.id.txt_p1)).setText(getContext().getString(R.string.pay_vip_other_selectpm));
        foldToggleView.setId(R.id.other_pay_method);
        addView(foldToggleView);

        foldToggleView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //切换展开状态
                setFoldExpanded(!expanded);
                // 通知外层
                notifyFoldClick();
            }
        });
    }

    private void addFoldGroup(List<PayType> foldList) {
        ensureFoldContainer();
        addItems(foldList, foldContainer);
    }

    private void ensureFoldContainer() {
        if (foldContainer == null) {
            foldContainer = new LinearLayout(getContext());
            foldContainer.setBackgroundColor(0);
            foldContainer.setOrientation(LinearLayout.VERTICAL);
            foldContainer.setId(R.id.pay_method_list_fold);
            addView(foldContainer);
        } else {
            foldContainer.removeAllViews();
        }
    }

    private void addExpandGroup(List<PayType> displayList) {
        ensureExpandContainer();
        addItems(displayList, expandContainer);
    }

    private void ensureExpandContainer() {
        if (expandContainer == null) {
            expandContainer = new LinearLayout(getContext());
            expandContainer.setBackgroundColor(0);
            expandContainer.setOrientation(LinearLayout.VERTICAL);
            addView(expandContainer);
        } else {
            expandContainer.removeAllViews();
        }
    }

    /**
     * Stops at the first row the adapter cannot produce, so later rows in the group are dropped.
     * Each row is recorded in items, attached and then bound, so bindItem sees a view that is
     * already attached.
     */
    private void addItems(List<PayType> payTypes, ViewGroup container) {
        for (int position = 0; position < payTypes.size(); position++) {
            // isLast marks the final row of this group, not of the whole list.
            PayTypeItem payTypeItem = createItemView(payTypes.get(position), position, position == payTypes.size() - 1);
            if (payTypeItem == null || payTypeItem.view == null) {
                break;
            }
            items.add(payTypeItem);
            container.addView(payTypeItem.view);
            bindItemView(payTypeItem);
        }
    }

    /**
     * Returns null when no adapter is set. Otherwise the initial selection comes from defaultFlag;
     * if several rows had "1", the last one created would end up in selectedItem. The item is
     * stored as the view's tag so the shared listener can find its row.
     */
    private PayTypeItem createItemView(PayType payType, int position, boolean isLast) {
        if (itemAdapter == null) {
            return null;
        }
        PayTypeItem item = itemAdapter.createItem(getContext(), payType, position, this);
        item.last = isLast;

        // 更新勾选状态
        refreshSelected(item);
        if (item.selected) {
            selectedItem = item;
        }

        // 处理点击事件
        item.view.setTag(item);
        item.view.setId(R.id.each_pay_method);
        item.view.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 根据tag判断是哪一个
                PayTypeItem tag = (PayTypeItem) v.getTag();
                if (tag == null) {
                    return;
                }
                if (canSelect(tag)) {
                    setSelected(tag);
                }
            }
        });
        return item;
    }

    private void bindItemView(PayTypeItem item) {
        // 给item-view赋值
        if (itemAdapter != null) {
            itemAdapter.bindItem(item, this);
        }
    }

    /**
     * With no listener, or a null item, every click selects. The listener receives the row's index
     * within its own group.
     */
    private boolean canSelect(PayTypeItem item) {
        if (payTypeSelectListener == null || item == null) {
            return true;
        }
        return payTypeSelectListener.shouldSelect(item.payType, item.position);
    }

    private void notifyFoldClick() {
        if (foldClickListener != null) {
            foldClickListener.onFoldToggled(expanded);
        }
    }

    /**
     * Deselects and rebinds the previous row before binding the new one, so at most one row is
     * drawn as selected. Clicking the already selected row just rebinds it.
     */
    private void setSelected(PayTypeItem item) {
        if (selectedItem != null) {
            selectedItem.selected = false;
            bindItemView(selectedItem);
        }

        selectedItem = item;
        item.selected = true;
        bindItemView(item);
    }

    /**
     * Empty codes and the already selected code are ignored. The first row whose code matches
     * exactly is selected, and an unknown code leaves the selection unchanged.
     */
    public void setSelected(String payType) {
        if (CommonUtil.isEmpty(payType)) {
            return;
        }
        if (selectedItem != null && selectedItem.payType != null && TextUtils.equals(selectedItem.payType.payType, payType)) {
            return;
        }
        for (PayTypeItem item : items) {
            if (item.payType != null && TextUtils.equals(item.payType.payType, payType)) {
                setSelected(item);
                break;
            }
        }
    }

    private void refreshSelected(PayTypeItem item) {
        // Assumes every item has a non-null payType; only the exact value "1" counts as selected.
        item.selected = "1".equals(item.payType.defaultFlag);
    }


    /**
     * Consulted on each row click; returning false leaves the current selection as it is.
     */
    static public interface PayTypeSelectListener {
        /**
         * 是否可以选中
         *
         * @param payType
         * @param position
         * @return true:允许点击;false:不允许点击
         */
        boolean shouldSelect(PayType payType, int position);
    }

    /**
     * Called after a toggle click, with the fold state it has just switched to.
     */
    static public interface FoldClickListener {
        /**
         * 点击了折叠
         *
         * @param expanded
         */
        void onFoldToggled(boolean expanded);
    }

    /**
     * Row holder built by the adapter. The package-private view is set through the constructor,
     * and getContext and getResources need it to be non-null. The position is the row's index
     * within its group.
     */
    static public abstract class PayTypeItem {
        public boolean last;
        public boolean selected;
        public PayType payType;
        View view;
        public int position;

        public Context getContext() {
            return view.getContext();
        }

        public Resources getResources() {
            return view.getContext().getResources();
        }

        public PayTypeItem(View view, PayType payType, int position) {
            this.payType = payType;
            this.position = position;
            this.view = view;
        }
    }
}
