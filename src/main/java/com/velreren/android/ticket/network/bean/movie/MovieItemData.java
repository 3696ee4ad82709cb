/*
 * Models one movie entry as a mutable bean with a nested ClipsData, MovieButtonData, a list of
 * ExtInfoData and a MovieItemScoreBean, and every accessor reads or assigns its field directly,
 * with no checks. It extends BaseObservable, but only setIsStored and setWantToSee call
 * notifyPropertyChanged, with BindingKeys.isStored and BindingKeys.wantToSee, so changes made
 * through any other setter raise no notification. Some values exist twice in different forms, such
 * as wantToSee beside wantToSeeString and scoreBlock's count, or score beside scoreBlock's score.
 * Nothing here copies one into another, so callers must update each of them.
 */
package com.velreren.android.ticket.network.bean.movie;

import android.databinding.BaseObservable;

import com.velreren.android.ticket.resources.BindingKeys;

import java.util.List;

public class MovieItemData extends BaseObservable {
    private int sessions = 0;
    /**
     * Strings start as "" rather than null, and score starts as "0.0", so reading them before any
     * setter runs never yields null; clips, movieButton, movieType, extInfo and wantToSeeString
     * start null and need a null check.
     */
    private String postPic = "";
    private String releaseDate = "";
    private ClipsData clips = null;
    private String movieId = "";
    private boolean isStored = false;
    private String movieClass = "";
    private int duration = 0;
    private String daysToRelease = "";
    private String actor = "";
    /**
     * score is kept as text; scoreBlock holds a separate score string that starts as "" and is
     * never derived from this one.
     */
    private String score = "0.0";
    private boolean isPresell = false;
    private boolean isDisCount = false;
    private long qipuId = 0;
    private MovieButtonData movieButton = null;
    private String rawReleaseDate = "";
    private String uncertaintyDate = "";
    /**
     * Count as a long, 0 by default; wantToSeeString beside it stays null until set and is not
     * rebuilt from this value.
     */
    private long wantToSee = 0;
    /**
     * The one flag that starts true, so a bean whose release flag is never set reports
     * isIsReleased() as true.
     */
    private boolean isReleased = true;
    private String wantToSeeString;
    private String movieName = "";
    private List<String> movieType;
    private boolean isVideo = false;
    /**
     * Created eagerly, so getScoreBlock returns a non-null bean unless setScoreBlock is later
     * called with null.
     */
    private MovieItemScoreBean scoreBlock = new MovieItemScoreBean();

    /**
     * Item-type codes 1 to 4 reuse the values 1 to 3 of MovieItemScoreBean's score-type codes, so
     * a bare int does not tell which set it belongs to.
     */
    public static final int MOVIE_ITEM_TYPE_BUY = 1;
    public static final int MOVIE_ITEM_TYPE_PRESELL = 2;
    public static final int MOVIE_ITEM_TYPE_WANTSEE = 3;
    public static final int MOVIE_ITEM_TYPE_END = 4;
    private List<ExtInfoData> extInfo;

    public List<ExtInfoData> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(List<ExtInfoData> extInfo) {
        this.extInfo = extInfo;
    }

    public String getWantToSeeString() {
        return wantToSeeString;
    }

    public void setWantToSeeString(String wantToSeeString) {
        this.wantToSeeString = wantToSeeString;
    }

    public int getSessions() {
        return sessions;
    }

    public void setSessions(int sessions) {
        this.sessions = sessions;
    }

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

    public ClipsData getClips() {
        return clips;
    }

    public void setClips(ClipsData clips) {
        this.clips = clips;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    /**
     * Accessor names repeat the field's is prefix: isIsStored, isIsPresell, isIsDisCount and
     * isIsReleased follow this pattern, while isVideo does not.
     */
    public boolean isIsStored() {
        return isStored;
    }

    public void setIsStored(boolean isStored) {
        this.isStored = isStored;
        // Runs after the assignment so that an observer reading isIsStored during the callback
        // sees the new value; notifying first would expose the old one.
        notifyPropertyChanged(BindingKeys.isStored);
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

    public void setIsPresell(boolean presell) {
        this.isPresell = presell;
    }

    public boolean isIsDisCount() {
        return isDisCount;
    }

    public void setIsDisCount(boolean discount) {
        this.isDisCount = discount;
    }

    public long getQipuId() {
        return qipuId;
    }

    public void setQipuId(long qipuId) {
        this.qipuId = qipuId;
    }

    public MovieButtonData getMovieButton() {
        return movieButton;
    }

    public void setMovieButton(MovieButtonData movieButton) {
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
        // Only this field changes: after setWantToSee(1200), wantToSeeString and
        // scoreBlock.getWantToSee() still hold their earlier values, so views built from them do
        // not follow.
        notifyPropertyChanged(BindingKeys.wantToSee);
    }

    public boolean isIsReleased() {
        return isReleased;
    }

    public void setIsReleased(boolean released) {
        this.isReleased = released;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    /**
     * Returns the stored list itself, null until setMovieType runs, so edits made through it show
     * in this bean.
     */
    public List<String> getMovieType() {
        return movieType;
    }

    public void setMovieType(List<String> types) {
        this.movieType = types;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        this.isVideo = video;
    }

    public MovieItemScoreBean getScoreBlock() {
        return scoreBlock;
    }

    public void setScoreBlock(MovieItemScoreBean scoreBlock) {
        this.scoreBlock = scoreBlock;
    }

    /**
     * Clip fields have no defaults: the strings are null and the two longs 0 until their setters
     * run.
     */
    public static class ClipsData {
        private String clipPicUrl;
        private String clipVid;
        private String clip_Pc;
        private long clipAid;
        private String clipCtype;
        private String clipTitle;
        private long clipTVid;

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

        public long getClipAid() {
            return clipAid;
        }

        /**
         * Takes an int that is widened into the long field, so this setter can only store values
         * from Integer.MIN_VALUE to Integer.MAX_VALUE even though getClipAid returns a long.
         */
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

        public long getClipTVid() {
            return clipTVid;
        }

        public void setClipTVid(long clipTVid) {
            this.clipTVid = clipTVid;
        }
    }

    /**
     * Button text and styling are raw strings and status an int defaulting to 0; this class does
     * no parsing or range checking on any of them.
     */
    public static class MovieButtonData {
        private String wireframe;
        private String content;
        private String colorFont;
        private String background;
        private int status;

        public String getWireframe() {
            return wireframe;
        }

        public void setWireframe(String wireframe) {
            this.wireframe = wireframe;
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

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Five independent strings, all null until set; the outer bean keeps a list of these that is
     * itself null until setExtInfo runs.
     */
    public static class ExtInfoData {
        private String href;
        private String shareId;
        private String shareType;
        private String title;
        private String type;

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getShareId() {
            return shareId;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
