/*
 * Binds one row of up to four filter tags from a TagGroup. Each slot shows its tag's name and
 * turns INVISIBLE when the name is empty. A slot gets the selected background and text style 1
 * when its name matches the FilterAdapter's selected tag. The boolean selected shows the whole
 * row, or makes it and every tag view GONE. Setters set bits in dirtyFlags and ask for a rebind,
 * and executeBindings applies only the view properties whose masks those bits hit. A tap passes
 * that slot's tag, the group index and the slot's source id to selectTag.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.filter.adapter.FilterAdapter;
import com.velreren.android.ticket.moviecomponent.filter.model.TagGroup;
import com.velreren.android.ticket.network.bean.movie.MovieCinemaDataBean;
import com.velreren.android.ticket.utils.ViewUtils;

public class FilterGridBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    public final TextView tagView1;
    public final TextView tagView2;
    public final TextView tagView3;
    public final TextView tagView4;
    private final LinearLayout container;
    private FilterAdapter item;
    private TagGroup tagState;
    private boolean selected;
    // 0x1: item, 0x2: tagState, 0x4: selected, 0x8: everything
    private long dirtyFlags = -1L;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener4;

    public FilterGridBinding(DataBindingComponent bindingComponent, final View root) {
        // No observable slots are used: nothing is watched, onFieldChange returns false
        // unconditionally, and only the setters or invalidateAll make the binding dirty.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        // Slot n of the binding array shows tags[n-1]. So tagView2 (slot 1) shows the first tag,
        // tagView4 (slot 2) the second, tagView3 (slot 3) the third and tagView1 (slot 4) the
        // fourth.
        this.tagView1 = (TextView) bindings[4];
        this.tagView1.setTag(null);
        this.tagView2 = (TextView) bindings[1];
        this.tagView2.setTag(null);
        this.tagView3 = (TextView) bindings[3];
        this.tagView3.setTag(null);
        this.tagView4 = (TextView) bindings[2];
        this.tagView4.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.setRootTag(root);
        // Each listener's source id equals the slot of the view it is put on, one more than the
        // tag index it selects. clickListener3 (id 1) goes on tagView2 for tags[0], clickListener1
        // (id 2) on tagView4 for tags[1], clickListener2 (id 3) on tagView3 for tags[2], and
        // clickListener4 (id 4) on tagView1 for tags[3].
        this.clickListener1 = new OnClickListener(this, 2);
        this.clickListener2 = new OnClickListener(this, 3);
        this.clickListener3 = new OnClickListener(this, 1);
        this.clickListener4 = new OnClickListener(this, 4);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x8 alone marks everything stale: it is in each mask tested against the
            // setter bits (0xb, 0xe, 0xc, 0xa), and only it attaches the click listeners.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 13, 16 and 17 map to item, tagState and selected, and an unknown id returns false. A
        // null passed for id 17 throws NullPointerException when it is unboxed for setSelected.
        if (13 == variableId) {
            setItem((FilterAdapter) variable);
        } else if (16 == variableId) {
            setTagState((TagGroup) variable);
        } else if (17 == variableId) {
            setSelected(((Boolean) variable));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(FilterAdapter Item) {
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public void setTagState(TagGroup TagState) {
        this.tagState = TagState;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot-and-clear under the lock keeps any bit that a setter adds during this pass
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MovieCinemaDataBean.Tag firstTag = null;
        int secondTagVisibility = 0;
        Drawable tagView1Background = null;
        int tagView4TextStyle = 0;
        int fourthTagVisibility = 0;
        Drawable tagView2Background = null;
        MovieCinemaDataBean.Tag fourthTag = null;
        int tagView2TextStyle = 0;
        int firstTagVisibility = 0;
        MovieCinemaDataBean.Tag[] tags = null;
        int tagView3TextStyle = 0;
        MovieCinemaDataBean.Tag secondTag = null;
        int tagView1TextStyle = 0;
        boolean hidden = false;
        final FilterAdapter item = this.item;
        int containerVisibility = 0;
        String thirdTagName = null;
        String secondTagName = null;
        TagGroup tagState = this.tagState;
        MovieCinemaDataBean.Tag thirdTag = null;
        boolean booleanSelected = this.selected;
        Drawable tagView3Background;
        Drawable tagView4Background;
        String firstTagName;
        String fourthTagName;

        // Mask 0xb is item, tagState or everything; a change to selected alone skips names,
        // highlighting and backgrounds, because none of them depends on it.
        if ((dirtyFlags & 0xbL) != 0) {
            MovieCinemaDataBean.Tag itemSelectedTag;
            if (item != null) {
                itemSelectedTag = item.getSelectedTag();
            } else {
                itemSelectedTag = null;
            }
            if (tagState != null) {
                tags = tagState.getTags();
            }
            String itemSelectedTagName;
            if (itemSelectedTag != null) {
                itemSelectedTagName = itemSelectedTag.name;
            } else {
                itemSelectedTagName = null;
            }
            if (tags != null) {
                // getFromArray returns null for an index past the end. A group with fewer than
                // four tags therefore leaves the later slots with null tags and null names.
                firstTag = getFromArray(tags, 0);
                fourthTag = getFromArray(tags, 3);
                secondTag = getFromArray(tags, 1);
                thirdTag = getFromArray(tags, 2);
            }
            if (firstTag != null) {
                firstTagName = firstTag.name;
            } else {
                firstTagName = null;
            }
            if (fourthTag != null) {
                fourthTagName = fourthTag.name;
            } else {
                fourthTagName = null;
            }
            if (secondTag != null) {
                secondTagName = secondTag.name;
            }
            if (thirdTag != null) {
                thirdTagName = thirdTag.name;
            } else {
                thirdTagName = null;
            }

            // a tag is highlighted when its name matches the item's selected tag
            boolean firstSelected = TextUtils.equals(firstTagName, itemSelectedTagName);
            // TextUtils.equals treats two nulls as equal. With no selected tag, every slot whose
            // name is null also counts as selected, although such a slot is INVISIBLE while the
            // row is shown.
            boolean fourthSelected = TextUtils.equals(fourthTagName, itemSelectedTagName);
            boolean secondSelected = TextUtils.equals(secondTagName, itemSelectedTagName);
            boolean thirdSelected = TextUtils.equals(thirdTagName, itemSelectedTagName);
            if ((dirtyFlags & 0xbL) != 0) {
                if (firstSelected) {
                    dirtyFlags |= 0x8000L;
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (fourthSelected) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (secondSelected) {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (thirdSelected) {
                    dirtyFlags |= 0x800000L;
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x400000L;
                    dirtyFlags |= 0x10000000L;
                }
            }

            // Each tag's highlight goes to the view that shows it: first tag to tagView2, second
            // to tagView4, third to tagView3, fourth to tagView1. Style 1 marks a selected slot
            // and 0 the rest.
            tagView2Background = firstSelected ?
                    getDrawableFromResource(this.tagView2, R.drawable.movie_filter_grid_item_selected_bg) : getDrawableFromResource(this.tagView2, R.drawable.movie_filter_grid_item_bg);
            tagView2TextStyle = firstSelected ? 1 : 0;
            tagView1Background = fourthSelected ?
                    getDrawableFromResource(this.tagView1, R.drawable.movie_filter_grid_item_selected_bg) : getDrawableFromResource(this.tagView1, R.drawable.movie_filter_grid_item_bg);
            tagView1TextStyle = fourthSelected ? 1 : 0;
            tagView4TextStyle = secondSelected ? 1 : 0;
            tagView4Background = secondSelected ?
                    getDrawableFromResource(this.tagView4, R.drawable.movie_filter_grid_item_selected_bg) : getDrawableFromResource(this.tagView4, R.drawable.movie_filter_grid_item_bg);
            tagView3TextStyle = thirdSelected ? 1 : 0;
            tagView3Background = thirdSelected ?
                    getDrawableFromResource(this.tagView3, R.drawable.movie_filter_grid_item_selected_bg) : getDrawableFromResource(this.tagView3, R.drawable.movie_filter_grid_item_bg);
        } else {
            // Names nulled here are re-read from tagState by the visibility block below whenever
            // it runs; the backgrounds are only applied under 0xb, which this branch does not hit.
            firstTagName = null;
            fourthTagName = null;
            tagView3Background = null;
            tagView4Background = null;
        }
        // Mask 0xe is tagState, selected or everything: tag visibility depends on the names and on
        // selected, and a new item alone does not change it.
        if ((dirtyFlags & 0xeL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                if (booleanSelected) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
            }

            // read !selected
            hidden = !booleanSelected;
            // When the row is shown, the else branch sets 0x100000, 0x100000000, 0x400000000 and
            // 0x1000000000, which ask for the per-slot visibility checks below. When it is hidden,
            // every slot is GONE and no names need reading.
            if ((dirtyFlags & 0xeL) != 0) {
                if (hidden) {
                    dirtyFlags |= 0x200000L;
                    dirtyFlags |= 0x200000000L;
                    dirtyFlags |= 0x800000000L;
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x100000L;
                    dirtyFlags |= 0x100000000L;
                    dirtyFlags |= 0x400000000L;
                    dirtyFlags |= 0x1000000000L;
                }
            }

            if ((dirtyFlags & 0xcL) != 0) {
                // read selected ? View.VISIBLE : View.GONE
                containerVisibility = booleanSelected ? View.VISIBLE : View.GONE;
            }
        }
        int thirdTagVisibility = 0;
        // Mask 0x1500100000 is the union of those four request bits. Example: setSelected(true)
        // alone gives flags 0x4, so the name branch is skipped, hidden is false, the request bits
        // are set, and this block re-reads all four names from tagState.
        if ((dirtyFlags & 0x1500100000L) != 0) {
            if (tagState != null) {
                // tags is read again because the earlier read happens only under 0xb, which a
                // change to selected alone does not hit.
                tags = tagState.getTags();
            }

            if ((dirtyFlags & 0x100000L) != 0) {
                if (tags != null) {
                    firstTag = getFromArray(tags, 0);
                }
                if (firstTag != null) {
                    firstTagName = firstTag.name;
                }
                boolean isEmptyFirstTagName = TextUtils.isEmpty(firstTagName);
                if ((dirtyFlags & 0x100000L) != 0) {
                    if (isEmptyFirstTagName) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }

                // An empty or null name makes the slot INVISIBLE rather than GONE, so it keeps its
                // space and the other slots keep their positions.
                firstTagVisibility = isEmptyFirstTagName ? View.INVISIBLE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x100000000L) != 0) {
                if (tags != null) {
                    fourthTag = getFromArray(tags, 3);
                }
                if (fourthTag != null) {
                    fourthTagName = fourthTag.name;
                }
                boolean isEmptyFourthTagName = TextUtils.isEmpty(fourthTagName);
                if ((dirtyFlags & 0x100000000L) != 0) {
                    if (isEmptyFourthTagName) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                fourthTagVisibility = isEmptyFourthTagName ? View.INVISIBLE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x400000000L) != 0) {
                if (tags != null) {
                    secondTag = getFromArray(tags, 1);
                }
                if (secondTag != null) {
                    secondTagName = secondTag.name;
                }
                boolean isEmptySecondTagName = TextUtils.isEmpty(secondTagName);
                if ((dirtyFlags & 0x400000000L) != 0) {
                    if (isEmptySecondTagName) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }

                secondTagVisibility = isEmptySecondTagName ? View.INVISIBLE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x1000000000L) != 0) {
                if (tags != null) {
                    thirdTag = getFromArray(tags, 2);
                }
                if (thirdTag != null) {
                    thirdTagName = thirdTag.name;
                }
                boolean isEmptyThirdTagName = TextUtils.isEmpty(thirdTagName);
                thirdTagVisibility = isEmptyThirdTagName ? View.INVISIBLE : View.VISIBLE;
                if ((dirtyFlags & 0x1000000000L) != 0) {
                    if (isEmptyThirdTagName) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
            }
        }
        int tagView2Visibility;
        int tagView1Visibility;
        int tagView3Visibility;
        int tagView4Visibility;
        if ((dirtyFlags & 0xeL) != 0) {
            // hidden overrides each slot's own result. Example: a group of three tags shown with
            // selected true leaves tagView1, which shows the missing fourth tag, INVISIBLE;
            // selected false makes all four GONE.
            tagView2Visibility = hidden ? View.GONE : firstTagVisibility;
            tagView1Visibility = hidden ? View.GONE : fourthTagVisibility;
            tagView3Visibility = hidden ? View.GONE : thirdTagVisibility;
            tagView4Visibility = hidden ? View.GONE : secondTagVisibility;
        } else {
            // These zeros are never applied, since the setVisibility calls below use the same 0xe
            // mask.
            tagView3Visibility = 0;
            tagView4Visibility = 0;
            tagView1Visibility = 0;
            tagView2Visibility = 0;
        }
        // Backgrounds and text styles follow the selected-tag match, so they are refreshed under
        // 0xb, which includes a new item.
        if ((dirtyFlags & 0xbL) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tagView1, tagView1Background);
            ViewUtils.setTextStyle(this.tagView1, tagView1TextStyle);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tagView2, tagView2Background);
            ViewUtils.setTextStyle(this.tagView2, tagView2TextStyle);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tagView3, tagView3Background);
            ViewUtils.setTextStyle(this.tagView3, tagView3TextStyle);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tagView4, tagView4Background);
            ViewUtils.setTextStyle(this.tagView4, tagView4TextStyle);
        }
        // Text is reset only for a new tagState or full invalidation; a new item changes the
        // highlight but not the names.
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tagView1, fourthTagName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tagView2, firstTagName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tagView3, thirdTagName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tagView4, secondTagName);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.tagView1.setVisibility(tagView1Visibility);
            this.tagView2.setVisibility(tagView2Visibility);
            this.tagView3.setVisibility(tagView3Visibility);
            this.tagView4.setVisibility(tagView4Visibility);
        }
        // The listeners never change after construction, so they are set only on full
        // invalidation.
        if ((dirtyFlags & 0x8L) != 0) {
            this.tagView1.setOnClickListener(this.clickListener4);
            this.tagView2.setOnClickListener(this.clickListener3);
            this.tagView3.setOnClickListener(this.clickListener2);
            this.tagView4.setOnClickListener(this.clickListener1);
        }
        // The whole row is shown or dropped by selected alone.
        if ((dirtyFlags & 0xcL) != 0) {
            this.container.setVisibility(containerVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId minus one is the tag index, and sourceId itself (1 to 4) is passed as the third
        // argument. Nothing happens without item, tagState or a tag array, but a slot past the end
        // of the array still passes a null tag to selectTag.
        switch (sourceId) {
            case 1:
                {
                    FilterAdapter item = this.item;
                    TagGroup tagState = this.tagState;
                    if (item != null && tagState != null) {
                        // read tagState.tags
                        MovieCinemaDataBean.Tag[] tagStateTagsTagSet = tagState.getTags();
                        if (tagStateTagsTagSet != null) {
                            item.selectTag(getFromArray(tagStateTagsTagSet, 0), tagState.getIndex(), sourceId);
                        }
                    }
                    break;
                }
            case 2:
                {
                    FilterAdapter item = this.item;
                    TagGroup tagState = this.tagState;
                    if (item != null && tagState != null) {
                        // read tagState.tags
                        MovieCinemaDataBean.Tag[] tagStateTagsTagSet = tagState.getTags();
                        if (tagStateTagsTagSet != null) {
                            item.selectTag(getFromArray(tagStateTagsTagSet, 1), tagState.getIndex(), sourceId);
                        }
                    }
                    break;
                }
            case 3:
                {
                    FilterAdapter item = this.item;
                    TagGroup tagState = this.tagState;
                    if (item != null && tagState != null) {
                        // read tagState.tags
                        MovieCinemaDataBean.Tag[] tagStateTagsTagSet = tagState.getTags();
                        if (tagStateTagsTagSet != null) {
                            item.selectTag(getFromArray(tagStateTagsTagSet, 2), tagState.getIndex(), sourceId);
                        }
                    }
                    break;
                }
            case 4:
                {
                    FilterAdapter item = this.item;
                    TagGroup tagState = this.tagState;
                    if (item != null && tagState != null) {
                        // read tagState.tags
                        MovieCinemaDataBean.Tag[] tagStateTagsTagSet = tagState.getTags();
                        if (tagStateTagsTagSet != null) {
                            item.selectTag(getFromArray(tagStateTagsTagSet, 3), tagState.getIndex(), sourceId);
                        }
                    }
                    break;
                }
            default:
                break;
        }
    }
}
