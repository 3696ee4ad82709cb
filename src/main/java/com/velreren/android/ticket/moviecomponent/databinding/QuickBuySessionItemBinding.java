/*
 * Binds a quick-buy session row to a QuickBuySessionViewModel and sends taps on its buy area to a
 * ViewClickListener. Setting the view model (0x2) or invalidating (0x4) rewrites the start time,
 * end time and type texts from the view model's session; setting the listener (0x1) writes nothing
 * to the views. The click stub built in the constructor is attached once, on full invalidate, and
 * reads the current listener and view model at tap time. Later setListener or setViewModel calls
 * therefore take effect without attaching it again.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.moviecomponent.item.QuickBuySessionViewModel;
import com.velreren.android.ticket.view.CustomizedFontTextView;

public class QuickBuySessionItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The views found by ID (slots 5 to 8) are kept but not written here; slots 0 to 4 are
        // found through binding tags, with slot 0 the root layout.
        sViewsWithIds.put(R.id.item_bg, 5);
        sViewsWithIds.put(R.id.ticket_left_percent, 6);
        sViewsWithIds.put(R.id.end_time_layout, 7);
        sViewsWithIds.put(R.id.beyond_one_day_flag, 8);
    }
    // views
    public final TextView beyondOneDayFlag;
    public final TextView endTimeText;
    public final RelativeLayout endTimeLayout;
    public final ImageView itemBg;
    public final TextView typeText;
    private final LinearLayout ticketLeftLayout;
    private final LinearLayout buyLayout;
    public final CustomizedFontTextView startTimeText;
    public final TextView leftPercentText;
    // variables
    private QuickBuySessionViewModel viewModel;
    private ViewClickListener listener;
    // listeners
    private final View.OnClickListener clickListener;

    public QuickBuySessionItemBinding(final DataBindingComponent bindingComponent, final View root) {
        // 通过ViewDataBinding.初始化数据
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // 生成变量
        this.beyondOneDayFlag = (TextView) bindings[8];
        this.endTimeText = (TextView) bindings[3];
        this.endTimeText.setTag(null);
        this.endTimeLayout = (RelativeLayout) bindings[7];
        this.itemBg = (ImageView) bindings[5];
        this.typeText = (TextView) bindings[4];
        this.typeText.setTag(null);
        this.ticketLeftLayout = (LinearLayout) bindings[0];
        this.ticketLeftLayout.setTag(null);
        this.buyLayout = (LinearLayout) bindings[1];
        this.buyLayout.setTag(null);
        this.startTimeText = (CustomizedFontTextView) bindings[2];
        this.startTimeText.setTag(null);
        this.leftPercentText = (TextView) bindings[6];
        setRootTag(root);

        // listeners
        this.clickListener = new OnClickListener(this, 1);
        // invalidateAll sets only 0x4, which is the one bit that attaches the click stub (callback
        // id 1) to buyLayout in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 27 goes to setListener and id 56 to setViewModel; any other id returns false.
        if (27 == variableId) {
            setListener((ViewClickListener) variable);
        }
        else if (56 == variableId) {
            setViewModel((QuickBuySessionViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setListener(ViewClickListener Listener) {
        this.listener = Listener;
        synchronized(this) {
            // 0x1 lies outside both masks in executeBindings, so a listener change alone rebinds
            // no views; the click stub reads the field directly when a tap happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public void setViewModel(QuickBuySessionViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 lies inside mask 0x6, so the three session texts are rewritten.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 获取listener
        ViewClickListener listener = this.listener;
        // 获取viewModel
        QuickBuySessionViewModel viewModel = this.viewModel;
        // 初始化变量
        java.lang.String valueEndTime = null;
        java.lang.String valueStartTime = null;
        java.lang.String valueType = null;

        // Entered for a new view model or a full invalidate; a null view model or session leaves
        // all three texts null, and they are still written, which clears whatever the views showed
        // before.
        if ((dirtyFlags & 0x6L) != 0) {


                if (viewModel != null) {
                    // 读取viewModel data
                    com.velreren.android.ticket.network.bean.MovieQuickBuySessionData.DataBean.SessionInfoBean.SessionsBean.ValueBean valueValue = viewModel.getSession();


                    java.lang.String valueValueEndTime = null;
                    java.lang.String valueValueStartTime = null;



                    java.lang.String valueValueType = null;

                    if (valueValue != null) {
                        // 覆写入变量
                        valueValueType = valueValue.getType();
                        valueValueEndTime = valueValue.getEndTime();
                        valueValueStartTime = valueValue.getStartTime();
                    }
                    // 覆写入变量



                    valueEndTime = valueValueEndTime;

                    valueStartTime = valueValueStartTime;
                    valueType = valueValueType;
                }
        }
        // 设置UI数据
        if ((dirtyFlags & 0x6L) != 0) {


            TextViewBindingAdapter.setText(this.endTimeText, valueEndTime);
            TextViewBindingAdapter.setText(this.typeText, valueType);
            TextViewBindingAdapter.setText(this.startTimeText, valueStartTime);


        }
        // 绑定listener
        if ((dirtyFlags & 0x4L) != 0) {

                // Attached only on full invalidate, because the stub object never changes; mask
                // 0x4 leaves out both setter bits.
                this.buyLayout.setOnClickListener(this.clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int __internalId, android.view.View callbackArg_0) {
        // 获取listener
        ViewClickListener listener = this.listener;
        // 获取viewModel
        QuickBuySessionViewModel viewModel = this.viewModel;
        // Only one callback exists, so the id is not checked; a null listener makes the tap do
        // nothing, and otherwise the listener gets the tapped view and the current view model,
        // even if that is null.
        boolean listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            listener.onClick(callbackArg_0, viewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
