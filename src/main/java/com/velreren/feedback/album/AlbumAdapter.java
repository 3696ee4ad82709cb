/*
 * Shows album images in a RecyclerView grid with numbered multi-selection, and shares selection
 * state with AlbumActivity through two lists: imageIds holds ids picked earlier and not yet bound,
 * and images holds the beans currently picked. A full bind claims any pending id for its bean,
 * restores the check mark, and then either loads the cached thumbnail or queues a
 * ThumbnailRunnable to build it off the UI thread. Checkbox taps update the bean, activity.images
 * and selectedPositions. They then request payload binds that redraw only the checkbox. A tap
 * cannot add a pick once picks plus pending ids reach three, and removing a pick renumbers the
 * rest through updateSelectedOrder.
 */
package com.velreren.feedback.album;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.feedback.FeedbackResources;
import com.velreren.feedback.album.model.ImageBean;
import com.velreren.feedback.album.util.ThumbnailUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.widget.ToastUtils;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AlbumActivity activity;
    private ArrayList<ImageBean> items;
    /**
     * Receives the new size of activity.images after each accepted checkbox tap.
     */
    private AlbumFragment.SelectionListener selectionListener;
    /**
     * Must be set through setOnThumbnailClickListener before any thumbnail is tapped, because the
     * click handler calls it without a null check.
     */
    private OnThumbnailClickListener listener;
    /**
     * Adapter positions of picked rows. updateSelectedOrder sorts them by pick number, and both
     * bind paths check contains before adding a position.
     */
    private ArrayList<Integer> selectedPositions;
    private String thumbnailDir;
    /**
     * A copy of activity.imageIds taken at construction. imageIds shrinks as binds claim ids, so
     * this copy keeps the original order used to number pre-selected items.
     */
    private ArrayList<Long> originalSelectedIds;

    /**
     * activity.imageIds must already be filled here, since it is copied once and never re-read
     * into originalSelectedIds.
     */
    public AlbumAdapter(AlbumActivity activity, AlbumFragment.SelectionListener listener) {
        this.activity = activity;
        this.items = new ArrayList<>();
        this.selectedPositions = new ArrayList<>();
        this.selectionListener = listener;
        originalSelectedIds = new ArrayList<>();
        originalSelectedIds.addAll(this.activity.imageIds);
        this.thumbnailDir = ThumbnailUtils.getThumbnailDir(this.activity);
    }

    /**
     * Appends to the current list rather than replacing it, then refreshes every row; a batch that
     * StringUtils2 reports empty causes no refresh.
     */
    public void addItems(ArrayList<ImageBean> items) {
        if (!StringUtils2.isEmpty(items)) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears only the position list. Bean flags and activity.images are left alone, so the next
     * full bind of a bean still in activity.images adds its position back.
     */
    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return StringUtils2.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(activity)
                .inflate(FeedbackResources.Layout2.albums_list_item, parent, false));
    }

    /**
     * Payloads come from notifyItemChanged(pos, "pay_load") and redraw only the checkbox, plus the
     * thumbnail background for picked rows, without reloading the image. An empty payload list
     * falls through to the full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof ItemHolder) {
                ImageBean imageBean = items.get(position);
                if (imageBean.isSelected()) {
                    ((ItemHolder) holder).thumbnail.setBackgroundColor(Color.TRANSPARENT);
                    ((ItemHolder) holder).checkbox.setBackgroundResource(FeedbackResources.Drawable.image_checkbox_selected_in_order);
                    ((ItemHolder) holder).checkbox.setText(String.format(Locale.getDefault(), "%d", imageBean.getSelectedPos()));
                } else {
                    ((ItemHolder) holder).checkbox.setBackgroundResource(FeedbackResources.Drawable.image_checkbox_normal);
                    ((ItemHolder) holder).checkbox.setText("");
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageBean imageBean = items.get(position);
        if (holder instanceof ItemHolder && imageBean != null) {
            // Claims a pending pre-selected id: it leaves imageIds and its bean joins
            // activity.images, so the limit sum of both lists is unchanged. The number is its
            // index in originalSelectedIds plus one, e.g. the second id handed in shows 2.
            if (activity.imageIds.contains(imageBean.getImageId())) {
                activity.imageIds.remove(imageBean.getImageId());
                imageBean.setSelected(true);
                imageBean.setSelectedPos(originalSelectedIds.indexOf(imageBean.getImageId()) + 1);
                activity.images.add(imageBean);
                if (!selectedPositions.contains(position)) {
                    selectedPositions.add(position);
                }
                ((ItemHolder) holder).checkbox.setBackgroundResource(FeedbackResources.Drawable.image_checkbox_selected_in_order);
                ((ItemHolder) holder).checkbox.setText(String.format(Locale.getDefault(), "%d", imageBean.getSelectedPos()));
            } else if (activity.images.contains(imageBean)) {
                // Reached for a bean already in activity.images, picked by tap or claimed by an
                // earlier bind, and it keeps its stored number. contains matches by reference
                // because ImageBean does not override equals.
                if (!selectedPositions.contains(position)) {
                    selectedPositions.add(position);
                }
                ((ItemHolder) holder).checkbox.setBackgroundResource(FeedbackResources.Drawable.image_checkbox_selected_in_order);
                ((ItemHolder) holder).checkbox.setText(String.format(Locale.getDefault(), "%d", imageBean.getSelectedPos()));
            } else {
                // A bean in neither list is shown unchecked, with its number reset to 0.
                imageBean.setSelected(false);
                imageBean.setSelectedPos(0);
                ((ItemHolder) holder).checkbox.setBackgroundResource(FeedbackResources.Drawable.image_checkbox_normal);
                ((ItemHolder) holder).checkbox.setText("");
            }
            if (!StringUtils2.isEmpty(imageBean.getThumbnailPath())) {
                File f = new File(imageBean.getThumbnailPath());
                // A missing or zero-length file means the thumbnail still has to be built, so a
                // job is queued and ThumbnailRunnable loads the view when it finishes.
                if (!f.exists() || f.length() <= 0) {
                    ((ItemHolder) holder).thumbnail.setTag(imageBean.getThumbnailPath());
                    // The tag set just above is what ThumbnailRunnable compares before loading, so
                    // a view rebound to another row in the meantime is left alone.
                    JobManagerUtils.postRunnable(new ThumbnailRunnable(activity, ((ItemHolder) holder).thumbnail, imageBean, thumbnailDir), "CreateThumbnailJob");
                } else {
                    ((ItemHolder) holder).thumbnail.setTag(imageBean.getThumbnailPath());
                    ImageLoader.loadImage(((ItemHolder) holder).thumbnail, FeedbackResources.Drawable.album_placeholder);
                }
            } else {
                ((ItemHolder) holder).thumbnail.setTag("res:///" + FeedbackResources.Drawable.album_placeholder);
                ImageLoader.loadImage(((ItemHolder) holder).thumbnail);
            }
        }
    }

    /**
     * Builds one thumbnail on a JobManagerUtils worker and then loads it on the UI thread. It is
     * static and holds the activity only weakly, so a queued job does not keep a closed activity
     * reachable, and run exits once the activity is collected.
     */
    static class ThumbnailRunnable implements Runnable {

        ImageView thumbnail;
        ImageBean image;
        WeakReference<Activity> activityRef;
        String thumbnailPath;

        public ThumbnailRunnable(Activity activity, ImageView thumbnail, ImageBean image, String thumbnailPath) {
            this.activityRef = new WeakReference<>(activity);
            this.thumbnail = thumbnail;
            this.image = image;
            this.thumbnailPath = thumbnailPath;
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            if (activity == null || thumbnail == null) {
                return;
            }
            DebugLog.d("AlbumAdapter", "CreateThumbnailRunnable");
            if (!StringUtils2.isEmpty(image.getThumbnailPath())) {
                // Passes 2 as the base factor that saveThumbnail scales by image size; the file IO
                // and decoding block this worker thread, not the UI.
                ThumbnailUtils.saveThumbnail(new File(image.getThumbnailPath()), image.getPath(), 2);
                // Views may only be touched on the UI thread, so the load is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While the job ran, the view may have been recycled for another row,
                        // whose path is now in the tag; in that case the stale result is dropped.
                        if (!image.getThumbnailPath().equals(thumbnail.getTag())) {
                            return;
                        }
                        thumbnail.setTag(image.getThumbnailPath());
                        ImageLoader.loadImage(thumbnail, FeedbackResources.Drawable.album_placeholder);
                    }
                });
            }
        }
    }

    /**
     * An inner class, not static, so its listeners can reach items, activity and the adapter's
     * notify methods.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView checkbox;
        LinearLayout checkboxLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            checkboxLayout = itemView.findViewById(FeedbackResources.Id.thumbnail_checkbox_layout);
            checkbox = itemView.findViewById(FeedbackResources.Id.thumbnail_checkbox);
            thumbnail = itemView.findViewById(FeedbackResources.Id.thumbnail);

            checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // getLayoutPosition returns RecyclerView.NO_POSITION (-1) while the row is not
                    // laid out, so taps at that moment are ignored.
                    int pos = getLayoutPosition();
                    if (pos >= 0) {
                        ImageBean imageBean = items.get(pos);
                        if (imageBean.isSelected()) {
                            imageBean.setSelected(false);
                            imageBean.setSelectedPos(0);
                            activity.images.remove(imageBean);
                            // Integer.valueOf makes this remove(Object), deleting the position by
                            // value; a plain int would remove by index.
                            selectedPositions.remove(Integer.valueOf(pos));
                            notifyItemChanged(pos, "pay_load");
                            // Runs after the number was reset to 0 and the position removed, so
                            // the remaining picks are renumbered 1..n with no gap.
                            updateSelectedOrder();
                        } else {
                            //只可上传三张图片
                            if (activity.images.size() + activity.imageIds.size() >= 3) {
                                // The limit counts both picked beans and pending ids not yet
                                // bound. For example, 2 picked plus 1 pending gives 3, and the tap
                                // only shows the toast.
                                Toast toast = ToastUtils.makeText(activity, activity.getText(FeedbackResources.StringIds.at_most_three_pictures), Toast.LENGTH_SHORT);
                                toast.show();
                                VdsAgent.showToast(toast);
                                return;
                            }
                            activity.images.add(imageBean);
                            imageBean.setSelected(true);
                            // A new pick is numbered last: after the add, the list size equals its
                            // 1-based slot, e.g. a third pick gets 3.
                            imageBean.setSelectedPos(activity.images.size());
                            selectedPositions.add(pos);
                            notifyItemChanged(pos, "pay_load");
                        }
                        // Runs after a deselect or an accepted pick, but not after the limit
                        // toast, which returns early.
                        selectionListener.onSelectionChanged(activity.images.size());
                    }
                }
            });

            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int pos = getLayoutPosition();
                    if (pos >= 0) {
                        // Hands over the adapter's whole list with the tapped index, not just the
                        // tapped bean.
                        listener.onThumbnailClick(pos, items);
                    }
                }
            });
        }
    }

    public void setOnThumbnailClickListener(OnThumbnailClickListener listener) {
        this.listener = listener;
    }

    public interface OnThumbnailClickListener {
        public void onThumbnailClick(int start, ArrayList<ImageBean> data);
    }

    /**
     * 按選中順序重新編號各選中條目的 selectedPos，並刷新對應條目
     */
    private void updateSelectedOrder() {
        // The positions are first ordered by their current selectedPos, so numbering follows pick
        // order. E.g. [5, 2, 9] with 2 removed becomes [5, 9], numbered 1 and 2.
        Collections.sort(selectedPositions, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                // Subtraction orders positions by ascending current number.
                return items.get(a).getSelectedPos() - items.get(b).getSelectedPos();
            }
        });
        for (int i = 0; i < selectedPositions.size(); i++) {
            int position = selectedPositions.get(i);
            items.get(position).setSelectedPos(i + 1);
            // Payload notify, so each renumbered row redraws only its checkbox.
            notifyItemChanged(position, "pay_load");
        }
    }
}
