/*
 * Checks, adds, removes and records a video in a collection module obtained from ModuleManager.
 * Each method obtains a CollectionExBean with a numeric request code and passes it to that module.
 * The add, cancel and browse-record paths all build their payload with getInfo, which copies album
 * and episode fields from a PlayerExtraObject into one QidanInfor and picks its subType and
 * subkey. The two query methods read a result synchronously with getDataFromModule, while the
 * others send with sendDataToModule and do nothing on success.
 */
package org.velreren.android.coreplayer.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mode.PlayerExtraObject;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class PlayerCollectionUtils {

	/**
	 * 判断是否已经收藏
	 * @param tvId
	 * @return
	 */
	public static boolean isHasCollection(String aid, String tvId, int retype, String sourceId){
		final ICommunication cummunication = ModuleManager.getInstance().getCollectionModule();
		final CollectionExBean exBean = CollectionExBean.obtain(100);
		int channelId = 7;
		String subkey = tvId;
		if(!TextUtils.isEmpty(aid)){
			if(aid.endsWith("01") || aid.endsWith("08")){
				channelId = 1;
				subkey = aid;
			}
		}
		if(retype==1&&(!TextUtils.isEmpty(sourceId)&&!sourceId.equals("0"))){
			channelId = 2;
			subkey = sourceId;

		}
		exBean.subType = channelId;
		exBean.subKey = subkey;
		
		Object result = cummunication.getDataFromModule(exBean);
		// Any result that is not a Boolean, including null, counts as not collected.
		return (result != null && result instanceof Boolean) ? ((Boolean)result).booleanValue() : false;
	}
	
	/**
	 * Sends request code 200 with the one-item list from getInfo. When getInfo returns null, the
	 * bean goes out without qidanInforList being set. Success is ignored, and failure is passed to
	 * the base Callback handling.
	 */
	public static void doCollection(final PlayerExtraObject extraObject){
		ICommunication cummunication = ModuleManager.getInstance().getCollectionModule();
		CollectionExBean collectionExBean = CollectionExBean.obtain(200);
		List<QidanInfor> infors = getInfo(extraObject);
		if(infors != null)
			collectionExBean.qidanInforList = infors;
		cummunication.sendDataToModule(collectionExBean, new Callback<Object>() {
			@Override
			public void onSuccess(Object obj) {
			};
			
			@Override
			public void onFail(Object error) {
				super.onFail(error);
			}
		});
	}
	
	/**
	 * Same payload as doCollection but with request code 201. Only onSuccess is overridden, and it
	 * does nothing.
	 */
	public static void doCancelCollection(final PlayerExtraObject extraObject){
		ICommunication cummunication = ModuleManager.getInstance().getCollectionModule();
		CollectionExBean collectionExBean = CollectionExBean.obtain(201);
		List<QidanInfor> infors = getInfo(extraObject);
		if(infors != null)
			collectionExBean.qidanInforList = infors;
		cummunication.sendDataToModule(collectionExBean,new Callback<Object>() {
			@Override
			public void onSuccess(Object obj) {
			};
		});
	}
	
	/**
	 * 判断是否已经达到云端收藏上限
	 * @return
	 */
	public static boolean isHasReachMax(){
		final ICommunication cummunication = ModuleManager.getInstance().getCollectionModule();
		final CollectionExBean exBean = CollectionExBean.obtain(102);
		Object result = cummunication.getDataFromModule(exBean);
		// Same rule as isHasCollection: a null or non-Boolean result means false.
		return (result != null && result instanceof Boolean) ? ((Boolean)result).booleanValue() : false;
	}
		
	/**
	 * 获取收藏需要的信息
	 */
	private static List<QidanInfor> getInfo(PlayerExtraObject extraObject){
		if(extraObject == null || extraObject.getA() == null || extraObject.getT() == null)
			return null;
		
		List<QidanInfor> result = new ArrayList<QidanInfor>();
		QidanInfor infor = new QidanInfor();
		long time = extraObject.getPlayTime();
		infor.feedId = extraObject.feedId;
		infor.albumId = extraObject.getA()._id;
		infor.tvId = extraObject.getT()._id;
		infor.channelId = extraObject.getA()._cid;
		// Only values above 1000 are divided by 1000, with integer truncation; anything else
		// becomes 1. So 4500 gives 4, and both 1000 and 800 give 1.
		infor.videoPlayTime = time > 1000l ? time * 1l / 1000l : 1l;
		infor.videoOrder = StringUtils.toInt(extraObject.getT()._od,-1);
		infor.img = extraObject.getA()._img;
		infor.albumName = extraObject.getA()._t;
		infor.videoName = extraObject.getT()._n;
		infor._pc = extraObject.getA()._pc;	
		infor.panorama = extraObject.getVideo_type();
		infor.t_pc = extraObject.getA().t_pc;
		// addtime is whole seconds since the epoch, and updateTime starts equal to it.
		infor.addtime =  System.currentTimeMillis() / 1000;
		infor.updateTime = infor.addtime;
		infor.videoDuration = extraObject.getT()._dn;
		infor.tvFocus = extraObject.getA().tvfcs;
		int ctype = extraObject.getT().video_ctype;
		String sourceId = extraObject.getT().source_id;	
		infor.subType = 7;
		infor.subkey = infor.tvId;
		// Through the else-if, the source-id case wins over the album-id case, matching the order
		// in isHasCollection. This branch also replaces videoOrder with cn_year passed to
		// StringUtils.toInt, with -1 as the fallback.
		if(ctype ==1 && !StringUtils.isEmpty(sourceId)&&!sourceId.equals("0")){

			infor.subType = 2;
			infor.subkey = sourceId;
			infor.videoOrder = StringUtils.toInt(extraObject.getA().cn_year,-1);
		}else if((infor.albumId != null) && (infor.albumId.endsWith("01")||infor.albumId.endsWith("08"))){
			infor.subType = 1;
			infor.subkey = infor.albumId;
		}
			
		result.add(infor);
		return result;
	}
	
	public static void saveVideoBrowseInfo(PlayerExtraObject extraObject){
		List<QidanInfor> result = getInfo(extraObject);
		// Nothing is sent when getInfo returns null. Otherwise its single entry goes in
		// mQidanInfor under request code 204, with no callback.
		if(result != null && result.size() > 0){
			ICommunication cummunication = ModuleManager.getInstance().getCollectionModule();
			CollectionExBean collectionExBean = CollectionExBean.obtain(204);
			collectionExBean.mQidanInfor = result.get(0);
			cummunication.sendDataToModule(collectionExBean);
		}
	}
}
