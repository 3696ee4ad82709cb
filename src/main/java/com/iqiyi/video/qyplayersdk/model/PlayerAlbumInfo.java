package com.iqiyi.video.qyplayersdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The album (programme) a video belongs to, as the play-info server gives it; built through Builder. Only the list of hidden logos can change afterwards (setLogo_hidden), when an ad says so.
 */
public class PlayerAlbumInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String id;
    private final int cid;
    private final int ctype;
    private final String title;
    private final String shortTitle;
    private final String sourceText;
    private final String img;
    private final String v2Img;
    private final String flowBgImg;
    private final String desc;
    private final String year;
    private final String cnYear;
    private final String qyYear;
    private final String tvfcs;
    private final String score;
    private final String vv;
    private final String tag;
    private final String duration;
    private final String plistId;
    private final int pc;
    private final int tPc;
    private final int ps;
    private final int pid;
    private final int totalTvs;
    private final int tvType;
    private final int availableStatus;
    private final int playStatus;
    private final int danmuType;
    private final String liveSubState;
    private final int waterMarkPosition;
    private final boolean fullMarkFlag;
    private final boolean blk;
    private final boolean solo;
    private final boolean showWaterMark;
    private final boolean qiyiPro;
    private final boolean exclusivePlay;
    private ArrayList<String> logo_hidden;

    private PlayerAlbumInfo(Builder builder) {
        this.id = builder.id;
        this.cid = builder.cid;
        this.ctype = builder.ctype;
        this.title = builder.title;
        this.shortTitle = builder.shortTitle;
        this.sourceText = builder.sourceText;
        this.img = builder.img;
        this.v2Img = builder.v2Img;
        this.flowBgImg = builder.flowBgImg;
        this.desc = builder.desc;
        this.year = builder.year;
        this.cnYear = builder.cnYear;
        this.qyYear = builder.qyYear;
        this.tvfcs = builder.tvfcs;
        this.score = builder.score;
        this.vv = builder.vv;
        this.tag = builder.tag;
        this.duration = builder.duration;
        this.plistId = builder.plistId;
        this.pc = builder.pc;
        this.tPc = builder.tPc;
        this.ps = builder.ps;
        this.pid = builder.pid;
        this.totalTvs = builder.totalTvs;
        this.tvType = builder.tvType;
        this.availableStatus = builder.availableStatus;
        this.playStatus = builder.playStatus;
        this.danmuType = builder.danmuType;
        this.liveSubState = builder.liveSubState;
        this.waterMarkPosition = builder.waterMarkPosition;
        this.fullMarkFlag = builder.fullMarkFlag;
        this.blk = builder.blk;
        this.solo = builder.solo;
        this.showWaterMark = builder.showWaterMark;
        this.qiyiPro = builder.qiyiPro;
        this.exclusivePlay = builder.exclusivePlay;
        this.logo_hidden = builder.logo_hidden;
    }

    public String getId() {
        return id;
    }

    public int getCid() {
        return cid;
    }

    public int getCtype() {
        return ctype;
    }

    public String getTitle() {
        return title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getImg() {
        return img;
    }

    public String getV2Img() {
        return v2Img;
    }

    public String getFlowBgImg() {
        return flowBgImg;
    }

    public String getDesc() {
        return desc;
    }

    public String getYear() {
        return year;
    }

    public String getCnYear() {
        return cnYear;
    }

    public String getQyYear() {
        return qyYear;
    }

    public String getTvfcs() {
        return tvfcs;
    }

    public String getScore() {
        return score;
    }

    public String getVv() {
        return vv;
    }

    public String getTag() {
        return tag;
    }

    public String getDuration() {
        return duration;
    }

    public String getPlistId() {
        return plistId;
    }

    public int getPc() {
        return pc;
    }

    public int getTPc() {
        return tPc;
    }

    public int getPs() {
        return ps;
    }

    public int getPid() {
        return pid;
    }

    public int getTotalTvs() {
        return totalTvs;
    }

    public int getTvType() {
        return tvType;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public int getDanmuRoleType() {
        return danmuType;
    }

    public String getLiveSubState() {
        return liveSubState;
    }

    public int getWaterMarkPosition() {
        return waterMarkPosition;
    }

    public boolean getFullMarkFlag() {
        return fullMarkFlag;
    }

    public boolean isBlk() {
        return blk;
    }

    public boolean isSolo() {
        return solo;
    }

    public boolean isShowWaterMark() {
        return showWaterMark;
    }

    public boolean isQiyiPro() {
        return qiyiPro;
    }

    public boolean isExclusivePlay() {
        return exclusivePlay;
    }

    public ArrayList<String> getLogo_hidden() {
        return logo_hidden;
    }

    public void setLogo_hidden(ArrayList<String> logoHidden) {
        this.logo_hidden = logoHidden;
    }

    public static final class Builder {
        private String id = "";
        private int cid = -1;
        private int ctype = -1;
        private String title = "";
        private String shortTitle = "";
        private String sourceText = "";
        private String img = "";
        private String v2Img = "";
        private String flowBgImg = "";
        private String desc = "";
        private String year = "";
        private String cnYear = "";
        private String qyYear = "";
        private String tvfcs = "";
        private String score = "";
        private String vv = "";
        private String tag = "";
        private String duration = "";
        private String plistId = "";
        private int pc = -1;
        private int tPc = -1;
        private int ps;
        private int pid;
        private int totalTvs;
        private int tvType;
        private int availableStatus;
        private int playStatus = -1;
        private int danmuType;
        private String liveSubState = "";
        private int waterMarkPosition = -1;
        private boolean fullMarkFlag;
        private boolean blk;
        private boolean solo;
        private boolean showWaterMark;
        private boolean qiyiPro;
        private boolean exclusivePlay;
        private ArrayList<String> logo_hidden;

        public Builder from(PlayerAlbumInfo other) {
            if (other != null) {
                id = other.id;
                cid = other.cid;
                ctype = other.ctype;
                title = other.title;
                shortTitle = other.shortTitle;
                sourceText = other.sourceText;
                img = other.img;
                v2Img = other.v2Img;
                flowBgImg = other.flowBgImg;
                desc = other.desc;
                year = other.year;
                cnYear = other.cnYear;
                qyYear = other.qyYear;
                tvfcs = other.tvfcs;
                score = other.score;
                vv = other.vv;
                tag = other.tag;
                duration = other.duration;
                plistId = other.plistId;
                pc = other.pc;
                tPc = other.tPc;
                ps = other.ps;
                pid = other.pid;
                totalTvs = other.totalTvs;
                tvType = other.tvType;
                availableStatus = other.availableStatus;
                playStatus = other.playStatus;
                danmuType = other.danmuType;
                liveSubState = other.liveSubState;
                waterMarkPosition = other.waterMarkPosition;
                fullMarkFlag = other.fullMarkFlag;
                blk = other.blk;
                solo = other.solo;
                showWaterMark = other.showWaterMark;
                qiyiPro = other.qiyiPro;
                exclusivePlay = other.exclusivePlay;
                logo_hidden = other.logo_hidden;
            }
            return this;
        }

        public Builder albumId(String id) {
            this.id = id;
            return this;
        }

        public Builder cId(int cid) {
            this.cid = cid;
            return this;
        }

        public Builder ctype(int ctype) {
            this.ctype = ctype;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder shortTitle(String shortTitle) {
            this.shortTitle = shortTitle;
            return this;
        }

        public Builder sourceText(String sourceText) {
            this.sourceText = sourceText;
            return this;
        }

        public Builder img(String img) {
            this.img = img;
            return this;
        }

        public Builder v2Img(String v2Img) {
            this.v2Img = v2Img;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder year(String year) {
            this.year = year;
            return this;
        }

        public Builder cnYear(String cnYear) {
            this.cnYear = cnYear;
            return this;
        }

        public Builder qyYear(String qyYear) {
            this.qyYear = qyYear;
            return this;
        }

        public Builder tvfcs(String tvfcs) {
            this.tvfcs = tvfcs;
            return this;
        }

        public Builder duration(String duration) {
            this.duration = duration;
            return this;
        }

        public Builder plistId(String plistId) {
            this.plistId = plistId;
            return this;
        }

        public Builder _pc(int pc) {
            this.pc = pc;
            return this;
        }

        public Builder tPc(int tPc) {
            this.tPc = tPc;
            return this;
        }

        public Builder ps(int ps) {
            this.ps = ps;
            return this;
        }

        public Builder pid(int pid) {
            this.pid = pid;
            return this;
        }

        public Builder totalTvs(int totalTvs) {
            this.totalTvs = totalTvs;
            return this;
        }

        public Builder tvType(int tvType) {
            this.tvType = tvType;
            return this;
        }

        public Builder availableStatus(int availableStatus) {
            this.availableStatus = availableStatus;
            return this;
        }

        public Builder playStatus(int playStatus) {
            this.playStatus = playStatus;
            return this;
        }

        public Builder setDanmuType(int danmuType) {
            this.danmuType = danmuType;
            return this;
        }

        public Builder liveSubState(String liveSubState) {
            this.liveSubState = liveSubState;
            return this;
        }

        public Builder waterMarkPosition(int waterMarkPosition) {
            this.waterMarkPosition = waterMarkPosition;
            return this;
        }

        public Builder isBlk(boolean blk) {
            this.blk = blk;
            return this;
        }

        public Builder isSolo(boolean solo) {
            this.solo = solo;
            return this;
        }

        public Builder isShowWaterMark(boolean showWaterMark) {
            this.showWaterMark = showWaterMark;
            return this;
        }

        public Builder isQiyiPro(boolean qiyiPro) {
            this.qiyiPro = qiyiPro;
            return this;
        }

        public Builder isExclusivePlay(boolean exclusivePlay) {
            this.exclusivePlay = exclusivePlay;
            return this;
        }

        public Builder logoHiddenList(ArrayList<String> logo_hidden) {
            this.logo_hidden = logo_hidden;
            return this;
        }

        public PlayerAlbumInfo build() {
            return new PlayerAlbumInfo(this);
        }
    }
}
