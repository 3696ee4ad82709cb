/*
 * Carries a share request as plain fields, each with a getter and setter that store and return the
 * value unchanged; nothing is validated, copied or derived. It extends ModuleBean so it can be
 * handed wherever a ModuleBean is taken, with the caller filling it in and optionally setting a
 * result listener first.
 */
package org.velreren.android.corejar.deliver.share;

import android.content.Context;
import android.os.Bundle;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * What to share, handed to the share module: the page (title, text, link, image), the video it
 * shows, the platforms offered and the statistics place (rpage, block, rseat).
 */
public class ShareBean extends ModuleBean {

    /** Told whether the share went out: success 1 or 0, a message, and the platform's JSON. */
    public interface IonShareResultListener {
        void onShareResult(int success, String msg, String json);
    }

    /**
     * The only public field, set and read directly without an accessor; the bean holds a strong
     * reference to this context for as long as the bean itself lives.
     */
    public Context context;
    private String title;
    private String url;
    private String des;
    private String bitmapUrl;
    private String platform;
    private int shareType;
    /**
     * Null until the setter runs; calling setCustomizedSharedItems() with no arguments stores an
     * empty array instead, so readers may need to handle both.
     */
    private String[] customizedSharedItems;
    /**
     * This class only stores the listener and never calls it; reporting the outcome through
     * onShareResult is left to the code that performs the share.
     */
    private IonShareResultListener shareResultListener;
    private String r;
    private String tvid;
    private String c1;
    private String ctype;
    /**
     * Int fields such as this one, shareType, is_zb and mode start at 0, and booleans start at
     * false, so an unset value cannot be told from an explicit 0 or false.
     */
    private int _pc;
    private String _t;
    private String vv;
    private String dn;
    private int is_zb;
    private String shrtp;
    private String rpage;
    private String block;
    private String rseat;
    private boolean showPaopao;
    private boolean fromPlayerVideo;
    private boolean landscape;
    /**
     * Stored by reference, so later changes the caller makes to this Bundle are seen by anyone
     * reading the bean.
     */
    private Bundle miniAppBundle;
    private int mode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getBitmapUrl() {
        return bitmapUrl;
    }

    public void setBitmapUrl(String bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Returns the stored array itself, so a caller that modifies it changes the bean's contents
     * too.
     */
    public String[] getCustomizedSharedItems() {
        return customizedSharedItems;
    }

    /**
     * An array argument is kept as passed rather than copied, so the caller and the bean share it.
     */
    public void setCustomizedSharedItems(String... items) {
        this.customizedSharedItems = items;
    }

    public IonShareResultListener getShareResultListener() {
        return shareResultListener;
    }

    /**
     * Passing null clears any listener set before.
     */
    public void setShareResultListener(IonShareResultListener listener) {
        this.shareResultListener = listener;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getTvid() {
        return tvid;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public String getC1() {
        return c1;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public int get_pc() {
        return _pc;
    }

    public void set_pc(int pc) {
        this._pc = pc;
    }

    public String get_t() {
        return _t;
    }

    public void set_t(String t) {
        this._t = t;
    }

    public String getVv() {
        return vv;
    }

    public void setVv(String vv) {
        this.vv = vv;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public int getIs_zb() {
        return is_zb;
    }

    public void setIs_zb(int isZb) {
        this.is_zb = isZb;
    }

    public String getShrtp() {
        return shrtp;
    }

    public void setShrtp(String shrtp) {
        this.shrtp = shrtp;
    }

    public String getRpage() {
        return rpage;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getRseat() {
        return rseat;
    }

    public void setRseat(String rseat) {
        this.rseat = rseat;
    }

    public boolean isShowPaopao() {
        return showPaopao;
    }

    public void setShowPaopao(boolean showPaopao) {
        this.showPaopao = showPaopao;
    }

    public boolean isFromPlayerVideo() {
        return fromPlayerVideo;
    }

    public void setFromPlayerVideo(boolean fromPlayerVideo) {
        this.fromPlayerVideo = fromPlayerVideo;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public Bundle getMiniAppBundle() {
        return miniAppBundle;
    }

    public void setMiniAppBundle(Bundle miniAppBundle) {
        this.miniAppBundle = miniAppBundle;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
