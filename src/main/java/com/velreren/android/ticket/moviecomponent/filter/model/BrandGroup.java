/*
 * Groups exactly four brand slots with an int index. A slot holds null whenever the caller passes
 * null for it.
 */
package com.velreren.android.ticket.moviecomponent.filter.model;

import com.velreren.android.ticket.network.bean.movie.MovieCinemaDataBean;

public class BrandGroup {

    private MovieCinemaDataBean.Brand[] brands = new MovieCinemaDataBean.Brand[4];
    private int index;

    public BrandGroup(MovieCinemaDataBean.Brand brand1, MovieCinemaDataBean.Brand brand2, MovieCinemaDataBean.Brand brand3, MovieCinemaDataBean.Brand brand4,int index) {
        brands[0] = brand1;
        brands[1] = brand2;
        brands[2] = brand3;
        brands[3] = brand4;
        this.index = index;
    }

    public MovieCinemaDataBean.Brand[] getBrands() {
        // Returns the internal array itself, not a copy, so writes through it change this group.
        return brands;
    }

    public int getIndex() {
        return index;
    }
}
