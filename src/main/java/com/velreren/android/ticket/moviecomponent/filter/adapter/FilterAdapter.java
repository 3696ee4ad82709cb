/*
 * Lays out a brand filter section and a tag filter section in a RecyclerView, four entries per
 * grid row, each section with a title row, grid rows and an expand row, followed by a footer.
 * getItemViewType returns a layout resource id for each position and createItemHolder inflates it.
 * bindItemWithPayload rebuilds the row's model through getItemAt and pushes it into that row's
 * data binding. The selection is held in the selected brand and tag objects and their row and
 * column fields. selectBrand, selectTag and the reset methods notify rows with the column number
 * as payload so only that cell is restyled, and the expand toggles rebind rows to show or hide
 * those past the third.
 */
package com.velreren.android.ticket.moviecomponent.filter.adapter;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.android.ticket.base.binding.BindingViewHolder;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.BrandAreaItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.FilterGridBinding;
import com.velreren.android.ticket.moviecomponent.databinding.FilterTagItemBinding;
import com.velreren.android.ticket.moviecomponent.databinding.FilterTitleBinding;
import com.velreren.android.ticket.moviecomponent.databinding.MovieFilterBrandBinding;
import com.velreren.android.ticket.moviecomponent.filter.model.BrandGroup;
import com.velreren.android.ticket.moviecomponent.filter.model.TagGroup;
import com.velreren.android.ticket.network.bean.movie.MovieCinemaDataBean;
import com.velreren.android.ticket.utils.UiUtils;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {
    private int brandRows = 0;
    private int tagRows = 0;

    /**
     * Sentinel objects, matched by identity in bindItemWithPayload to recognise the two expand
     * rows that getItemAt returns.
     */
    private Object brandExpandToken = new Object();
    private Object tagExpandToken = new Object();

    /**
     * A row is an adapter position and a column is 1 to 4, the same number that is sent as
     * payload; 1/1 is the first brand cell. A tag row of -1 is replaced with the first tag row
     * when getItemAt resolves the tag title.
     */
    public int selectedBrandRow = 1;
    public int selectedBrandCol = 1;
    public int selectedTagRow = -1;
    public int selectedTagCol = 1;
    public int specialHeaderPos;
    /**
     * The expandable flags are set once in the constructor, the expanded flags are flipped by the
     * toggle methods, and showBrandRow and showTagRow read both.
     */
    public ObservableBoolean brandExpandable = new ObservableBoolean(false);
    public ObservableBoolean tagExpandable = new ObservableBoolean(false);
    public ObservableBoolean brandExpanded = new ObservableBoolean(false);
    public ObservableBoolean tagExpanded = new ObservableBoolean(false);
    //数据
    private List<MovieCinemaDataBean.Brand> brands;
    private List<MovieCinemaDataBean.Tag> tags;
    /**
     * Compared by name with each cell when restyling, so equal names, not identity, decide which
     * cell looks selected.
     */
    public MovieCinemaDataBean.Brand selectedBrand;
    public MovieCinemaDataBean.Tag selectedTag;

    /**
     * Used only to resolve drawables and colours for cell styling.
     */
    private Context context;


    public FilterAdapter(Context context, List<MovieCinemaDataBean.Brand> brands, List<MovieCinemaDataBean.Tag> tags, MovieCinemaDataBean.Brand selectedBrand, MovieCinemaDataBean.Tag selectedTag, int selectedBrandRow, int selectedBrandCol, int selectedTagRow, int selectedTagCol) {
        this.context = context;
        this.brands = brands;
        this.tags = tags;

        // A null selection falls back to the first entry, or to the object from createDefaultBrand
        // when the list is empty; this runs before padding, so the pick is never a blank filler.
        if (selectedBrand == null) {
            if (brands == null || brands.size() == 0) {
                this.selectedBrand = createDefaultBrand();
            } else {
                this.selectedBrand = brands.get(0);
            }
        } else {
            this.selectedBrand = selectedBrand;
        }

        if (selectedTag == null) {
            if (tags == null || tags.size() == 0) {
                this.selectedTag = createDefaultTag();
            } else {
                this.selectedTag = tags.get(0);
            }
        } else {
            this.selectedTag = selectedTag;
        }

        // Pads the caller's list in place. The bound is re-read after each add, so a size of 5
        // grows to 6, 7 and 8 and stops because 8 % 4 = 0, leaving a multiple of four.
        for (int i = 0; i < brands.size() % 4; i++) {
            brands.add(new MovieCinemaDataBean.Brand());
        }
        // Exact row count after padding; for example, 8 brands give 2 rows.
        brandRows = brands.size() / 4;

        for (int i = 0; i < tags.size() % 4; i++) {
            tags.add(new MovieCinemaDataBean.Tag());
        }
        tagRows = tags.size() / 4;

        // More than three rows, that is over 12 entries, makes the section collapsible, the same
        // 12 limit that showBrandRow and showTagRow use.
        if (brandRows <= 3) {
            brandExpandable.set(false);
        } else {
            brandExpandable.set(true);
        }

        if (tagRows <= 3) {
            tagExpandable.set(false);
        } else {
            tagExpandable.set(true);
        }

        // Stored without any range check; they are later used as adapter positions and payloads in
        // notifyItemChanged.
        this.selectedBrandRow = selectedBrandRow;
        this.selectedBrandCol = selectedBrandCol;
        this.selectedTagRow = selectedTagRow;
        this.selectedTagCol = selectedTagCol;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * RecyclerView calls the payload overload for every bind and passes an empty list on full
     * binds, so with that overload overridden all binding happens there.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayload((BindingViewHolder) holder, position, payloads);
    }

    /**
     * The view type is itself a layout id; a type of 0, the fallback from super.getItemViewType,
     * yields a null holder.
     */
    public BindingViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BindingViewHolder vh = null;
        if (viewType > 0) {
            vh = new BindingViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
        return vh;
    }

    public void bindItem(BindingViewHolder holder, int position) {

    }

    /**
     * With no payload, a full bind sets the row model, its visibility and the adapter. Otherwise
     * each Integer payload is handled in turn: 1 to 4 restyle only that column's cell, and 5
     * rebinds data and visibility only.
     */
    public void bindItemWithPayload(BindingViewHolder holder, int position, List<Object> payloads) {
        // A fresh group object is built on each call, so nothing is cached per row between binds.
        Object item = getItemAt(position);
        if (item instanceof String) {
            ((FilterTitleBinding) holder.binding).setTitle((String) item);
        } else if (item instanceof BrandGroup) {
            MovieFilterBrandBinding binding = (MovieFilterBrandBinding) holder.binding;
            BrandGroup brandGroup = (BrandGroup) item;

            if (payloads == null || payloads.size() == 0) {
                binding.setFilterData(brandGroup);
                // Passes true for rows inside the visible range, per showBrandRow.
                binding.setHidden(showBrandRow(position));
                binding.setViewModel(this);
            } else {
                for (int i = 0; i < payloads.size(); i++) {
                    // The cast unboxes the payload, so every payload sent to this adapter must be
                    // an Integer: a column number from the notify calls, or 5 from
                    // toggleBrandExpanded.
                    switch ((int) payloads.get(i)) {
                        case 1:
                            if (TextUtils.equals(brandGroup.getBrands()[0].name, selectedBrand.name)) {
                                selectItemStyle(binding.allBrandView);
                            } else {
                                deselectItemStyle(binding.allBrandView);
                            }
                            break;
                        case 2:
                            if (TextUtils.equals(brandGroup.getBrands()[1].name, selectedBrand.name)) {
                                selectItemStyle(binding.brandTwoView);
                            } else {
                                deselectItemStyle(binding.brandTwoView);
                            }
                            break;
                        case 3:
                            if (TextUtils.equals(brandGroup.getBrands()[2].name, selectedBrand.name)) {
                                selectItemStyle(binding.brandThreeView);
                            } else {
                                deselectItemStyle(binding.brandThreeView);
                            }
                            break;
                        case 4:
                            if (TextUtils.equals(brandGroup.getBrands()[3].name, selectedBrand.name)) {
                                selectItemStyle(binding.brandFourView);
                            } else {
                                deselectItemStyle(binding.brandFourView);
                            }
                            break;
                        case 5:
                            binding.setFilterData(brandGroup);
                            binding.setHidden(showBrandRow(position));
                            break;
                    }
                }
            }


            // A brand row is flagged only when it holds the default name alone: its first cell has
            // the name that createDefaultBrand and resetBrand use, and the other three are empty.
            // TextUtils.isEmpty treats null as empty, so null names count as empty.
            if (TextUtils.equals(brandGroup.getBrands()[0].name, "全部品牌") && TextUtils.isEmpty(brandGroup.getBrands()[1].name) && TextUtils.isEmpty(brandGroup.getBrands()[2].name) && TextUtils.isEmpty(brandGroup.getBrands()[3].name)) {
                binding.setSelected(true);
            } else {
                binding.setSelected(false);
            }
        } else if (item instanceof TagGroup) {
            FilterGridBinding binding = (FilterGridBinding) holder.binding;
            TagGroup tagGroup = (TagGroup) item;


            if (payloads == null || payloads.size() == 0) {
                binding.setTagState(tagGroup);
                binding.setSelected(showTagRow(position));
                binding.setItem(this);
            } else {
                for (int i = 0; i < payloads.size(); i++) {
                    // Payloads 1 to 4 map to tagView2, tagView4, tagView3 and tagView1 in that
                    // order.
                    switch ((int) payloads.get(i)) {
                        case 1:
                            if (TextUtils.equals(tagGroup.getTags()[0].name, selectedTag.name)) {
                                selectItemStyle(binding.tagView2);
                            } else {
                                deselectItemStyle(binding.tagView2);
                            }
                            break;
                        case 2:
                            if (TextUtils.equals(tagGroup.getTags()[1].name, selectedTag.name)) {
                                selectItemStyle(binding.tagView4);
                            } else {
                                deselectItemStyle(binding.tagView4);
                            }
                            break;
                        case 3:
                            if (TextUtils.equals(tagGroup.getTags()[2].name, selectedTag.name)) {
                                selectItemStyle(binding.tagView3);
                            } else {
                                deselectItemStyle(binding.tagView3);
                            }
                            break;
                        case 4:
                            if (TextUtils.equals(tagGroup.getTags()[3].name, selectedTag.name)) {
                                selectItemStyle(binding.tagView1);
                            } else {
                                deselectItemStyle(binding.tagView1);
                            }
                            break;
                        case 5:
                            binding.setTagState(tagGroup);
                            binding.setSelected(showTagRow(position));
                            break;
                    }
                }
            }

        } else if (item == brandExpandToken) {
            // Expand rows get no data, only the adapter, whose observable flags and toggle methods
            // are public.
            FilterTagItemBinding binding = (FilterTagItemBinding) holder.binding;
            binding.setViewModel(this);
        } else if (item == tagExpandToken) {
            BrandAreaItemBinding binding = (BrandAreaItemBinding) holder.binding;
            binding.setItem(this);
        }
    }

    /**
     * Sets background, weight and colour together, and deselectItemStyle sets all three back, so
     * each restyle fully overwrites the view's previous look.
     */
    private void selectItemStyle(TextView textView) {
        UiUtils.setBackgroundCompat(textView, context.getResources().getDrawable(LayoutIds.DrawableIds.movie_filter_grid_item_selected_bg));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(context.getResources().getColor(LayoutIds.MovieColorRes.color_black));
    }


    private void deselectItemStyle(TextView textView) {
        UiUtils.setBackgroundCompat(textView, context.getResources().getDrawable(LayoutIds.DrawableIds.movie_filter_grid_item_bg));
        textView.setTypeface(null, Typeface.NORMAL);
        textView.setTextColor(context.getResources().getColor(LayoutIds.MovieColorRes.color_gray_dark));
    }

    @Override
    public int getItemCount() {
        // Two titles, two expand rows and one footer are added to the row counts; 2 brand rows and
        // 1 tag row give 8 items.
        return brandRows + tagRows + 2 + 2 + 1;
    }

    /**
     * With brandRows = 2 and tagRows = 1, the layout is: 0 brand title, 1–2 brand rows, 3 brand
     * expand, 4 tag title, 5 tag row, 6 tag expand, 7 footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return LayoutIds.DiscountPackageLayouts.movie_filter_brand_item_title;
        } else if (position <= brandRows) {
            //brand
            return LayoutIds.DiscountPackageLayouts.movie_filter_brand_item_content;
        } else if (position == brandRows + 1) {
            return LayoutIds.DiscountPackageLayouts.movie_filter_brand_item_expand;
        } else if (position == brandRows + 1 + 1) {
            return LayoutIds.DiscountPackageLayouts.movie_filter_brand_item_title;
        } else if (position <= brandRows + 1 + 1 + tagRows) {
            //tag
            return LayoutIds.DiscountPackageLayouts.movie_filter_tag_item_content;
        } else if (position == brandRows + tagRows + 1 + 1 + 1) {
            return LayoutIds.DiscountPackageLayouts.movie_filter_tag_item_expand;
        }else if(position == brandRows + tagRows + 4){
            return LayoutIds.DiscountPackageLayouts.movie_filter_grid_footer_view;
        }
        else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Follows the same position ranges as getItemViewType. It returns a String for titles, a group
     * for grid rows, a token for expand rows and null for the footer, which bindItemWithPayload
     * then ignores.
     */
    private Object getItemAt(int position) {

        if (position == 0) {
            return "品牌";
        } else if (position <= brandRows) {
            // Row p takes padded entries (p-1)*4 to (p-1)*4+3, so row 2 takes entries 4 to 7;
            // padding guarantees all four exist.
            return new BrandGroup(brands.get((position - 1) * 4), brands.get((position - 1) * 4 + 1), brands.get((position - 1) * 4 + 2), brands.get((position - 1) * 4 + 3), position);
        } else if (position == brandRows + 1) {
            return brandExpandToken;
        } else if (position == brandRows + 1 + 1) {
            // specialHeaderPos, the first tag row, is set only once this title is resolved, and
            // resetTag reads it; until then it is 0.
            specialHeaderPos = position + 1;
            // without a given tag selection, the first tag row is selected
            if (selectedTagRow == -1) {
                selectedTagRow = specialHeaderPos;
            }
            return "特色";
        } else if (position <= brandRows + 1 + 1 + tagRows) {
            // Subtracts the brand title, the brand rows, the brand expand row and the tag title;
            // with brandRows = 2, position 5 takes tags 0 to 3.
            return new TagGroup(tags.get((position - brandRows - 2 - 1) * 4), tags.get((position - brandRows - 2 - 1) * 4 + 1), tags.get((position - brandRows - 2 - 1) * 4 + 2), tags.get((position - brandRows - 2 - 1) * 4 + 3), position);
        } else if (position == brandRows + tagRows + 1 + 1 + 1) {
            return tagExpandToken;
        } else {
            return null;
        }

    }

    private boolean showBrandRow(int position) {
        // True when the section is not collapsible, when it is expanded, or for the first three
        // rows: row 3's last index is 8+3 = 11 < 12, while row 4's is 15.
        return !brandExpandable.get() || brandExpanded.get() || (position - 1) * 4 + 3 < 12;
    }

    private boolean showTagRow(int position) {
        return !tagExpandable.get() || tagExpanded.get() || (position - brandRows - 2 - 1) * 4 + 3 < 12;
    }

    /**
     * Payload 5 makes rows refresh only data and visibility; the range starts at position 4 and
     * uses getItemCount() as its count.
     */
    public void toggleBrandExpanded() {
        brandExpanded.set(!brandExpanded.get());
        notifyItemRangeChanged(4, getItemCount(), 5);
    }

    /**
     * A full refresh, so every row is rebound without payload.
     */
    public void toggleTagExpanded() {
        tagExpanded.set(!tagExpanded.get());
        notifyDataSetChanged();
    }

    /**
     * The stored row and column are read before they are overwritten. The first notify restyles
     * the old cell, whose name no longer matches selectedBrand; the second restyles the cell at
     * oldRow/col, which then becomes the stored selection.
     */
    public void selectBrand(MovieCinemaDataBean.Brand brand, int oldRow, int col) {
        selectedBrand = brand;
        notifyItemChanged(selectedBrandRow, selectedBrandCol);
        notifyItemChanged(oldRow, col);
        selectedBrandRow = oldRow;
        selectedBrandCol = col;
    }

    /**
     * Same order of steps as selectBrand, applied to the tag rows.
     */
    public void selectTag(MovieCinemaDataBean.Tag tag, int oldRow, int col) {
        selectedTag = tag;
        notifyItemChanged(selectedTagRow, selectedTagCol);
        notifyItemChanged(oldRow, col);
        selectedTagRow = oldRow;
        selectedTagCol = col;
    }

    public MovieCinemaDataBean.Brand getSelectedBrand() {
        return selectedBrand;
    }

    public MovieCinemaDataBean.Tag getSelectedTag() {
        return selectedTag;
    }

    public int getSelectedBrandRow() {
        return selectedBrandRow;
    }

    public int getSelectedTagRow() {
        return selectedTagRow;
    }

    public int getSelectedBrandCol() {
        return selectedBrandCol;
    }

    public int getSelectedTagCol() {
        return selectedTagCol;
    }

    /**
     * Selects a fresh brand with the default name and restyles oldRow/col and row 1 column 1, the
     * first brand cell, which becomes the stored selection.
     */
    public void resetBrand(int oldRow, int col) {
        selectedBrand = new MovieCinemaDataBean.Brand();
        selectedBrand.name = "全部品牌";
        notifyItemChanged(oldRow, col);
        notifyItemChanged(1, 1);
        selectedBrandRow = 1;
        selectedBrandCol = 1;
    }

    /**
     * Like resetBrand, but the target is the first cell of the tag row at specialHeaderPos.
     */
    public void resetTag(int oldRow, int col) {
        selectedTag = new MovieCinemaDataBean.Tag();
        selectedTag.name = "全部特色";
        notifyItemChanged(oldRow, col);
        notifyItemChanged(specialHeaderPos, 1);
        selectedTagRow = specialHeaderPos;
        selectedTagCol = 1;
    }

    private MovieCinemaDataBean.Brand createDefaultBrand() {
        MovieCinemaDataBean.Brand b = new MovieCinemaDataBean.Brand();
        b.name = "全部品牌";

        return b;
    }



    private MovieCinemaDataBean.Tag createDefaultTag() {
        MovieCinemaDataBean.Tag t = new MovieCinemaDataBean.Tag();
        t.field = "0";
        t.name = "全部特色";

        return t;
    }

}
