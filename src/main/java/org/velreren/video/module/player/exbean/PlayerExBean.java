/*
 * Holds the settings a caller passes to the player module and reuses instances through a
 * thread-safe pool of up to 10. obtain takes a bean from the pool or builds a new one. Either way
 * it makes sure the action carries a module id, adding 0x1400000 when the bits above 0x3fffff are
 * empty. release puts each field declared here back to its initial value and returns the bean to
 * the pool. writeToParcel and the Parcel constructor move every field after the ModuleBean part,
 * in one fixed order that both must keep.
 */
package org.velreren.video.module.player.exbean;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pools;

import serial.SerialData;

import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ModuleBean;

/**
 * 
 * 作为播放器跟Server端Module传递数据的JavaBean
 * 
 */
public class PlayerExBean extends ModuleBean implements Parcelable {


	/**
	 * Values for rcCheckPolicy; TV_CHECK_RC is the default both at construction and after release.
	 */
	public static final int TV_CHECK_RC = 0;
	public static final int ALBUM_CHECK_RC = 1;
	public static final int IGNORE_ALL_RC = 2;
	public Context context;
	public String mStatisticsStr;
	public String fc;
	public DownloadObject dObj;
	public SerialData serialData;
	public String pingBackId;
	public String ext_info;
	public boolean fromPush;
	public boolean outFromApp;
	public String load_img;
	public boolean isCheckRC = true;
	public int plt_episode = 0;
	public String aid;
	public String plist_id = "";
	public String ctype = "";
	public int _pc = -1;
	public String tvid;
	public int _od = -1;
	public int _cid = -1;
	public int wallID = -1;
	public int propid = -1;
	public boolean isLocatePaoPao = false;
	public boolean isLocatePaoPaoTab = false;
	public String atoken;
	public int paopaoLevel = 0;
	public String starNickname = "";
	public String userLevel = "0";
	public int playSource;
	public long playTime = 0;
	public int video_ctype = -1;
	public String source_id = "";//来源代码
	public boolean isFromPluginActivity;
	public String siteId = ""; // siteId 站点来源
	public String docid = ""; //file_id  文件id
	public String album = ""; //剧集
	public String episodePath = ""; //本地视频在存储卡的路径
	public long playTimeForSaveRC = -1;//存储播放记录用的播放时间
	public boolean isSaveRC = true;
	public boolean isUploadVVLog = true;
	public int rcCheckPolicy = TV_CHECK_RC;
	public String k_from = "";
	public String playAddr = "";//播放地址
	public int playAddrType = -1;

    public int adid;

    public boolean isLandscapMode = false;//是否为横屏竖屏
    public int hashCode = 0;
    public Bundle bundle;
	/**
	 * Keeps at most 10 released beans, and a release beyond that is dropped. SynchronizedPool lets
	 * any thread call obtain and release.
	 */
	private static final Pools.SynchronizedPool<PlayerExBean> sPool = new Pools.SynchronizedPool<PlayerExBean>(10);
	public static PlayerExBean obtain(int mAction) {
		PlayerExBean playerExBean = sPool.acquire();
				// A pooled bean already has the field values set by release, so only mAction needs
				// setting. The masking repeats the private constructor's logic.
				if(playerExBean != null) {

					if(checkHasModule(mAction)) {
						playerExBean.mAction = mAction;
					} else {
						// Example: action 5 has nothing above 0x3fffff, so it becomes 0x1400005.
						// An action that already carries a module id, such as 0x1400005, is kept
						// as it is.
						playerExBean.mAction = 0x1400000 | mAction;
					}
				} else {
					playerExBean = new PlayerExBean(mAction);
				}

		return playerExBean;
	}

    /**
     * @param action
     * @param isFromPlugin 是否由插件调用
     */
	public static PlayerExBean obtain(int action, boolean isFromPlugin) {
		// Each obtain overload builds on obtain(int), so they share its pool and its action
		// masking.
		PlayerExBean exbean = obtain(action);
		exbean.isFromPluginActivity = isFromPlugin;
		return exbean;
	}

    /**
     * @param action
     * @param statistics 统计pingback
     */
	public static PlayerExBean obtain(int action, Context c, String statistics) {
		PlayerExBean exbean = obtain(action);
		exbean.context = c;
		exbean.mStatisticsStr = statistics;
		return exbean;
	}

	public static PlayerExBean obtain(int action, Context c) {
		PlayerExBean exbean = obtain(action);
		exbean.context = c;
		// Sets an empty string rather than leaving the null that release put there.
		exbean.mStatisticsStr = "";
		return exbean;
	}

	// the module id is carried in the bits above 0x3fffff
	private static boolean checkHasModule(int action) {
		// Clears the low 22 bits. For example, 0x1400007 & ~0x3fffff is 0x1400000, which is
		// positive, so the action counts as having a module. An action with bit 31 set gives a
		// negative value here and counts as having none.
		int module = action & ~0x3fffff;
		return module > 0;
	}
	private PlayerExBean(int mAction) {
		if(checkHasModule(mAction)) {
			this.mAction = mAction;
		} else {
			this.mAction = 0x1400000 | mAction;
		}
	}

	/**
	 * Reads after the ModuleBean fields, strictly in writeToParcel's order. A new field must go at
	 * the same position in both methods, or every later value is misread.
	 */
	protected PlayerExBean(Parcel in) {
		super(in);
		mStatisticsStr = in.readString();
		fc = in.readString();
		// A class loader that can see DownloadObject is passed so the nested parcelable can be
		// created when it is read.
		dObj = in.readParcelable(DownloadObject.class.getClassLoader());
		serialData = (SerialData) in.readSerializable();
		pingBackId = in.readString();
		ext_info = in.readString();
		// Booleans travel as one byte each, 1 for true and 0 for false.
		fromPush = in.readByte() != 0;
		outFromApp = in.readByte() != 0;
		load_img = in.readString();
		isCheckRC = in.readByte() != 0;
		plt_episode = in.readInt();
		aid = in.readString();
		plist_id = in.readString();
		ctype = in.readString();
		_pc = in.readInt();
		tvid = in.readString();
		_od = in.readInt();
		_cid = in.readInt();
		wallID = in.readInt();
		propid = in.readInt();
		isLocatePaoPao = in.readByte() != 0;
		isLocatePaoPaoTab = in.readByte() == 1 ? true : false;
		atoken = in.readString();
		paopaoLevel = in.readInt();
		starNickname = in.readString();
		userLevel = in.readString();
		playSource = in.readInt();
		playTime = in.readLong();
		video_ctype = in.readInt();
		source_id = in.readString();
		isFromPluginActivity = in.readByte() != 0;
		siteId = in.readString();
		docid = in.readString();
		album = in.readString();
		episodePath = in.readString();
		playTimeForSaveRC = in.readLong();
		isSaveRC = in.readByte() != 0;
		isUploadVVLog = in.readByte() != 0;
		rcCheckPolicy = in.readInt();
		k_from = in.readString();
		playAddr = in.readString();
		isLandscapMode = in.readByte() == 0 ? false : true;
		hashCode = in.readInt();
		// The Bundle is read with this class's loader, and any custom types stored in it must be
		// reachable from that loader.
		bundle = in.readParcelable(PlayerExBean.class.getClassLoader());
        playAddrType = in.readInt();
        adid = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The ModuleBean fields go first, matching the super(in) call that starts the Parcel
		// constructor.
		super.writeToParcel(dest,flags);
		dest.writeString(mStatisticsStr);
		dest.writeString(fc);
		dest.writeParcelable(dObj, flags);
		dest.writeSerializable(serialData);
		dest.writeString(pingBackId);
		dest.writeString(ext_info);
		dest.writeByte((byte) (fromPush ? 1 : 0));
		dest.writeByte((byte) (outFromApp ? 1 : 0));
		dest.writeString(load_img);
		dest.writeByte((byte) (isCheckRC ? 1 : 0));
		dest.writeInt(plt_episode);
		dest.writeString(aid);
		dest.writeString(plist_id);
		dest.writeString(ctype);
		dest.writeInt(_pc);
		dest.writeString(tvid);
		dest.writeInt(_od);
		dest.writeInt(_cid);
		dest.writeInt(wallID);
		dest.writeInt(propid);
		dest.writeByte((byte) (isLocatePaoPao ? 1 : 0));
		dest.writeByte((byte) (isLocatePaoPaoTab ? 1 : 0));
		dest.writeString(atoken);
		dest.writeInt(paopaoLevel);
		dest.writeString(starNickname);
		dest.writeString(userLevel);
		dest.writeInt(playSource);
		dest.writeLong(playTime);
		dest.writeInt(video_ctype);
		dest.writeString(source_id);
		dest.writeByte((byte) (isFromPluginActivity ? 1 : 0));
		dest.writeString(siteId);
		dest.writeString(docid);
		dest.writeString(album);
		dest.writeString(episodePath);
		dest.writeLong(playTimeForSaveRC);
		dest.writeByte((byte) (isSaveRC? 1 : 0));
		dest.writeByte((byte) (isUploadVVLog? 1 : 0));
		dest.writeInt(rcCheckPolicy);
		dest.writeString(k_from);
		dest.writeString(playAddr);
		dest.writeByte((byte) (isLandscapMode ? 1 : 0));
		dest.writeInt(hashCode);
		dest.writeParcelable(bundle,flags);
        dest.writeInt(playAddrType);
        dest.writeInt(adid);
	}

	public static final Parcelable.Creator<PlayerExBean> CREATOR = new Parcelable.Creator<PlayerExBean>() {
		@Override
		public PlayerExBean createFromParcel(Parcel source) {
			return new PlayerExBean(source);
		}

		@Override
		public PlayerExBean[] newArray(int size) {
			return new PlayerExBean[size];
		}
	};
	/**
	 * Puts each field declared here back to its initial value, so a pooled bean looks like a new
	 * one. mAction is left as it is because obtain always overwrites it. Callers must stop using
	 * the bean after this call, since obtain may hand it to someone else.
	 */
	public static void release(PlayerExBean exBean) {
		exBean.context = null;
		exBean.mStatisticsStr = null;
		exBean.fc = null;
		exBean.dObj = null;
		exBean.serialData = null;
		exBean.pingBackId = null;
		exBean.ext_info = null;
		exBean.fromPush = false;
		exBean.outFromApp = false;
		exBean.load_img = null;
		exBean.isCheckRC = true;
		exBean.plt_episode = 0;
		exBean.aid = null;
		exBean.plist_id = "";
		exBean.ctype = "";
		exBean._pc = -1;
		exBean.tvid = null;
		exBean._od = -1;
		exBean._cid = -1;
		exBean.wallID = -1;
		exBean.propid = -1;
		exBean.isLocatePaoPao = false;
		exBean.isLocatePaoPaoTab = false;
		exBean.atoken = null;
		exBean.paopaoLevel = 0;
		exBean.starNickname = "";
		exBean.userLevel = "0";
		exBean.playSource = 0;
		exBean.playTime = 0;
		exBean.video_ctype = -1;
		exBean.source_id = "";
		exBean.isFromPluginActivity = false;
		exBean.siteId = "";
		exBean.docid = "";
		exBean.album = "";
		exBean.episodePath = "";
		exBean.playTimeForSaveRC = -1;
		exBean.isSaveRC = true;
		exBean.isUploadVVLog = true;
		exBean.rcCheckPolicy = 0;
		exBean.k_from = "";
		exBean.playAddr = "";
		exBean.playAddrType = -1;
		exBean.isLandscapMode = false;
        exBean.hashCode = 0;
        exBean.adid = 0;
        exBean.bundle = null;
		// The pool throws IllegalStateException if this same instance is already in it, so each
		// bean may be released only once per obtain.
		sPool.release(exBean);

	}


}
