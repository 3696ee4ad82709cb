/*
 * Holds a fresh-videos response. The outer class adds a data field to TkBaseData, and data holds
 * the video list together with lastVideoId and shareLink. Each list entry pairs a VideoInfoBean
 * with a LikeInfoBean. All fields are public, so code can read or assign them directly as well as
 * through the getters, which just return the stored value. Only LikeInfoBean has setters, which
 * makes the like state the one part meant to change after the object is filled.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class FreshVideosData extends TkBaseData {
    public FreshVideosData.DataBean data;

    public FreshVideosData.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * getVideoList returns this same list object, so edits made through it change the bean,
         * and it is null when never assigned.
         */
        public List<FreshVideosData.DataBean.VideoListBean> videoList;
        public String lastVideoId;
        public String shareLink;

        public List<FreshVideosData.DataBean.VideoListBean> getVideoList() {
            return videoList;
        }

        public String getLastVideoId() {
            return lastVideoId;
        }

        public String getShareLink() {
            return shareLink;
        }

        public static class VideoListBean implements Serializable {
            public VideoInfoBean videoInfo;
            public LikeInfoBean likeInfo;

            public VideoInfoBean getVideoInfo() {
                return videoInfo;
            }

            public LikeInfoBean getLikeInfo() {
                return likeInfo;
            }

            public static class VideoInfoBean implements Serializable {
                public String videoId;
                public String videoName;
                public String videoCover;
                public String albumId;
                public String tvId;
                public String authorName;
                /**
                 * The duration is kept as a String, so any arithmetic on it needs parsing by the
                 * caller.
                 */
                public String videoDuration;
                public String authorAvatarUrl;

                public String getVideoId() {
                    return videoId;
                }

                public String getVideoName() {
                    return videoName;
                }

                public String getVideoCover() {
                    return videoCover;
                }

                public String getAlbumId() {
                    return albumId;
                }

                public String getTvId() {
                    return tvId;
                }

                public String getAuthorName() {
                    return authorName;
                }

                public String getVideoDuration() {
                    return videoDuration;
                }

                public String getAuthorAvatarUrl() {
                    return authorAvatarUrl;
                }
            }

            public static class LikeInfoBean implements Serializable {
                /**
                 * liked and likeCount are independent: setLiked does not touch likeCount, so a
                 * like toggle must update both, for example setLiked(true) and setLikeCount(11)
                 * when the count was 10.
                 */
                public boolean liked;
                public int likeCount;

                public boolean isLiked() {
                    return liked;
                }

                public int getLikeCount() {
                    return likeCount;
                }

                public void setLikeCount(int likeCount) {
                    this.likeCount = likeCount;
                }

                public void setLiked(boolean liked) {
                    this.liked = liked;
                }
            }
        }
    }
}
