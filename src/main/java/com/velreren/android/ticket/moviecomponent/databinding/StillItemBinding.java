/*
 * Fills one still-image tile from a StillPart, showing the image and a label, and keeps references
 * to a cover view and a tip view. mapBindings fills five slots. The root, image and subtitle in
 * slots 0 to 2 are found by binding tags, and the cover and tip in slots 3 and 4 are found by the
 * ids in sViewsWithIds. setItem stores the part, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings writes the subtitle and image when either bit is
 * set.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.item.StillPart;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class StillItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The cover and tip are mapped by id into slots 3 and 4 because no expression is bound to
        // them.
        sViewsWithIds.put(R.id.movie_detail_recyclev_item_still_cover, 3);
        sViewsWithIds.put(R.id.movie_detail_recyclev_item_still_tip, 4);
    }

    public final CustomizedFontTextView subtitleView;
    public final View coverView;
    public final ConstraintLayout rootLayout;
    public final TicketBaseImageView stillImage;
    public final TextView tipView;

    private StillPart item;
    /**
     * Bit 0x1 marks a new item and bit 0x2 a full invalidation; executeBindings checks both with
     * the mask 0x3.
     */
    private long dirtyFlags = -1L;

    public StillItemBinding(DataBindingComponent bindingComponent, View root) {
        // 初始化
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds);
                this.subtitleView = (CustomizedFontTextView) bindings[2];
                this.subtitleView.setTag(null);
                this.coverView = (View) bindings[3];
                this.rootLayout = (ConstraintLayout) bindings[0];
                this.rootLayout.setTag(null);
                this.stillImage = (TicketBaseImageView) bindings[1];
                this.stillImage.setTag(null);
                // The tip view keeps its tag, since it was found by id rather than by a binding
                // tag.
                this.tipView = (TextView) bindings[4];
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
        // Variable id 56 is the only one handled, cast to StillPart; any other id returns false.
        if (56 == variableId) {
            setItem((StillPart) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(StillPart item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Property 56 is announced to observers before the rebind is queued.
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
        String subtitleText = null;
        String subtitle = null;
        String imageUrl = null;
        // The item is copied into a local so that one pass reads a single consistent item.
        StillPart item = this.item;
            if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    subtitle = item.getLabel();
                    imageUrl = item.getImageUrl();
                }
                    // Java string concatenation turns a null label into the four-character text
                    // "null". A label of "Set 2" passes through unchanged.
                    subtitleText = "" + subtitle;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                TextViewBindingAdapter.setText(this.subtitleView, subtitleText);
                // The image loader receives the part's URL, or null when no item is set.
                com.velreren.android.ticket.utils.TicketImageLoader.getInstance().loadImage(this.stillImage, imageUrl);
            }
    }
}
