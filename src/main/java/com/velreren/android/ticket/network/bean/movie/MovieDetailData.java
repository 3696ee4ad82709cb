/*
 * Holds a movie detail response whose data bundles the sections of the detail page: movie info,
 * score, short comments, egg and description text, actors, clips and images, box office, related
 * hot movies and information items. The order list of strings sits beside these sections and has
 * its own setter. MovieInfoBean and ScoreBean extend BaseObservable from Android data binding, and
 * their setters only assign fields, raising no change notification themselves. ImageBean is also
 * the element type of MovieStillsData, so a change to it reaches that response too.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;
import android.databinding.BaseObservable;
import java.io.Serializable;
import java.util.List;

public class MovieDetailData extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * getOrder returns this list itself, and setOrder stores the passed list by reference, so
         * later edits to that list show up here.
         */
        public List<String> order;
        public MovieInfoBean movieInfo;
        public ScoreBean score;
        /**
         * Reuses the element type of AllCommentsData, so comment entries here and in that response
         * have the same shape.
         */
        public List<AllCommentsData.DataBean> shortComment;
        public EggBean egg;
        public DescBean desc;
        public List<ActorBean> actor;
        public ClipAndImageBean clipAndImage;
        public MovieBoxBean movieBox;
        public List<HotMovieBean> hotMovie;
        public List<InformationBean> information;

        public List<String> getOrder() {
            return order;
        }

        public void setOrder(List<String> order) {
            this.order = order;
        }

        public MovieInfoBean getMovieInfo() {
            return movieInfo;
        }

        public ScoreBean getScore() {
            return score;
        }

        public List<AllCommentsData.DataBean> getShortComment() {
            return shortComment;
        }

        public EggBean getEgg() {
            return egg;
        }

        public DescBean getDesc() {
            return desc;
        }

        public List<ActorBean> getActor() {
            return actor;
        }

        public ClipAndImageBean getClipAndImage() {
            return clipAndImage;
        }

        public MovieBoxBean getMovieBox() {
            return movieBox;
        }

        public List<HotMovieBean> getHotMovie() {
            return hotMovie;
        }

        public List<InformationBean> getInformation() {
            return information;
        }

        /**
         * Per-user state (userScore, scored, userCommented and like) has setters so it can be
         * updated in place, while the other fields have getters only. The setters are independent:
         * setUserScore does not set scored, so recording a rating of, say, 8.0 takes
         * setUserScore(8.0) and setScored(true) as two calls.
         */
        public static class MovieInfoBean extends BaseObservable implements Serializable {
            public double userScore;
            public boolean scored;
            public boolean userCommented;
            public String name;
            /**
             * count is an int and reads 0 until assigned, like every primitive field in these
             * beans.
             */
            public int count;
            public String couponTip;
            /**
             * type is a list of strings, while tags and areas are single strings, so callers
             * handle them differently.
             */
            public List<String> type;
            public boolean like;
            public String movieId;
            public boolean canAddComment;
            public boolean hasClip;
            public String picUrl;
            public String reason;
            public String date;
            public String tags;
            public String durationStr;
            public String areas;
            public boolean released;

            public void setUserScore(double userScore) {
                this.userScore = userScore;
            }

            public void setScored(boolean scored) {
                this.scored = scored;
            }

            public void setUserCommented(boolean userCommented) {
                this.userCommented = userCommented;
            }

            public String getName() {
                return name;
            }

            public int getCount() {
                return count;
            }

            public String getCouponTip() {
                return couponTip;
            }

            public double getUserScore() {
                return userScore;
            }

            public List<String> getType() {
                return type;
            }

            public boolean isLike() {
                return like;
            }

            public void setLike(boolean like) {
                this.like = like;
            }

            public String getMovieId() {
                return movieId;
            }

            public boolean isCanAddComment() {
                return canAddComment;
            }

            public boolean isHasClip() {
                return hasClip;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getReason() {
                return reason;
            }

            public String getDate() {
                return date;
            }

            public String getTags() {
                return tags;
            }

            public boolean isScored() {
                return scored;
            }

            public String getDurationStr() {
                return durationStr;
            }

            public boolean isUserCommented() {
                return userCommented;
            }

            public String getAreas() {
                return areas;
            }

            public boolean isReleased() {
                return released;
            }
        }

        /**
         * Holds the aggregate score, a rank percentage as text, a score count, a want-to-see count
         * and five star values. Only scoreNum and wantToSee have setters, so they are the counts
         * meant to change after the bean is filled.
         */
        public static class ScoreBean extends BaseObservable implements Serializable {
            public String scoreRankPercent;
            public double score;
            public int type;
            /**
             * scoreNum and wantToSee are longs, so their getters return long rather than int.
             */
            public long scoreNum;
            public long wantToSee;
            /**
             * The five star values are doubles, each read by its own getter, and nothing here
             * checks that they add up to any total.
             */
            public double star5;
            public double star4;
            public double star3;
            public double star2;
            public double star1;

            public String getScoreRankPercent() {
                return scoreRankPercent;
            }

            public double getScore() {
                return score;
            }

            public int getType() {
                return type;
            }

            public long getScoreNum() {
                return scoreNum;
            }

            public long getWantToSee() {
                return wantToSee;
            }

            public double getStar5() {
                return star5;
            }

            public double getStar4() {
                return star4;
            }

            public double getStar3() {
                return star3;
            }

            public double getStar2() {
                return star2;
            }

            public double getStar1() {
                return star1;
            }

            public void setScoreNum(long scoreNum) {
                this.scoreNum = scoreNum;
            }

            public void setWantToSee(long wantToSee) {
                this.wantToSee = wantToSee;
            }
        }

        /**
         * Groups a single ImageBean with a list of ClipBean entries.
         */
        public static class ClipAndImageBean implements Serializable {
            public ImageBean image;
            public List<ClipBean> clip;

            public ImageBean getImage() {
                return image;
            }

            public List<ClipBean> getClip() {
                return clip;
            }

            public static class ClipBean implements Serializable {
                /**
                 * order is a plain int on each clip; nothing here sorts the clip list by it, so
                 * the list keeps the order it was filled in.
                 */
                public int order;
                public String title;
                public boolean unique;
                public String picUrl;

                public int getOrder() {
                    return order;
                }

                public String getTitle() {
                    return title;
                }

                public boolean isUnique() {
                    return unique;
                }

                public String getPicUrl() {
                    return picUrl;
                }
            }

            /**
             * Holds a big image, a thumbnail and a size, all as strings; MovieStillsData keeps a
             * list of this same type as its data.
             */
            public static class ImageBean implements Serializable {
                public String bigImage;
                public String thumbnail;
                public String size;

                public String getBigImage() {
                    return bigImage;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public String getSize() {
                    return size;
                }
            }
        }

        /**
         * A related movie entry whose movieId is a String here, while QuickHotMovieBean stores
         * movieId as a long.
         */
        public static class HotMovieBean implements Serializable {
            public String movieId;
            public String postPic;
            public String ybox;
            public String movieName;

            public String getMovieId() {
                return movieId;
            }

            public String getPostPic() {
                return postPic;
            }

            public String getYbox() {
                return ybox;
            }

            public String getMovieName() {
                return movieName;
            }
        }

        /**
         * An information item with a detail link, share id and type, creation time, title and
         * picture, all held as strings; itemCreateAt is not parsed here.
         */
        public static class InformationBean implements Serializable {
            public String itemDetailUrl;
            public String shareId;
            public String shareType;
            public String itemCreateAt;
            public String itemTitle;
            public String itemPic;

            public String getItemDetailUrl() {
                return itemDetailUrl;
            }

            public String getShareId() {
                return shareId;
            }

            public String getShareType() {
                return shareType;
            }

            public String getItemCreateAt() {
                return itemCreateAt;
            }

            public String getItemTitle() {
                return itemTitle;
            }

            public String getItemPic() {
                return itemPic;
            }
        }

        /**
         * Box office figures kept as strings, along with an int type and share fields. Only ybox
         * and tbox have setters, so those two values can be replaced after the bean is filled.
         */
        public static class MovieBoxBean implements Serializable {
            public String ybox;
            public String tbox;
            public String rankTrend;
            public int type;
            public String boxOffice;
            public String boxListUrl;
            public String shareId;
            public String shareType;
            public String yrank;
            public String boxOfficeAverage;

            public String getYbox() {
                return ybox;
            }

            public void setYbox(String ybox) {
                this.ybox = ybox;
            }

            public String getTbox() {
                return tbox;
            }

            public void setTbox(String tbox) {
                this.tbox = tbox;
            }

            public String getRankTrend() {
                return rankTrend;
            }

            public int getType() {
                return type;
            }

            public String getBoxOffice() {
                return boxOffice;
            }

            public String getBoxListUrl() {
                return boxListUrl;
            }

            public String getShareId() {
                return shareId;
            }

            public String getShareType() {
                return shareType;
            }

            public String getYrank() {
                return yrank;
            }

            public String getBoxOfficeAverage() {
                return boxOfficeAverage;
            }
        }

        /**
         * EggBean and DescBean have the same shape, a single text field, but they are separate
         * types, so one cannot be passed where the other is expected.
         */
        public static class EggBean implements Serializable {
            public String text;

            public String getText() {
                return text;
            }
        }

        public static class DescBean implements Serializable {
            public String text;

            public String getText() {
                return text;
            }
        }

        /**
         * Each actor carries a thumbnail, name, role and id, all strings read only through
         * getters.
         */
        public static class ActorBean implements Serializable {
            public String thumbNail;
            public String name;
            public String role;
            public String id;

            public String getThumbNail() {
                return thumbNail;
            }

            public String getName() {
                return name;
            }

            public String getRole() {
                return role;
            }

            public String getId() {
                return id;
            }
        }
    }
}
