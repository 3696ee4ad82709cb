/*
 * Shows the images chosen for a feedback form, followed by one trailing slot. Every position
 * except the last shows a thumbnail with a delete button. The last position is an "add" tile that
 * reports the current image ids to OnAddImagesListener, or a hidden empty slot once three images
 * are selected. Deleting removes the image from the held list and redraws everything. getImages
 * returns that same list object.
 */
package com.velreren.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.feedback.FeedbackResources;
import com.velreren.feedback.album.model.ImageBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;

public class SelectedImagesAdapter extends RecyclerView.Adapter {

    private ArrayList<ImageBean> images;
    private Context context;
    /**
     * View-type codes. getItemViewType picks one by position, and bindImage configures the holder
     * from it.
     */
    private final int TYPE_ADD = 1;
    private final int TYPE_IMAGE = 2;
    private final int TYPE_EMPTY = 3;

    public SelectedImagesAdapter(Context context) {
        this.context = context;
        images = new ArrayList<>();
    }

    public void setImages(ArrayList<ImageBean> images) {
        // Null or empty input is ignored, so the adapter cannot be cleared through this method. A
        // non-empty list is kept by reference.
        if (StringUtils2.isEmptyCollection(images)) {
            return;
        }
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = createImageViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolderWithPayloads((ImageViewHolder) holder, position, payloads);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(FeedbackResources.Layout2.selected_imags_item_layout, parent, false));
    }

    public void bindImage(ImageViewHolder holder, int position) {
        // The position is stored on the row so its delete handler knows which image to remove.
        // Every bind refreshes the tag, which keeps it correct after deletions.
        holder.itemView.setTag(position);
        int type = getItemViewType(position);

        // Visibility is reset first because a recycled holder may last have been bound as an empty
        // slot, with its image hidden.
        holder.image.setVisibility(View.VISIBLE);
        if (TYPE_ADD == type) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.image.setImageResource(FeedbackResources.Drawable.add_images);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Collects the ids of every selected image so the picker can see what is
                    // already chosen.
                    ArrayList<Long> ids = new ArrayList<>();
                    for (ImageBean image : images) {
                        ids.add(image.getImageId());
                    }
                    // The listener must be set before the add tile is tapped; it is called without
                    // a check.
                    listener.onAddImages(ids);
                }
            });
        }
        if (TYPE_IMAGE == type) {
            ImageBean image = images.get(position);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.image.setTag(image.getThumbnailPath());
            ImageLoader.loadImage(holder.image);
        }
        if (TYPE_EMPTY == type) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        }
    }

    public void bindViewHolderWithPayloads(ImageViewHolder holder, int position, List payloads) {
        // The default payload-aware binding calls back into the two-argument onBindViewHolder, so
        // payloads are ignored and the row is fully rebound.
        super.onBindViewHolder(holder, position, payloads);
    }


    @Override
    public int getItemCount() {
        // An empty list gives one slot, which is the add tile. n images give n + 1 slots.
        return StringUtils2.isEmptyCollection((Collection) images) ? 1 : images.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        if (position == count - 1) {
            // the last slot becomes an empty placeholder once the list is full
            return count == 4 ? TYPE_EMPTY : TYPE_ADD;
        } else {
            return TYPE_IMAGE;
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView deleteButton;
        private QiyiDraweeView image;

        public ImageViewHolder(View itemView) {
            super(itemView);

            deleteButton = itemView.findViewById(FeedbackResources.Id.delete_selected_image_btn);
            image = itemView.findViewById(FeedbackResources.Id.selected_image);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Reads the position set at the last bind. After the removal the list shrinks,
                    // and the full refresh rebinds and re-tags every row.
                    int position = (int) itemView.getTag();
                    images.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    private OnAddImagesListener listener;

    public void setOnAddImagesListener(OnAddImagesListener listener) {
        this.listener = listener;
    }

    public interface OnAddImagesListener {
        void onAddImages(ArrayList<Long> ids);
    }

    /**
     * Returns the adapter's own list, so any change made by the caller alters what the adapter
     * shows.
     */
    public ArrayList<ImageBean> getImages() {
        return images;
    }
}
