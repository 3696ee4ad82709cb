/*
 * Gallery adapter for hot movies with an optional endless mode. Without loop it works like a plain
 * list adapter. With loop it reports a huge item count and folds every incoming position back into
 * the list with a modulo, so the same cells repeat. Each cell caches its views in a ViewHolder
 * kept as the view's tag and loads the movie's poster through the shared image loader.
 */
package com.velreren.android.ticket.moviecomponent.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.network.bean.movie.QuickHotMovieBean;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

import java.util.List;

public class QuickHotMovieGalleryAdapter extends BaseGalleryAdapter {

    private List<QuickHotMovieBean> movies;

    private int startPosition = 0;

    // when set, the gallery repeats the list endlessly
    private boolean loop;

    public QuickHotMovieGalleryAdapter(Activity activity) {
        super(activity);
    }

    public void setMovies(List<QuickHotMovieBean> data) {
        movies = data;
        notifyDataSetChanged();
    }

    /**
     * In loop mode the position is reduced first: with 5 movies, position 12 becomes 12 % 5 = 2.
     * Loop mode needs a non-empty list, because an empty one makes the modulo divide by zero.
     */
    public QuickHotMovieBean getMovie(int position) {
        if (loop) {
            position %= movies.size();
        }
        return position < movies.size() ? movies.get(position) : null;
    }

    @Override
    public int getCount() {
        if (loop) {
            // Integer.MAX_VALUE positions, whatever the list size, let the gallery keep scrolling,
            // while getMovie and getView map each position back into range.
            return Integer.MAX_VALUE;
        }
        return movies == null ? 0 : movies.size();
    }

    @Override
    public Object getItem(int position) {
        return getMovie(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(activity, LayoutIds.DiscountPackageLayouts.movie_gallery_item, null);

            holder = new ViewHolder();
            holder.image = (TicketBaseImageView) convertView.findViewById(LayoutIds.DiscountPackageIds.phone_cinema_detail_movie_gallery_img);
            holder.description = (TextView) convertView.findViewById(LayoutIds.DiscountPackageIds.des);
            holder.layer = convertView.findViewById(LayoutIds.DiscountPackageIds.layer);
            holder.gapLeft = convertView.findViewById(LayoutIds.DiscountPackageIds.gap_view_left);
            holder.gapRight = convertView.findViewById(LayoutIds.DiscountPackageIds.gap_view_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Uses the same folding as getMovie before indexing, so position 12 with 5 movies reads
        // movies.get(2).
        if (loop) {
            position %= movies.size();
        }
        // holder.movie is set before bind because bind reads the poster URL from it.
        holder.movie = movies.get(position);
        holder.bind(position);
        holder.description.setText(movies.get(position).getMovieName());

        return convertView;
    }

    public class ViewHolder {

        public QuickHotMovieBean movie;
        private TicketBaseImageView image;
        TextView description;
        View layer;
        View gapLeft;
        View gapRight;

        private void bind(int position) {
            TicketImageLoader.getInstance().loadImage(image, movie.getPostPic());
        }

        public ImageView getImage() {
            return image;
        }

        public TextView getDescription() {
            return description;
        }

        public View getLayer() {
            return layer;
        }

        public View getGapLeft() {
            return gapLeft;
        }

        public View getGapRight() {
            return gapRight;
        }
    }
}
