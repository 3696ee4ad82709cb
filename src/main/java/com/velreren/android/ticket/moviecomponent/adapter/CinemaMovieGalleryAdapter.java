/*
 * Gallery adapter for the movies of one cinema. It keeps a list of movie entries and hands them
 * out by position. Each gallery cell is built from one reused layout, with its views cached in a
 * ViewHolder stored as the cell's tag. A cell shows the movie's name and loads its poster URL
 * through the shared image loader.
 */
package com.velreren.android.ticket.moviecomponent.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionDetailData;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

import java.util.List;

/**
 * 影城详情“电影”界面中，画廊的适配器。
 */
public class CinemaMovieGalleryAdapter extends BaseGalleryAdapter {

    /**
     * Null until setMovies is called, and held by reference rather than copied.
     */
    private List<CinemaSessionDetailData.Data.CinemaInfo.Movies> movies;

    private int startPosition = 0;


    public CinemaMovieGalleryAdapter(Activity activity) {
        super(activity);
    }

    public void setMovies(List<CinemaSessionDetailData.Data.CinemaInfo.Movies> data) {
        movies = data;
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end give null instead of an exception, so with two movies
     * getMovie(2) returns null.
     */
    public CinemaSessionDetailData.Data.CinemaInfo.Movies getMovie(int position) {
        return position < movies.size() ? movies.get(position) : null;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the gallery can be attached before any data arrives.
        return movies == null ? 0 : movies.size();
    }

    @Override
    public Object getItem(int position) {
        return getMovie(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Only a fresh cell is inflated and searched for its views; a recycled cell gets its
        // holder back from the tag, so each cell runs the findViewById lookups once.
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

        // The movie must be stored on the holder before bind runs, because bind reads the poster
        // URL from holder.movie.
        holder.movie = movies.get(position);
        holder.bind(position);
        holder.description.setText(movies.get(position).movieName);

        return convertView;
    }

    /**
     * Caches a cell's views and its current movie; the public getters give code outside the
     * adapter access to the image, text, layer and gap views.
     */
    public class ViewHolder {

        public CinemaSessionDetailData.Data.CinemaInfo.Movies movie;
        private TicketBaseImageView image;
        TextView description;
        View layer;
        View gapLeft;
        View gapRight;

        private void bind(int position) {
            TicketImageLoader.getInstance().loadImage(image, movie.picUrl);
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
