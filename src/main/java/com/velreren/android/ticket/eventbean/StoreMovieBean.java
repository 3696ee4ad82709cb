/*
 * Reports whether a movie is stored, which movie id it concerns, and which page area the click
 * came from. The area is an int matched against four public constants, and the two-argument
 * constructor sets it to -1 when no area is given.
 */
package com.velreren.android.ticket.eventbean;

public class StoreMovieBean {
    private boolean isStore = false;
    private String movieId = "";
    /**
     * -1 lies outside the constants' range of 0 to 3, so it never equals any of them.
     */
    private int clickPageBlock = -1; //点击事件来自哪个页面的哪个区域

    public static final int PAGE_COMING_MOVIE_BLOCK_FAVORITE = 0;//影片tab的最爱
    public static final int PAGE_COMING_MOVIE_BLOCK_ITEM = 1;//影片tab的item（包含海报）
    public static final int PAGE_MOVIE_DETAIL_BLOCK_TOP = 2;//影片详情顶部
    public static final int PAGE_OTHER = 3; //其他

    public StoreMovieBean(String movieId, boolean isStore) {
        this.isStore = isStore;
        this.movieId = movieId;
        this.clickPageBlock = -1;
    }

    public StoreMovieBean(String movieId, boolean isStore, int clickPageBlock) {
        this.isStore = isStore;
        this.movieId = movieId;
        this.clickPageBlock = clickPageBlock;
    }

    public boolean isStore() {
        return isStore;
    }

    public void setStore(boolean store) {
        isStore = store;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public int getClickPageBlock() {
        return clickPageBlock;
    }

    /**
     * The setter accepts any int, and nothing checks it against the constants.
     */
    public void setClickPageBlock(int clickPageBlock) {
        this.clickPageBlock = clickPageBlock;
    }
}
