/*
 * Groups exactly four tag slots with an int index, in the same shape as BrandGroup. A slot holds
 * null whenever the caller passes null.
 */
package com.velreren.android.ticket.moviecomponent.filter.model;

import com.velreren.android.ticket.network.bean.movie.MovieCinemaDataBean;

public class TagGroup {

    private MovieCinemaDataBean.Tag[] tags = new MovieCinemaDataBean.Tag[4];
    private int index;

    public TagGroup(MovieCinemaDataBean.Tag tag1, MovieCinemaDataBean.Tag tag2, MovieCinemaDataBean.Tag tag3, MovieCinemaDataBean.Tag tag4,int index) {
        tags[0] = tag1;
        tags[1] = tag2;
        tags[2] = tag3;
        tags[3] = tag4;
        this.index = index;

    }

    public MovieCinemaDataBean.Tag[] getTags() {
        // Returns the internal array itself, not a copy.
        return tags;
    }

    public int getIndex() {
        return index;
    }
}
