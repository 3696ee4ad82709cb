/*
 * Binds one list row. A ShowItemPresenter supplies the keyword, status colour, keyword and
 * discount flags and a ShowItemBean whose venue, show time, image URL and discount text fill the
 * row, while a ViewClickListener receives row clicks. The root view gets one fixed callback,
 * mCallback1, which on each click reads the current handler and presenter and calls
 * handler.onClick(view, presenter). Because of that, replacing either variable later needs no new
 * listener. Setters mark bits 1 and 2, and invalidateAll sets bit 4.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.base.ViewClickListener;
import com.velreren.android.ticket.network.bean.ShowItemBean;
import com.velreren.android.ticket.showcomponent.home.ShowItemPresenter;
import com.velreren.android.ticket.utils.ViewUtils;

import org.velreren.basecore.widget.QiyiDraweeView;

/**
 * Implements the callback listener interface so that mCallback1 can hand root-view clicks to
 * _internalCallbackOnClick.
 */
public class ShowItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Read at click time by _internalCallbackOnClick, not in executeBindings.
     */
    private ViewClickListener mClickHandler;
    private long mDirtyFlags = -1;
    private ShowItemPresenter mViewModel;
    public final RelativeLayout ivLayout;
    public final TextView showNameText;
    public final TextView showPriceNothingText;
    public final TextView showPriceText;
    /**
     * One fixed callback with id 1 that forwards clicks on the root view to
     * _internalCallbackOnClick.
     */
    private final OnClickListener mCallback1;
    /**
     * mboundView0 is the root, mboundView1 the container shown only with a keyword, mboundView2
     * the keyword text and mboundView4 the discount text.
     */
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView4;
    public final QiyiDraweeView showImage;
    public final TextView statusText;
    public final TextView timeText;
    public final TextView venueText;

    static {
        // Slots 8 to 11 hold views found by id only; this binding gives them no text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_layout, 8);
        sViewsWithIds.put(R.id.show_name, 9);
        sViewsWithIds.put(R.id.show_price, 10);
        sViewsWithIds.put(R.id.show_price_nothing, 11);
    }

    public ShowItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 12 slots: 0 to 7 are found by binding tags and 8 to 11 by id.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.showImage = (QiyiDraweeView) bindings[3];
        this.showImage.setTag(null);
        this.ivLayout = (RelativeLayout) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.venueText = (TextView) bindings[6];
        this.venueText.setTag(null);
        this.showNameText = (TextView) bindings[9];
        this.showPriceText = (TextView) bindings[10];
        this.showPriceNothingText = (TextView) bindings[11];
        this.statusText = (TextView) bindings[7];
        this.statusText.setTag(null);
        this.timeText = (TextView) bindings[5];
        this.timeText.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so it exists when the first full pass attaches it to the
        // root view.
        this.mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Sets bit 4 alone; it drives the row contents through mask 6 and is the only bit that
     * attaches the root click callback.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (27 == variableId) {
            setClickHandler((ViewClickListener) variable);
        } else if (56 == variableId) {
            setViewModel((ShowItemPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks bit 1, though no block in executeBindings tests that bit alone. The new handler takes
     * effect because the callback reads mClickHandler on each click.
     */
    public void setClickHandler(ViewClickListener clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    /**
     * Marks bit 2, which brings the presenter's values into every text, visibility and colour
     * update.
     */
    public void setViewModel(ShowItemPresenter viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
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
        long dirtyFlags;
        // Snapshot and clear under the lock the setters use, so updates made during the pass are
        // not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean viewModelHasKeyword = false;
        String venueName = null;
        String discount = null;
        String viewModelKeyword = null;
        String showTime = null;
        String imgUrl = null;
        boolean viewModelHasDiscount = false;
        ShowItemPresenter viewModel = this.mViewModel;
        int viewModelStatusColor = 0;
        ViewClickListener clickHandler = this.mClickHandler;
        // Bit 1: click handler, bit 2: view model, bit 4: full rebind
        if ((6 & dirtyFlags) != 0) {
            ShowItemBean viewModelItem = null;
            // A null presenter leaves both flags false, the keyword null and the status colour 0.
            if (viewModel != null) {
                viewModelKeyword = viewModel.getKeyword();
                viewModelItem = viewModel.getItem();
                viewModelHasKeyword = viewModel.hasKeyword();
                viewModelStatusColor = viewModel.getStatusColor();
                viewModelHasDiscount = viewModel.hasDiscount();
            }
            if ((6 & dirtyFlags) != 0) {
                if (viewModelHasKeyword) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            if ((6 & dirtyFlags) != 0) {
                if (viewModelHasDiscount) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            // With a null presenter, or a presenter with no item, the venue, time, image URL and
            // discount stay null, which clears those views.
            if (viewModelItem != null) {
                venueName = viewModelItem.getVenueName();
                showTime = viewModelItem.getShowTime();
                imgUrl = viewModelItem.getImgUrl();
                discount = viewModelItem.getDiscount();
            }
        }
        // 0 and 8 are View.VISIBLE and View.GONE, so a keyword shows its container and no keyword
        // removes it from layout. This is computed every pass but applied only when mask 6
        // matches.
        int keywordVisibility = 0;
        if (viewModelHasKeyword) {
            keywordVisibility = 0;
        } else {
            keywordVisibility = 8;
        }
        // Same rule for the discount text: it is hidden with View.GONE when the presenter reports
        // no discount.
        int discountVisibility = 0;
        if (viewModelHasDiscount) {
            discountVisibility = 0;
        } else {
            discountVisibility = 8;
        }
        if ((6 & dirtyFlags) != 0) {
            ViewUtils.loadImage(this.showImage, imgUrl);
            this.mboundView1.setVisibility(keywordVisibility);
            TextViewBindingAdapter.setText(this.mboundView2, viewModelKeyword);
            TextViewBindingAdapter.setText(this.mboundView4, discount);
            this.mboundView4.setVisibility(discountVisibility);
            TextViewBindingAdapter.setText(this.venueText, venueName);
            // A null presenter passes colour 0, a fully transparent ARGB value, so the status text
            // is drawn transparent.
            this.statusText.setTextColor(viewModelStatusColor);
            TextViewBindingAdapter.setText(this.timeText, showTime);
        }
        // Bit 4 only comes from invalidateAll, so the fixed callback is attached on the
        // construction pass and again on any later full rebind.
        if ((4 & dirtyFlags) != 0) {
            this.mboundView0.setOnClickListener(this.mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int __internalCallbackMethodReturnType, View callbackArg_0) {
        ViewClickListener clickHandler = this.mClickHandler;
        ShowItemPresenter viewModel = this.mViewModel;
        if ((clickHandler != null ? true : false)) {
            clickHandler.onClick(callbackArg_0, viewModel);
        }
    }
}
