/*
 * Fills one information card from an InformationPart: image, title, creation time and horizontal
 * margins. No ids are mapped, so mapBindings finds the four views by their binding tags and puts
 * the container in slot 0, the poster in 1, the title in 2 and the time in 3. setItem stores the
 * part, sets dirty bit 0x1 and requests a rebind. invalidateAll sets bit 0x2. On the next pass
 * executeBindings reads the item only if either bit is set. It then applies margins, text and
 * image together.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.InformationPart;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;

public class InformationItemBinding extends ViewDataBinding    {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final TicketBaseLinearLayout container;
    public final TextView titleView;
    public final TicketBaseImageView posterView;
    public final TextView timeView;

    private InformationPart item;
    /**
     * Bit 0x1 marks a new item and bit 0x2 a full invalidation; the mask 0x3 used in
     * executeBindings covers both.
     */
    private long dirtyFlags = -1L;

    public InformationItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds);
                this.container = (TicketBaseLinearLayout) bindings[0];
                this.container.setTag(null);
                this.titleView = (TextView) bindings[2];
                this.titleView.setTag(null);
                this.posterView = (TicketBaseImageView) bindings[1];
                this.posterView.setTag(null);
                this.timeView = (TextView) bindings[3];
                // The tags on all four views are cleared after mapping, since each was found
                // through its binding tag.
                this.timeView.setTag(null);
            setRootTag(root);
            invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 56 is the only one handled; any other id returns false without touching the
        // item.
        if (56 == variableId) {
            setItem((InformationPart) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the flag is set, so the pass triggered by requestRebind sees the
     * new item.
     */
    public void setItem(InformationPart item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56) ;
        super.requestRebind() ;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int itemBindingMarginEnd = 0;
        MovieDetailData.DataBean.InformationBean informationBean = null;
        int itemBindingMarginStart = 0;
        String stringItemCreateAt = null;
        String informationBeanItemTitle1 = null;
        String informationBeanItemPic = null;
        boolean itemIsLast = false;
        boolean itemIsFirst = false;
        // The field is read into a local once so that a concurrent setItem cannot mix two items
        // within one pass.
        InformationPart item = this.item;
            if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // The last and first flags choose the end and start margins; both stay false
                    // when the item is null.
                    itemIsLast = item.isLastItem();
                    informationBean = item.getInformation();
                    itemIsFirst = item.isFirstItem();
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemIsLast) {
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemIsFirst) {
                        dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
                }
                        // For a row where isLastItem and isFirstItem are both true, the end margin
                        // is movie_detail_clip_recycle_right_edge and the start margin is
                        // tk_margin_page_edge. Each float from getDimension is truncated by the
                        // int cast, so 15.9 px becomes 15.
                        itemBindingMarginEnd = itemIsLast ? (int) container.getResources().getDimension(R.dimen.movie_detail_clip_recycle_right_edge) : (int) container.getResources().getDimension(R.dimen.movie_none_edge) ;
                        itemBindingMarginStart = itemIsFirst ? (int) container.getResources().getDimension(R.dimen.tk_margin_page_edge) : (int) container.getResources().getDimension(R.dimen.movie_none_edge) ;
                // With a null bean the title, time and picture URL all stay null and are passed on
                // as null.
                if (informationBean != null) {
                    stringItemCreateAt = informationBean.getItemCreateAt();
                    informationBeanItemTitle1 = informationBean.getItemTitle();
                    informationBeanItemPic = informationBean.getItemPic();
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // The container margins, both texts and the image are refreshed together under the
                // same mask, so they never show parts of two different items.
                ViewUtils.setHorizontalMargins(container, itemBindingMarginStart, itemBindingMarginEnd);
                TextViewBindingAdapter.setText(this.titleView, informationBeanItemTitle1);
                com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.posterView, informationBeanItemPic);
                TextViewBindingAdapter.setText(this.timeView, stringItemCreateAt);
            }
    }
}
