/*
 * Carries what the player hands the cast module about the video to cast. A PlayInfo is made
 * through its Builder, which fixes the album and tv ids at construction and takes the title,
 * position and plist id as optional chained calls. build() copies those five values into a new
 * PlayInfo, with position stored as playTime. The remaining fields are not part of the builder and
 * are filled only through setters on the built object.
 */
package com.iqiyi.videoview.cast;

/**
 * Data that the player and the cast module pass each other.
 */
public class DlanData {

    /**
     * The video to cast, and where its playback stands.
     */
    public static class PlayInfo {
        /**
         * Final and taken straight from the Builder's constructor arguments; nothing checks them,
         * so either may be null.
         */
        private final String albumId;
        private final String tvId;
        private String title;
        /**
         * Comes from Builder.position, so it is 0 when position() was never called.
         */
        private long playTime;
        private String plistId;
        /**
         * Like the fields after it, this starts at null or 0 and changes only through its setter
         * after build().
         */
        private String pc;
        private String ctype;
        private String cid;
        private long timestamp;
        private String year;
        private int audioTrack;

        /**
         * Copies the builder's values at this moment, so later builder calls do not reach an
         * already built PlayInfo.
         */
        private PlayInfo(Builder builder) {
            albumId = builder.albumId;
            tvId = builder.tvId;
            title = builder.title;
            playTime = builder.position;
            plistId = builder.plistId;
        }

        public String getAlbumId() {
            return albumId;
        }

        public String getTvId() {
            return tvId;
        }

        public String getTitle() {
            return title;
        }

        public long getPlayTime() {
            return playTime;
        }

        public void setPc(String pc) {
            this.pc = pc;
        }

        public void setCtype(String ctype) {
            this.ctype = ctype;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public void setAudioTrack(int audioTrack) {
            this.audioTrack = audioTrack;
        }

        public static class Builder {
            private final String albumId;
            private final String tvId;
            private String title;
            private long position;
            private String plistId;

            public Builder(String albumId, String tvId) {
                this.albumId = albumId;
                this.tvId = tvId;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Builder position(long position) {
                this.position = position;
                return this;
            }

            public Builder plistId(String plistId) {
                this.plistId = plistId;
                return this;
            }

            /**
             * Each call returns a new PlayInfo, so one builder can build several with the same
             * values.
             */
            public PlayInfo build() {
                return new PlayInfo(this);
            }
        }
    }
}
