/*
 * Holds the parameters for starting one playback, either by album and episode ids or by a direct
 * address with a type, and can be passed between Android components as a Parcelable. Fields are
 * filled by the constructors and by chained setters that return this, then read through getters.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel is
 * read back by position.
 */
package org.teldetix.video.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class QYPlayerData implements Parcelable {
    /**
     * Direct play address; set by the address constructor or by playerAddr, and null when the
     * object is built from ids.
     */
    private String mPlayerAddr;
    /**
     * Kind of address, passed in together with mPlayerAddr.
     */
    private int addrType;
    /**
     * 1 when built from ids, 0 when built from an address; isCheckRC can override it later.
     */
    private int isCheckRC;
    private String title;
    private String tvid;
    private String albumid;
    /**
     * Both argument constructors set this to -1, while the no-argument constructor leaves it at 0.
     */
    private int pc;
    private int ctype;
    private int fromType;
    private int fromSubType;
    private int categoryId;
    private String vv_ext_info;
    private String album_ext_info;
    private String player_ext_info;
    private int playerRecordTime;
    private String loading_img;
    private String fc;
    private String pingbackId;
    private String plist_id;
    /**
     * These defaults hold only until the matching setters are called: video_type 0, t_pano 0,
     * is_3d false, t_3d 1.
     */
    private int video_type = 0;
    private int t_pano = 0;
    private boolean is_3d = false;
    private int t_3d = 1;



    /**
     * Lets the Android framework recreate instances from a Parcel and allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<QYPlayerData> CREATOR = new Creator<QYPlayerData>() {

        @Override
        public QYPlayerData createFromParcel(Parcel source) {
            return new QYPlayerData(source);
        }

        @Override
        public QYPlayerData[] newArray(int size) {
            return new QYPlayerData[size];
        }
    };

    /**
     * Leaves every field at its default, including pc 0 and isCheckRC 0, unlike the other
     * constructors.
     */
    public QYPlayerData() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one must be added at the
     * same position in the other, or every later value shifts. is_3d is not read, so it stays
     * false here.
     */
    public QYPlayerData(Parcel source) {
        mPlayerAddr = source.readString();
        addrType = source.readInt();
        albumid = source.readString();
        tvid = source.readString();
        title = source.readString();
        player_ext_info = source.readString();
        playerRecordTime = source.readInt();
        pc = source.readInt();
        ctype = source.readInt();
        fromType = source.readInt();
        fromSubType = source.readInt();
        categoryId = source.readInt();
        album_ext_info = source.readString();
        vv_ext_info = source.readString();
        isCheckRC = source.readInt();
        fc = source.readString();
        pingbackId = source.readString();
        plist_id = source.readString();
        loading_img = source.readString();
        video_type = source.readInt();
        t_3d = source.readInt();
        t_pano = source.readInt();
    }

    /**
     * Id-based playback: sets isCheckRC to 1, whereas the address constructor sets it to 0.
     */
    public QYPlayerData(String albumid, String tv_id) {
        this.albumid = albumid;
        this.tvid = tv_id;
        this.pc = -1;
        isCheckRC = 1;
    }

    /**
     * The overload is chosen by the second argument's type, so passing an int selects this address
     * form over the id form.
     */
    public QYPlayerData(String playerAddr, int type) {
        this.mPlayerAddr = playerAddr;
        this.addrType = type;
        this.pc = -1;
        isCheckRC = 0;
    }

    public int getT_3d() {
        return t_3d;
    }

    public void setT_3d(int t_3d) {
        this.t_3d = t_3d;
    }

    public void setT_pano(int t_pano) {
        this.t_pano = t_pano;
    }

    public int getT_pano() {
        return t_pano;
    }

    /**
     * Getter for is_3d; both setIs_3d and the chained is_3d(boolean) write this field.
     */
    public boolean is_3d() {
        return is_3d;
    }

    public void setIs_3d(boolean is_3d) {
        this.is_3d = is_3d;
    }

    public int getVideo_type() {
        return video_type;
    }



    public String getPlayerAddr() {
        return mPlayerAddr;
    }

    public int getAddrType() {
        return addrType;
    }

    public String getAlbumid() {
        return albumid;
    }

    public String getTvid() {
        return tvid;
    }

    public int getPc() {
        return pc;
    }

    public int getCtype() {
        return ctype;
    }

    public String getTitle() {
        return title;
    }

    public int getFromType() {
        return fromType;
    }

    public int getFromSubType() {
        return fromSubType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getIsCheckRC() {
        return isCheckRC;
    }

    public String getAlbum_ext_info() {
        return album_ext_info;
    }

    public int getPlayerRecordTime() {
        return playerRecordTime;
    }

    public String getPlayer_ext_info() {
        return player_ext_info;
    }

    public String getVv_ext_info() {
        return vv_ext_info;
    }

    public String getFc() {
        return fc;
    }

    public String getPingbackId() {
        return pingbackId;
    }

    public String getPlist_id() {
        return plist_id;
    }

    public String getLoadingImage() {
        return loading_img;
    }

    public QYPlayerData title(String title) {
        this.title = title;
        return this;
    }

    public QYPlayerData playerAddr(String url) {
        this.mPlayerAddr = url;
        return this;
    }

    public QYPlayerData ctype(int ctype) {
        this.ctype = ctype;
        return this;
    }

    public QYPlayerData is_3d(boolean is_3d) {
        this.is_3d = is_3d;
        return this;
    }

    public QYPlayerData playerRecordTime(int playerRecordTime) {
        this.playerRecordTime = playerRecordTime;
        return this;
    }

    public QYPlayerData player_ext_info(String player_ext_info) {
        this.player_ext_info = player_ext_info;
        return this;
    }

    public QYPlayerData isCheckRC(int isCheckRC) {
        this.isCheckRC = isCheckRC;
        return this;
    }

    /**
     * setT_3d and this chained form write the same field, as do setT_pano and t_pano.
     */
    public QYPlayerData t_3d(int t_3d) {
        this.t_3d = t_3d;
        return this;
    }

    public QYPlayerData pc(int pc) {
        this.pc = pc;
        return this;
    }

    public QYPlayerData fromType(int fromType) {
        this.fromType = fromType;
        return this;
    }

    public QYPlayerData fromSubType(int fromSubType) {
        this.fromSubType = fromSubType;
        return this;
    }

    public QYPlayerData categoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public QYPlayerData vv_ext_info(String vv_ext_info) {
        this.vv_ext_info = vv_ext_info;
        return this;
    }

    public QYPlayerData album_ext_info(String album_ext_info) {
        this.album_ext_info = album_ext_info;
        return this;
    }

    public QYPlayerData FC(String fc) {
        this.fc = fc;
        return this;
    }

    public QYPlayerData pingbackId(String pingbackId) {
        this.pingbackId = pingbackId;
        return this;
    }

    public QYPlayerData plist_id(String id) {
        this.plist_id = id;
        return this;
    }

    public QYPlayerData loading_img(String imageUrl) {
        this.loading_img = imageUrl;
        return this;
    }

    /**
     * Stores its argument in video_type.
     */
    public QYPlayerData video_type(int per) {
        this.video_type = per;
        return this;
    }


    public QYPlayerData t_pano(int _pano) {
        this.t_pano = _pano;
        return this;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is unused. This write order is the contract the Parcel constructor reads back, and
        // is_3d is not written.
        dest.writeString(mPlayerAddr);
        dest.writeInt(addrType);
        dest.writeString(albumid);
        dest.writeString(tvid);
        dest.writeString(title);
        dest.writeString(player_ext_info);
        dest.writeInt(playerRecordTime);
        dest.writeInt(pc);
        dest.writeInt(ctype);
        dest.writeInt(fromType);
        dest.writeInt(fromSubType);
        dest.writeInt(categoryId);
        dest.writeString(album_ext_info);
        dest.writeString(vv_ext_info);
        dest.writeInt(isCheckRC);
        dest.writeString(fc);
        dest.writeString(pingbackId);
        dest.writeString(plist_id);
        dest.writeString(loading_img);
        dest.writeInt(video_type);
        dest.writeInt(t_3d);
        dest.writeInt(t_pano);
    }

}
