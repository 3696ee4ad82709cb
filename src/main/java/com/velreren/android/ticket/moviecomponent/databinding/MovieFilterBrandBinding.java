/*
 * Binds a row of up to four brand tags to a BrandGroup and a FilterAdapter: an "all" tag from
 * brands[0] and three more from brands[1] to brands[3]. Each tag shows its brand's name and is
 * highlighted when that name equals the view model's selected brand name. It is hidden or shown by
 * the hidden flag and by whether its name is empty. The four setters OR bits into dirtyFlags, and
 * executeBindings derives names, selection and visibility, then writes only the view properties
 * whose masks are dirty. Clicks call selectBrand with the clicked brand, the group's index and the
 * tag's position.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.filter.adapter.FilterAdapter;
import com.velreren.android.ticket.moviecomponent.filter.model.BrandGroup;
import com.velreren.android.ticket.network.bean.movie.MovieCinemaDataBean;
import com.velreren.android.ticket.utils.ViewUtils;

public class MovieFilterBrandBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView brandFourView;
    public final TextView allBrandView;
    public final TextView brandThreeView;
    public final TextView brandTwoView;
    private final LinearLayout rootLayout;
    private BrandGroup filterData;
    private FilterAdapter viewModel;
    private boolean hidden;
    private boolean selected;
    /**
     * The low bits mark pending inputs: 1 filterData, 2 viewModel, 4 hidden, 8 selected and 16
     * full rebind. Higher bits are set only on the local copy inside executeBindings and are never
     * stored back here.
     */
    private long dirtyFlags = -1L;
    private final View.OnClickListener allClickListener;
    private final View.OnClickListener threeClickListener;
    private final View.OnClickListener twoClickListener;
    private final View.OnClickListener fourClickListener;

    public MovieFilterBrandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The casts below rely on this order in the array of five: index 0 is the root layout, 1
        // the "all" tag, and 2 to 4 the second to fourth brand tags.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.brandFourView = (TextView) bindings[4];
        this.brandFourView.setTag(null);
        this.allBrandView = (TextView) bindings[1];
        this.allBrandView.setTag(null);
        this.brandThreeView = (TextView) bindings[3];
        this.brandThreeView.setTag(null);
        this.brandTwoView = (TextView) bindings[2];
        this.brandTwoView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Listener ids 1 to 4 equal the tag position, which is the brands index plus one.
        // _internalCallbackOnClick relies on that.
        allClickListener = new OnClickListener(this, 1);
        threeClickListener = new OnClickListener(this, 3);
        twoClickListener = new OnClickListener(this, 2);
        fourClickListener = new OnClickListener(this, 4);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 is in each of the masks 0x1b, 0x13, 0x15, 0x11 and 0x10, so on its own it
            // redraws everything, including attaching the click listeners.
            dirtyFlags = 16;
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
        // Ids 14, 13, 15 and 37 map to the four variables. hidden and selected are unboxed, so a
        // null value for id 15 or 37 throws NullPointerException.
        switch (variableId) {
            case 14:
                setFilterData((BrandGroup) variable);
                return true;
            case 13:
                setViewModel((FilterAdapter) variable);
                return true;
            case 15:
                setHidden((Boolean) variable);
                return true;
            case 37:
                setSelected((Boolean) variable);
                return true;
        }
        return false;
    }

    public void setFilterData(BrandGroup FilterData) {
        this.filterData = FilterData;
        synchronized (this) {
            // Bit 1: new data affects the text, selection and visibility of every tag.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public void setViewModel(FilterAdapter ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 2 affects only selection highlighting, since the selected brand comes from the
            // view model.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public void setHidden(boolean Hidden) {
        this.hidden = Hidden;
        synchronized (this) {
            // Bit 4 affects only visibility.
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized (this) {
            // Bit 8 affects only the "all" tag's highlight.
            dirtyFlags |= 8;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the view model or the group
        // trigger nothing until a setter runs again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copy and clear under the lock, so a setter called during this pass schedules another
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BrandGroup filterData = this.filterData;
        FilterAdapter viewModel = this.viewModel;
        boolean hidden = this.hidden;
        boolean selected = this.selected;
        MovieCinemaDataBean.Brand[] brands = null;
        MovieCinemaDataBean.Brand itemBrand = null;
        MovieCinemaDataBean.Brand allBrand = null;
        MovieCinemaDataBean.Brand secondBrand = null;
        MovieCinemaDataBean.Brand thirdBrand = null;
        MovieCinemaDataBean.Brand fourthBrand = null;
        String allName = null;
        String brandTwoName = null;
        String brandThreeName = null;
        String brandFourName = null;
        boolean allSelected = false;
        int selectedBrand;
        int selectedBrandTwo = 0;
        int selectedBrandThree = 0;
        int selectedBrandFour = 0;
        int hideBrands = 0;
        int brandTwoVisibility = 0;
        int brandFourVisibility = 0;
        Drawable allBgSelected;
        Drawable selectedBrandTwoBg = null;
        Drawable selectedBrandThreeBg = null;
        Drawable selectedBrandFourBg = null;

        // Mask 0x1b covers filterData, viewModel, selected and full rebind. TextUtils.equals
        // treats two nulls as equal, so with no selection and no first brand, allSelected is true.
        if ((dirtyFlags & 0x1bL) != 0) {
            if (filterData != null) {
                brands = filterData.getBrands();
            }
            if (viewModel != null) {
                itemBrand = viewModel.getSelectedBrand();
            }
            if (brands != null) {
                // getFromArray returns null for a null array or an index past its end, so a group
                // with fewer than four brands leaves the later slots null.
                allBrand = getFromArray(brands, 0);
            }
            String itemName = null;
            if (itemBrand != null) {
                itemName = itemBrand.name;
            }
            if (allBrand != null) {
                allName = allBrand.name;
            }
            allSelected = TextUtils.equals(allName, itemName);
            if ((dirtyFlags & 0x1bL) != 0) {
                if (allSelected) {
                    dirtyFlags |= 0x400000000L;
                } else {
                    dirtyFlags |= 0x200000000L;
                }
            }
            // Mask 0x13 leaves out bit 8, because the selected flag concerns only the "all" tag.
            // For example, with brands [All, A, B, C] and B selected, brandThreeSelected is true.
            // The third tag gets the selected background and style 1, and the second and fourth
            // get the plain background and 0.
            if ((dirtyFlags & 0x13L) != 0) {
                if (brands != null) {
                    fourthBrand = getFromArray(brands, 3);
                    secondBrand = getFromArray(brands, 1);
                    thirdBrand = getFromArray(brands, 2);
                }
                if (fourthBrand != null) {
                    brandFourName = fourthBrand.name;
                }
                if (secondBrand != null) {
                    brandTwoName = secondBrand.name;
                }
                if (thirdBrand != null) {
                    brandThreeName = thirdBrand.name;
                }
                // A slot with a null name matches a null selected name, so with nothing selected,
                // missing slots also count as selected.
                boolean brandFourSelected = TextUtils.equals(brandFourName, itemName);
                boolean brandTwoSelected = TextUtils.equals(brandTwoName, itemName);
                boolean brandThreeSelected = TextUtils.equals(brandThreeName, itemName);
                if ((dirtyFlags & 0x13L) != 0) {
                    if (brandFourSelected) {
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x20000000L;
                    }
                }
                if ((dirtyFlags & 0x13L) != 0) {
                    if (brandTwoSelected) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x13L) != 0) {
                    if (brandThreeSelected) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x8000L;
                    }
                }

                if (brandFourSelected) {
                    selectedBrandFour = 1;
                    selectedBrandFourBg = getDrawableFromResource(brandFourView, R.drawable.movie_filter_grid_item_selected_bg);
                } else {
                    selectedBrandFour = 0;
                    selectedBrandFourBg = getDrawableFromResource(brandFourView, R.drawable.movie_filter_grid_item_bg);
                }
                if (brandTwoSelected) {
                    selectedBrandTwo = 1;
                    selectedBrandTwoBg = getDrawableFromResource(brandTwoView, R.drawable.movie_filter_grid_item_selected_bg);
                } else {
                    selectedBrandTwo = 0;
                    selectedBrandTwoBg = getDrawableFromResource(brandTwoView, R.drawable.movie_filter_grid_item_bg);
                }
                if (brandThreeSelected) {
                    selectedBrandThree = 1;
                    selectedBrandThreeBg = getDrawableFromResource(brandThreeView, R.drawable.movie_filter_grid_item_selected_bg);
                } else {
                    selectedBrandThree = 0;
                    selectedBrandThreeBg = getDrawableFromResource(brandThreeView, R.drawable.movie_filter_grid_item_bg);
                }
            }
        }
        // Mask 0x15 covers filterData, hidden and full rebind. hideBrands becomes 1 when hidden is
        // false and 0 when hidden is true, and the steps below branch on that value.
        if ((dirtyFlags & 0x15L) != 0) {
            if (!hidden) {
                hideBrands = 1;
            } else {
                hideBrands = 0;
            }
            if ((dirtyFlags & 0x15L) != 0) {
                // With hideBrands 0, bits 0x800, 0x800000, 0x80000000 and 0x800000000 request the
                // name checks for the third, fourth, second and "all" tags, which are tested by
                // the next block.
                if (hideBrands != 0) {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x1000000L;
                    dirtyFlags |= 0x100000000L;
                    dirtyFlags |= 0x1000000000L;
                } else {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x800000L;
                    dirtyFlags |= 0x80000000L;
                    dirtyFlags |= 0x800000000L;
                }
            }
        }

        int allVisibility;
        int brandThreeVisibility;
        // This block is entered only when hideBrands was 0 in this pass. Each tag becomes
        // INVISIBLE, keeping its space, when its name is null or empty, and VISIBLE otherwise.
        if ((dirtyFlags & 0x880800800L) != 0) {
            if (filterData != null) {
                // brands is read again because the selection block above may have been skipped in
                // this pass.
                brands = filterData.getBrands();
            }
            if ((dirtyFlags & 0x800000000L) != 0) {
                if (brands != null) {
                    allBrand = getFromArray(brands, 0);
                }
                if (allBrand != null) {
                    allName = allBrand.name;
                }
                boolean allNameEmpty = TextUtils.isEmpty(allName);
                if ((dirtyFlags & 0x800000000L) != 0) {
                    if (allNameEmpty) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
                allVisibility = allNameEmpty ? View.INVISIBLE : View.VISIBLE;
            } else {
                allVisibility = 0;
            }
            if ((dirtyFlags & 0x800000L) != 0) {
                if (brands != null) {
                    fourthBrand = getFromArray(brands, 3);
                }
                if (fourthBrand != null) {
                    brandFourName = fourthBrand.name;
                }
                boolean brandFourNameEmpty = TextUtils.isEmpty(brandFourName);
                if ((dirtyFlags & 0x800000L) != 0) {
                    if (brandFourNameEmpty) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                brandFourVisibility = brandFourNameEmpty ? View.INVISIBLE : View.VISIBLE;
            } else {
                brandFourVisibility = 0;
            }
            if ((dirtyFlags & 0x80000000L) != 0) {
                if (brands != null) {
                    secondBrand = getFromArray(brands, 1);
                }
                if (secondBrand != null) {
                    brandTwoName = secondBrand.name;
                }
                boolean brandTwoNameEmpty = TextUtils.isEmpty(brandTwoName);
                if ((dirtyFlags & 0x80000000L) != 0) {
                    if (brandTwoNameEmpty) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                brandTwoVisibility = brandTwoNameEmpty ? View.INVISIBLE : View.VISIBLE;
            } else {
                brandTwoVisibility = 0;
            }
            if ((dirtyFlags & 0x800L) != 0) {
                if (brands != null) {
                    thirdBrand = getFromArray(brands, 2);
                }
                if (thirdBrand != null) {
                    brandThreeName = thirdBrand.name;
                }
                boolean brandThreeNameEmpty = TextUtils.isEmpty(brandThreeName);
                if ((dirtyFlags & 0x800L) != 0) {
                    if (brandThreeNameEmpty) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                brandThreeVisibility = brandThreeNameEmpty ? View.INVISIBLE : View.VISIBLE;
            } else {
                brandThreeVisibility = 0;
            }
        } else {
            // These zeros (VISIBLE) are never applied as they are: either the 0x15 step below
            // replaces them with GONE, or the visibility is not written in this pass.
            allVisibility = 0;
            brandThreeVisibility = 0;
        }

        int twoVisibility;
        int fourVisibility;
        int threeVisibility;
        // For example, hidden false gives hideBrands 1 and all four tags GONE. hidden true with
        // brands [All, A] makes All and A VISIBLE and the third and fourth tags INVISIBLE.
        if ((dirtyFlags & 0x15L) != 0) {
            threeVisibility = hideBrands != 0 ? View.GONE : brandThreeVisibility;
            fourVisibility = hideBrands != 0 ? View.GONE : brandFourVisibility;
            twoVisibility = hideBrands != 0 ? View.GONE : brandTwoVisibility;
            if (hideBrands != 0) {
                allVisibility = View.GONE;
            }
        } else {
            allVisibility = 0;
            twoVisibility = 0;
            fourVisibility = 0;
            threeVisibility = 0;
        }
        // The "all" tag is highlighted when its name matches the selection or when the selected
        // variable is true. Only the local copy is forced, so the field keeps its value.
        if ((dirtyFlags & 0x1bL) != 0) {
            if (allSelected) {
                selected = true;
            }

            if ((dirtyFlags & 0x1bL) != 0) {
                if (selected) {
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x2000000L;
                }
            }

            if (selected) {
                selectedBrand = 1;
                allBgSelected = getDrawableFromResource(allBrandView, R.drawable.movie_filter_grid_item_selected_bg);
            } else {
                selectedBrand = 0;
                allBgSelected = getDrawableFromResource(allBrandView, R.drawable.movie_filter_grid_item_bg);
            }
        } else {
            selectedBrand = 0;
            allBgSelected = null;
        }

        // Each view property is written only under the mask of the inputs it depends on, so a
        // setHidden call touches visibility alone.
        if ((dirtyFlags & 0x13L) != 0) {
            ViewBindingAdapter.setBackground(brandFourView, selectedBrandFourBg);
            ViewUtils.setTextStyle(brandFourView, selectedBrandFour);
            ViewBindingAdapter.setBackground(brandThreeView, selectedBrandThreeBg);
            ViewUtils.setTextStyle(brandThreeView, selectedBrandThree);
            ViewBindingAdapter.setBackground(brandTwoView, selectedBrandTwoBg);
            ViewUtils.setTextStyle(brandTwoView, selectedBrandTwo);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            brandFourView.setVisibility(fourVisibility);
            allBrandView.setVisibility(allVisibility);
            brandThreeView.setVisibility(threeVisibility);
            brandTwoView.setVisibility(twoVisibility);
        }
        // Mask 0x11: the text depends only on filterData, and the names of missing slots are null.
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(brandFourView, brandFourName);
            TextViewBindingAdapter.setText(allBrandView, allName);
            TextViewBindingAdapter.setText(brandThreeView, brandThreeName);
            TextViewBindingAdapter.setText(brandTwoView, brandTwoName);
        }
        // The listeners never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {
            brandFourView.setOnClickListener(fourClickListener);
            allBrandView.setOnClickListener(allClickListener);
            brandThreeView.setOnClickListener(threeClickListener);
            brandTwoView.setOnClickListener(twoClickListener);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // Uses the 0x1b mask, so a setSelected call restyles only the "all" tag and leaves the
            // other three as they were.
            ViewBindingAdapter.setBackground(allBrandView, allBgSelected);
            ViewUtils.setTextStyle(allBrandView, selectedBrand);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int index, View view) {
        // Index i selects brands[i-1] and is passed on as the tag position. Nothing happens
        // without both a view model and a group with a brand array, and a slot past the end of the
        // array passes null to selectBrand.
        switch (index) {
            case 1: {
                FilterAdapter viewModel = this.viewModel;
                BrandGroup filterData = this.filterData;
                if (viewModel != null && filterData != null) {
                    MovieCinemaDataBean.Brand[] brands = filterData.getBrands();
                    if (brands != null) {
                        viewModel.selectBrand(getFromArray(brands, 0), filterData.getIndex(), 1);
                    }
                }
                break;
            }
            case 2: {
                FilterAdapter viewModel = this.viewModel;
                BrandGroup filterData = this.filterData;
                if (viewModel != null && filterData != null) {
                    MovieCinemaDataBean.Brand[] brands = filterData.getBrands();
                    if (brands != null) {
                        viewModel.selectBrand(getFromArray(brands, 1), filterData.getIndex(), 2);
                    }
                }
                break;
            }
            case 3: {
                FilterAdapter viewModel = this.viewModel;
                BrandGroup filterData = this.filterData;
                if (viewModel != null && filterData != null) {
                    MovieCinemaDataBean.Brand[] brands = filterData.getBrands();
                    if (brands != null) {
                        viewModel.selectBrand(getFromArray(brands, 2), filterData.getIndex(), 3);
                    }
                }
                break;
            }
            case 4: {
                FilterAdapter viewModel = this.viewModel;
                BrandGroup filterData = this.filterData;
                if (viewModel != null && filterData != null) {
                    MovieCinemaDataBean.Brand[] brands = filterData.getBrands();
                    if (brands != null) {
                        viewModel.selectBrand(getFromArray(brands, 3), filterData.getIndex(), 4);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
