/*
 * Holds an actor profile answer: the TkBaseData head plus a data block with basic info, a list of
 * related people and the related movies. Every nested bean is Serializable with public fields, so
 * the whole tree can go through Java serialization.
 */
package com.velreren.android.ticket.network.bean;

import java.io.Serializable;
import java.util.List;
import com.velreren.android.ticket.network.bean.movie.MovieItemData;

public class ActorInfoData extends TkBaseData {
    /**
     * Nothing here defaults it, so callers check it for null before reading the nested beans.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public ActorInfoData.DataBean.BaseInfoBean baseInfo;
        /**
         * relatedPeople and relatedMovies have no getters and are read through their public
         * fields.
         */
        public List<ActorInfoData.DataBean.RelatedPeopleBean> relatedPeople;
        public RelatedMoviesBean relatedMovies;

        public ActorInfoData.DataBean.BaseInfoBean getBaseInfo() {
            return baseInfo;
        }

        public static class BaseInfoBean implements Serializable {
            public String proper_name;
            public String displayOccupation;
            /**
             * Birthplace and birthday are objects, so reading the region or the birthday text
             * takes a null check at each level.
             */
            public ActorInfoData.DataBean.BaseInfoBean.BirthPlaceBean birth_place;
            public ActorInfoData.DataBean.BaseInfoBean.BirthdayBean birthday;
            public String pic;
            public String description;

            public String getProper_name() {
                return proper_name;
            }

            /**
             * Unlike the other getters, this one and displayBirthday carry no get prefix and
             * simply return the field.
             */
            public String displayOccupation() {
                return displayOccupation;
            }

            public ActorInfoData.DataBean.BaseInfoBean.BirthPlaceBean getBirth_place() {
                return birth_place;
            }

            public ActorInfoData.DataBean.BaseInfoBean.BirthdayBean getBirthday() {
                return birthday;
            }

            public String getPic() {
                return pic;
            }

            public String getDescription() {
                return description;
            }

            public static class BirthPlaceBean implements Serializable {
                public String region;

                public String getRegion() {
                    return region;
                }
            }

            public static class BirthdayBean implements Serializable {
                public String displayBirthday;

                public String displayBirthday() {
                    return displayBirthday;
                }
            }
        }

        public static class RelatedPeopleBean implements Serializable {
            /**
             * Each related person keeps only this id string.
             */
            public String entity_id;
        }

        public static class RelatedMoviesBean implements Serializable {
            /**
             * Items use the movie package's MovieItemData type.
             */
            public List<MovieItemData> movieList;
        }
    }
}
