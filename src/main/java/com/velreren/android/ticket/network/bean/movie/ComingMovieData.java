/*
 * Models the upcoming-movies response as a chain of nested beans. ComingMovieData wraps DataBean,
 * which pairs a style block borrowed from HotMovieData and the current city with an
 * UpcomingSessionsBean. That bean holds three lists: hotSessions and per-month splits, both of
 * MovieItemData, and movieClips, where each clip may carry a RelatedMovieMapBean with its own clip
 * and button sub-objects. Every class keeps private fields behind getters and setters that only
 * read or assign. A getter returns null for an unset reference and 0 or false for an unset
 * primitive, so reaching a clip needs getData().getUpcomingSessions().getMovieClips() with a null
 * check at each level.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.CurrentCityData;
import com.velreren.android.ticket.network.bean.TkBaseData;

import java.util.List;

/**
 * Top-level response object. A fresh instance has null data and timestamp until they are set.
 */
public class ComingMovieData extends TkBaseData {

    /**
     * Private with accessors, unlike the public-field beans such as CinemaSessionDetailData in the
     * same package.
     */
    private DataBean data;
    private String timestamp;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public static class DataBean {

        /**
         * Reuses the style type nested in HotMovieData rather than declaring its own, so a change
         * to that class changes this response too.
         */
        private HotMovieData.DataData.ExtInfoStyleData extInfoStyle;
        private CurrentCityData currentCity;
        /**
         * This is the only route to the movie lists. When it is null, none of hotSessions,
         * movieClips or splits can be reached.
         */
        private UpcomingSessionsBean upcomingSessions;

        public HotMovieData.DataData.ExtInfoStyleData getExtInfoStyle() {
            return extInfoStyle;
        }

        public void setExtInfoStyle(HotMovieData.DataData.ExtInfoStyleData extInfoStyle) {
            this.extInfoStyle = extInfoStyle;
        }

        public CurrentCityData getCurrentCity() {
            return currentCity;
        }

        public void setCurrentCity(CurrentCityData currentCity) {
            this.currentCity = currentCity;
        }

        public UpcomingSessionsBean getUpcomingSessions() {
            return upcomingSessions;
        }

        public void setUpcomingSessions(UpcomingSessionsBean upcomingSessions) {
            this.upcomingSessions = upcomingSessions;
        }

        /**
         * Groups upcoming content three ways. hotSessions and each SplitsBean's sessions share the
         * MovieItemData element type, so an item from either list has the same shape.
         */
        public static class UpcomingSessionsBean {

            /**
             * A flat list, independent of the per-month grouping in splits. Nothing here checks
             * whether an item appears in both.
             */
            private List<MovieItemData> hotSessions;
            private List<MovieClipsBean> movieClips;
            /**
             * Month buckets, each a SplitsBean with a releaseMonth label and its own list. Their
             * order is whatever order the list was filled in.
             */
            private List<SplitsBean> splits;

            /**
             * Returns the stored list reference, not a copy, so edits made through it change this
             * bean. The other list getters here behave the same way.
             */
            public List<SplitsBean> getSplits() {
                return splits;
            }

            public void setSplits(List<SplitsBean> splits) {
                this.splits = splits;
            }

            public List<MovieClipsBean> getMovieClips() {
                return movieClips;
            }

            public void setMovieClips(List<MovieClipsBean> movieClips) {
                this.movieClips = movieClips;
            }

            public List<MovieItemData> getHotSessions() {
                return hotSessions;
            }

            public void setHotSessions(List<MovieItemData> hotSessions) {
                this.hotSessions = hotSessions;
            }

            /**
             * One video clip entry. Its identifiers are spread over int tvId and aid and string
             * vid, and it may point to a movie through relatedMovieMap.
             */
            public static class MovieClipsBean {

                private String title;
                private String picUrl;
                private int tvId;
                private int aid;
                private String vid;
                /**
                 * A string here, while RelatedMovieMapBean.duration is an int, so the two cannot
                 * be compared directly.
                 */
                private String duration;
                private String ctype;
                /**
                 * The leading underscore carries into the accessor names get_pc and set_pc.
                 */
                private String _pc;
                private int playCount;
                /**
                 * A plain int with no sorting done here. The order of movieClips is whatever order
                 * the list was filled in.
                 */
                private int order;
                /**
                 * Kept as a raw string; no date parsing happens in this bean.
                 */
                private String createAt;
                /**
                 * A string id, while RelatedMovieMapBean.movieId is an int. Matching the two needs
                 * a conversion, for example "123" against 123.
                 */
                private String movieId;
                /**
                 * Null when the clip carries no linked movie block, in which case nothing beneath
                 * it can be reached.
                 */
                private RelatedMovieMapBean relatedMovieMap;
                private boolean unique;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }

                public int getTvId() {
                    return tvId;
                }

                public void setTvId(int tvId) {
                    this.tvId = tvId;
                }

                public int getAid() {
                    return aid;
                }

                public void setAid(int aid) {
                    this.aid = aid;
                }

                public String getVid() {
                    return vid;
                }

                public void setVid(String vid) {
                    this.vid = vid;
                }

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public String getCtype() {
                    return ctype;
                }

                public void setCtype(String ctype) {
                    this.ctype = ctype;
                }

                public String get_pc() {
                    return _pc;
                }

                public void set_pc(String _pc) {
                    this._pc = _pc;
                }

                public int getPlayCount() {
                    return playCount;
                }

                public void setPlayCount(int playCount) {
                    this.playCount = playCount;
                }

                public int getOrder() {
                    return order;
                }

                public void setOrder(int order) {
                    this.order = order;
                }

                public String getCreateAt() {
                    return createAt;
                }

                public void setCreateAt(String createAt) {
                    this.createAt = createAt;
                }

                public String getMovieId() {
                    return movieId;
                }

                public void setMovieId(String movieId) {
                    this.movieId = movieId;
                }

                public RelatedMovieMapBean getRelatedMovieMap() {
                    return relatedMovieMap;
                }

                public void setRelatedMovieMap(RelatedMovieMapBean relatedMovieMap) {
                    this.relatedMovieMap = relatedMovieMap;
                }

                public boolean isUnique() {
                    return unique;
                }

                public void setUnique(boolean unique) {
                    this.unique = unique;
                }

                /**
                 * Describes the linked movie in more detail than MovieClipsBean, including release
                 * info, presale and release flags, score, want-to-see count and a button style.
                 */
                public static class RelatedMovieMapBean {

                    private String postPic;
                    /**
                     * Both releaseDate and rawReleaseDate are kept as strings. Nothing here
                     * derives one from the other, so they can disagree.
                     */
                    private String releaseDate;
                    private ClipsBeanX clips;
                    private int movieId;
                    private boolean isStored;
                    private String movieClass;
                    private int duration;
                    /**
                     * A string, not a number, so any day arithmetic needs parsing first.
                     */
                    private String daysToRelease;
                    private String actor;
                    /**
                     * The score is a string here, unlike the double score in
                     * CinemaSessionDetailData's Movies.
                     */
                    private String score;
                    private boolean isPresell;
                    private int qipuId;
                    private MovieButtonBeanX movieButton;
                    private String rawReleaseDate;
                    /**
                     * A separate string from releaseDate and rawReleaseDate. The bean does not
                     * choose between them.
                     */
                    private String uncertaintyDate;
                    /**
                     * A long, which leaves room for counts beyond the int limit of 2,147,483,647.
                     */
                    private long wantToSee;
                    private boolean isReleased;
                    private String movieName;
                    /**
                     * A list of type names that stays null when absent, so guard it before
                     * iterating.
                     */
                    private List<String> movieType;
                    /**
                     * Spelled isDisCount with a capital C; its accessors are isIsDisCount and
                     * setIsDisCount.
                     */
                    private boolean isDisCount;

                    public String getPostPic() {
                        return postPic;
                    }

                    public void setPostPic(String postPic) {
                        this.postPic = postPic;
                    }

                    public String getReleaseDate() {
                        return releaseDate;
                    }

                    public void setReleaseDate(String releaseDate) {
                        this.releaseDate = releaseDate;
                    }

                    public ClipsBeanX getClips() {
                        return clips;
                    }

                    public void setClips(ClipsBeanX clips) {
                        this.clips = clips;
                    }

                    public int getMovieId() {
                        return movieId;
                    }

                    public void setMovieId(int movieId) {
                        this.movieId = movieId;
                    }

                    /**
                     * Boolean fields named isX get accessors named isIsX, here and for isPresell,
                     * isReleased and isDisCount. Search for the doubled prefix when looking for
                     * them.
                     */
                    public boolean isIsStored() {
                        return isStored;
                    }

                    public void setIsStored(boolean isStored) {
                        this.isStored = isStored;
                    }

                    public String getMovieClass() {
                        return movieClass;
                    }

                    public void setMovieClass(String movieClass) {
                        this.movieClass = movieClass;
                    }

                    public int getDuration() {
                        return duration;
                    }

                    public void setDuration(int duration) {
                        this.duration = duration;
                    }

                    public String getDaysToRelease() {
                        return daysToRelease;
                    }

                    public void setDaysToRelease(String daysToRelease) {
                        this.daysToRelease = daysToRelease;
                    }

                    public String getActor() {
                        return actor;
                    }

                    public void setActor(String actor) {
                        this.actor = actor;
                    }

                    public String getScore() {
                        return score;
                    }

                    public void setScore(String score) {
                        this.score = score;
                    }

                    public boolean isIsPresell() {
                        return isPresell;
                    }

                    public void setIsPresell(boolean isPresell) {
                        this.isPresell = isPresell;
                    }

                    public boolean isIsDisCount() {
                        return isDisCount;
                    }

                    /**
                     * The parameter name differs from the field, so the assignment needs no this
                     * qualifier. It still writes the isDisCount field.
                     */
                    public void setIsDisCount(boolean disCount) {
                        isDisCount = disCount;
                    }

                    public int getQipuId() {
                        return qipuId;
                    }

                    public void setQipuId(int qipuId) {
                        this.qipuId = qipuId;
                    }

                    public MovieButtonBeanX getMovieButton() {
                        return movieButton;
                    }

                    public void setMovieButton(MovieButtonBeanX movieButton) {
                        this.movieButton = movieButton;
                    }

                    public String getRawReleaseDate() {
                        return rawReleaseDate;
                    }

                    public void setRawReleaseDate(String rawReleaseDate) {
                        this.rawReleaseDate = rawReleaseDate;
                    }

                    public String getUncertaintyDate() {
                        return uncertaintyDate;
                    }

                    public void setUncertaintyDate(String uncertaintyDate) {
                        this.uncertaintyDate = uncertaintyDate;
                    }

                    public long getWantToSee() {
                        return wantToSee;
                    }

                    public void setWantToSee(long wantToSee) {
                        this.wantToSee = wantToSee;
                    }

                    public boolean isIsReleased() {
                        return isReleased;
                    }

                    public void setIsReleased(boolean isReleased) {
                        this.isReleased = isReleased;
                    }

                    public String getMovieName() {
                        return movieName;
                    }

                    public void setMovieName(String movieName) {
                        this.movieName = movieName;
                    }

                    public List<String> getMovieType() {
                        return movieType;
                    }

                    public void setMovieType(List<String> movieType) {
                        this.movieType = movieType;
                    }

                    /**
                     * Clip fields nested in the linked movie. Each is a clip-prefixed counterpart
                     * of a MovieClipsBean field: clipTitle to title, clipPicUrl to picUrl,
                     * clipTVid to tvId, clipAid to aid, clipVid to vid, clipCtype to ctype and
                     * clip_Pc to _pc.
                     */
                    public static class ClipsBeanX {

                        private String clip_Pc;
                        private int clipAid;
                        private int clipTVid;
                        private String clipTitle;
                        private String clipCtype;
                        private String clipVid;
                        private String clipPicUrl;

                        public String getClipPicUrl() {
                            return clipPicUrl;
                        }

                        public void setClipPicUrl(String clipPicUrl) {
                            this.clipPicUrl = clipPicUrl;
                        }

                        public String getClipVid() {
                            return clipVid;
                        }

                        public void setClipVid(String clipVid) {
                            this.clipVid = clipVid;
                        }

                        public String getClip_Pc() {
                            return clip_Pc;
                        }

                        public void setClip_Pc(String clip_Pc) {
                            this.clip_Pc = clip_Pc;
                        }

                        public int getClipAid() {
                            return clipAid;
                        }

                        public void setClipAid(int clipAid) {
                            this.clipAid = clipAid;
                        }

                        public String getClipCtype() {
                            return clipCtype;
                        }

                        public void setClipCtype(String clipCtype) {
                            this.clipCtype = clipCtype;
                        }

                        public String getClipTitle() {
                            return clipTitle;
                        }

                        public void setClipTitle(String clipTitle) {
                            this.clipTitle = clipTitle;
                        }

                        public int getClipTVid() {
                            return clipTVid;
                        }

                        public void setClipTVid(int clipTVid) {
                            this.clipTVid = clipTVid;
                        }

                    }

                    /**
                     * Four plain style strings. Unlike CinemaSessionBean.Value.MovieButton, it has
                     * background and wireframe in place of colorBuBef and colorBuAft, so the two
                     * button types are not interchangeable.
                     */
                    public static class MovieButtonBeanX {

                        private String background;
                        private String content;
                        private String colorFont;
                        private String wireframe;

                        public String getWireframe() {
                            return wireframe;
                        }

                        public void setWireframe(String wireframe) {
                            this.wireframe = wireframe;
                        }

                        public String getBackground() {
                            return background;
                        }

                        public void setBackground(String background) {
                            this.background = background;
                        }

                        public String getContent() {
                            return content;
                        }

                        public void setContent(String content) {
                            this.content = content;
                        }

                        public String getColorFont() {
                            return colorFont;
                        }

                        public void setColorFont(String colorFont) {
                            this.colorFont = colorFont;
                        }
                    }
                }
            }

            /**
             * One month's bucket of upcoming items.
             */
            public static class SplitsBean {
                /**
                 * A label string that the bean does not parse or validate as a date.
                 */
                private String releaseMonth;
                /**
                 * The same element type as hotSessions. An empty or null list is stored as given.
                 */
                private List<MovieItemData> sessions;

                public String getReleaseMonth() {
                    return releaseMonth;
                }

                public void setReleaseMonth(String releaseMonth) {
                    this.releaseMonth = releaseMonth;
                }

                public List<MovieItemData> getSessions() {
                    return sessions;
                }

                public void setSessions(List<MovieItemData> sessions) {
                    this.sessions = sessions;
                }

            }
        }
    }


}
