/*
 * Describes one item to play: its identifiers, start position, audio and HDR choices, bit stream
 * and assorted request strings. Instances come only from the nested Builder, whose constructor
 * takes the cupidVVid and presets keyType to KEY_TYPE_TVID. Chained setters fill in the rest, and
 * build() copies every builder field into a new object that has getters only. Unset values fall
 * back to the builder defaults, so startime and hdrType read -1, other numbers read 0, strings are
 * null and flags are false.
 */
package com.iqiyi.video.qyplayersdk.core.data.model;

public class QYPlayerMovie {

    /**
     * Candidate values for keyType; the Builder defaults to KEY_TYPE_TVID unless setKeyType is
     * called.
     */
    public static final int KEY_TYPE_TVID = 1;
    public static final int KEY_TYPE_VID = 2;
    public static final int KEY_TYPE_ADDR = 8;

    private String addr;
    private String tvid;
    private String albumid;
    /**
     * The constructor overwrites this initializer with the builder's value, whose own default is
     * also -1, so a movie built without setStartime reports -1.
     */
    private long startime = -1;
    private String extendInfo;
    private int keyType;
    private int audioType;
    private int audioLang;
    private int audioChannelType;
    /**
     * As with startime, the constructor replaces this -1 with the builder's value, which also
     * defaults to -1.
     */
    private int hdrType = -1;
    private int bitStream;
    private String sigt;
    private String vrsParam;
    private String k_from;
    private boolean isAutoSkipTitleAndTrailer;
    private int cupidVVid;
    private boolean isVideoOffline;
    private int type;

    /**
     * Copies each builder field once, so later builder calls do not change an object that was
     * already built.
     */
    private QYPlayerMovie(Builder builder){
        addr = builder.addr;
        tvid = builder.tvid;
        albumid = builder.albumid;
        startime = builder.startime;
        extendInfo = builder.extendInfo;
        cupidVVid = builder.cupidVVid;
        isVideoOffline = builder.isVideoOffline;
        type = builder.type;
        keyType = builder.keyType;
        audioType = builder.audioType;
        bitStream = builder.bitStream;
        sigt = builder.sigt;
        vrsParam = builder.vrsParam;
        k_from = builder.k_from;
        audioChannelType = builder.audioChannelType;
        audioLang = builder.audioLang;
        hdrType = builder.hdrType;
        isAutoSkipTitleAndTrailer = builder.autoSkipTitleAndTrailer;
    }

    public boolean isVideoOffline() {
        return isVideoOffline;
    }

    public int getType() {
        return type;
    }

    public int getHdrType() {
        return hdrType;
    }

    public String getAddr(){
        return addr;
    }

    public String getTvid(){
        return tvid;
    }

    public String getAlbumid(){
        return albumid;
    }

    public long getStartime(){
        return startime;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public int getCupidVVid() {
        return cupidVVid;
    }

    public int getKeyType() {
        return keyType;
    }

    public int getAudioType() {
        return audioType;
    }

    public int getAudioLang() {
        return audioLang;
    }

    public int getAudioChannelType() {
        return audioChannelType;
    }

    public int getBitStream() {
        return bitStream;
    }

    public String getSigt() {
        return sigt;
    }

    public String getVrsParam() {
        return vrsParam;
    }

    public String getK_from() {
        return k_from;
    }

    public boolean isAutoSkipTitleAndTrailer() {
        return isAutoSkipTitleAndTrailer;
    }

    /**
     * Produces a tab-separated dump for logging. It prints albumid, tvid, addr, start time,
     * extension info, cupidVVid, the offline flag, type, audio type, sigt, vrsParam and the skip
     * flag, but not keyType, audio language, audio channel, HDR type, bit stream or k_from.
     */
    @Override public String toString() {
        return "albumid=" + albumid + "\ttvid=" + tvid + "\taddr="+addr + "\tstartime=" + startime
            + "\textendInfo=" + extendInfo + "\tcupidVVid=" + cupidVVid + "\tisVideoOffline=" + isVideoOffline + "\t"
            + "type=" + type + "\taudioType=" + audioType +"\tsigt="+sigt +"\tvrsparam="+vrsParam +"\tisAutoSkipTitleAndTrailer="+isAutoSkipTitleAndTrailer
            + "\t";
    }

    public static class Builder {
        private String addr;
        private String vrsParam;
        private String tvid;
        private String albumid;
        private long startime = -1;
        private String extendInfo;
        private int keyType;
        private int audioType;
        private int audioLang;
        private int hdrType = -1;
        private int audioChannelType;
        private int bitStream;
        private String sigt;
        private String k_from;
        private boolean autoSkipTitleAndTrailer;
        private int cupidVVid;
        private boolean isVideoOffline;
        private int type;

        /**
         * The cupidVVid given here can be replaced later by setCupidVVid; keyType starts at
         * KEY_TYPE_TVID, so a build with no setKeyType call reports that value.
         */
        public Builder(int cupidVVid) {
            this.cupidVVid = cupidVVid;
            keyType = KEY_TYPE_TVID;
        }

        /**
         * Stored in k_from; the setter name drops the underscore, while the matching getter on the
         * movie is getK_from.
         */
        public Builder setKfrom(String kFrom){
            k_from = kFrom;
            return this;
        }

        public Builder audioLang(int audioLang) {
            this.audioLang = audioLang;
            return this;
        }

        public Builder hdrType(int hdrType) {
            this.hdrType = hdrType;
            return this;
        }

        public Builder audioChannelType(int audioChannelType) {
            this.audioChannelType = audioChannelType;
            return this;
        }

        public Builder setTvid(String tvid){
            this.tvid  = tvid;
            return this;
        }

        public Builder setAlbumid(String albumid){
            this.albumid = albumid;
            return this;
        }

        public Builder setAddr(String addr){
            this.addr = addr;
            return this;
        }

        /**
         * 设置开始播放时间
         */
        public Builder setStartime(long startime){
            // The value is kept as given, with no range check; passing -1 gives the same result as
            // never calling this method.
            this.startime = startime;
            return this;
        }

        /**
         * 扩展参数，用来区别业务特有参数
         */
        public Builder setExtendInfo(String extendInfo){
            this.extendInfo = extendInfo;
            return this;
        }

        public Builder setCupidVVid(int cupidVVid){
            this.cupidVVid = cupidVVid;
            return this;
        }

        public Builder setType(int type){
            this.type = type;
            return this;
        }

        public Builder setIsVideoOffline(boolean isOffline){
            this.isVideoOffline = isOffline;
            return this;
        }

        public Builder setKeyType(int keyType){
            this.keyType = keyType;
            return this;
        }

        public Builder setAudioType(int audioType){
            this.audioType = audioType;
            return this;
        }

        public Builder setBitStream(int bitStream){
            this.bitStream = bitStream;
            return this;
        }


        public Builder setSigt(String sigt){
            this.sigt = sigt;
            return this;
        }

        public Builder setVrsParam(String vrsParam){
            this.vrsParam = vrsParam;
            return this;
        }

        public Builder autoSkipTitleAndTrailer(boolean autoSkipTitleAndTrailer){
            this.autoSkipTitleAndTrailer = autoSkipTitleAndTrailer;
            return this;
        }

        /**
         * Each call returns a fresh object, so one builder can be reused, for example to build the
         * same tvid with two different start times.
         */
        public QYPlayerMovie build(){
            return new QYPlayerMovie(this);
        }
    }
}
