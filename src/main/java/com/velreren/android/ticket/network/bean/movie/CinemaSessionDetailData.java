/*
 * Describes one cinema's detail response: address, contact, map coordinates, tags and notices,
 * plus its movies, each with a score block and its own CinemaSessionBean sessions. The nesting
 * runs data, then cinemaInfo, then movies, then sessions, and any of these levels may be null.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;

import java.util.List;

public class CinemaSessionDetailData extends TkBaseData {
    public Data data;
    public String timestamp;

    public static class Data {
        public CinemaInfo cinemaInfo;

        public static class CinemaInfo {
            public int cinemaId;
            public String address;
            public String locationUrl;
            public String name;
            public String cinemaPhone;
            /**
             * Two coordinate pairs are kept for one cinema, one for each map provider named. Each
             * is a double that stays 0.0 if absent.
             */
            public double baiduLng;
            public double baiduLat;
            public double gaodeLng;
            public double gaodeLat;
            public boolean isHasImx;

            public List<Tags> tags;

            public String notice;
            public String noticeTip;
            public String notices;
            public boolean isStored;
            public String selectedMovieId;


            public List<Movies> movies;

            public static class Movies {
                public String movieId;
                public String movieName;
                public double score;

                public String scoreString;
                public boolean isPresell;
                public int sessionCount;
                public boolean isVip;
                public boolean plusDisplay;
                public int currentCityId;
                public String picUrl;

                /**
                 * Reuses CinemaSessionBean, the same type CinemaAllMovieSessionsData lists per
                 * movie id.
                 */
                public List<CinemaSessionBean> sessions;
                public MovieItemScoreBean scoreBlock;
                /**
                 * Set per movie alongside the cinema-level selectedMovieId string. The code here
                 * does not tie the two together.
                 */
                public boolean selected;
                public int order;
                public long wantToSeeNum;
            }

            public static class Tags {
                public String type;
                public String field;
                public String name;
                public String background;
                public String colorFont;
                public String wireframe;
            }
        }
    }

}
