/*
 * Holds one clip and the list's selected position, and derives a visibility and a text colour from
 * them; onBind adds nothing of its own.
 */
package com.velreren.android.ticket.moviecomponent.item;

import android.app.Activity;
import android.view.View;

import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.moviecomponent.R;
import com.velreren.android.ticket.moviecomponent.databinding.MovieClipItemBinding;
import com.velreren.android.ticket.network.bean.movie.ClipsData;

import org.velreren.basecore.utils.ColorUtil;

public class ClipItem extends BindingItem<MovieClipItemBinding> {
    public ClipsData.DataBean clip;
    /**
     * Starts at -1 so that no item counts as selected until setSelectedPosition is called.
     */
    public int selectedPosition = -1;
    private Activity activity;

    public ClipItem(Activity activity) {
        this.activity = activity;
    }

    public void setClip(ClipsData.DataBean clip) {
        this.clip = clip;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_clip_item;
    }

    @Override
    protected void onBind(MovieClipItemBinding binding) {
    }

    public int getUniqueVisibility() {
        // Needs clip to be set first; unique clips give VISIBLE, others GONE, so the view takes no
        // space.
        return clip.isUnique() ? View.VISIBLE : View.GONE;
    }

    public int getTextColor() {
        // One fixed colour when this item's position equals selectedPosition, the other for every
        // other item.
        return ColorUtil.parseColor((getPosition() == selectedPosition) ? "#EF7D52" : "#666666");
    }

}
