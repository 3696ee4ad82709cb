/*
 * Holds a cinema-list payload: the current city and movie, release dates, a list of CinemasEntity,
 * and area, brand and tag lists. Areas nest their own district lists. The counts in Area and Brand
 * are strings rather than numbers.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.CinemasEntity;

import java.util.List;

public class MovieCinemaDataBean {

    public boolean hasDistrict;
    public String toast;
    public CurrentCity currentCity;
    public CurrentMovie currentMovie;
    public List<ReleaseDates> releaseDates;
    public List<CinemasEntity> cinemas;
    public List<Area> areas;
    public List<Brand> brands;

    public List<Tag> tags;

    public static class CurrentCity {
        public String initial;
        public int cityId;
        public String name;
        public boolean isHotCity;

    }

    public static class CurrentMovie {
        public String name;
        public int id;
        public int qipuId;
    }

    public static class ReleaseDates {
        /**
         * A pair of strings per date, kept as given; nothing here parses either one.
         */
        public String dStr;
        public String dVal;
    }

    public static class Tag {
        public String text;
        public String field;
        public String name;
    }


    public static class Area {
        public String count;
        public String id;
        public String name;

        public List<DisList> disList;

        /**
         * Each DisList gives an int disId and its name, while the enclosing Area id is a string.
         */
        public static class DisList {
            public int disId;
            public String disName;
        }

    }

    public static class Brand {
        public String count;
        public String name;
    }

}
