/*
 * Supplies player-side identifiers for ad and server requests. These are an API version string
 * chosen by a flag from the player module, a device id read from shared preferences or derived
 * from device ids, and a player ad-position id chosen by device class, package and area mode.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;

import com.velreren.baselib.util.StringUtils2;

import org.velreren.basecore.properties.QYProperties;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

public class PlayerVideoLib {
	public static int gubed = 0;
	public static String getServerApi()
	{
		// A null or non-Boolean result counts as false and gives "3.4"; only an explicit true
		// gives "3.0.2".
		Object obj = ModuleManager.getInstance().getPlayerModule().getDataFromModule(PlayerExBean.obtain(205));
		boolean toBool = false;
		if(obj instanceof Boolean) {
			toBool = (Boolean) obj;
		}
		if(toBool){
			return "3.0.2";
		} else {
			return "3.4";
		}
	}

	public static String getCupId() {
		return getCupId(QyContext.sAppContext);
	}

	public static String getCupId(Context ctx) {
		String cupId = "";

		// A stored CUP_ID wins. This method never writes the derived id back, so it is recomputed
		// on every call until something else stores one.
		if(!StringUtils2.isEmpty(SharedPreferencesFactory.get(ctx,"CUP_ID",""))) {
			return SharedPreferencesFactory.get(ctx,"CUP_ID","");
		}

		// Falls back in this order: IMEI, Android id, encoded MAC, then OpenUDID. Empty values and
		// "0" are skipped. Only the IMEI passes through StringUtils2.encode.
		if(!StringUtils2.isEmpty(QyContext.getIMEI(ctx)) && !"0".equals(QyContext.getIMEI(ctx))) {
			cupId = StringUtils2.encode(QyContext.getIMEI(ctx));
		} else if(!StringUtils2.isEmpty(QyContext.getAndroidId(ctx)) && !"0".equals(QyContext.getAndroidId(ctx))) {
			cupId  = QyContext.getAndroidId(ctx);
		} else if(!StringUtils2.isEmpty(QyContext.getEncodedMacAddress(ctx)) && !"0".equals(QyContext.getEncodedMacAddress(ctx))) {
			cupId  = QyContext.getEncodedMacAddress(ctx);
		} else {
			cupId = QyContext.getOpenUDID(ctx);
		}
		return cupId;
	}

	/**
	 * 获取PlayerID
	 */
	public static String getPLAYER_ID(){
		String p_chn_ps = "";
		// Pads read the area mode from ModeContext, while phones below use Utility.getAreaMode.
		if(QYProperties.isClientPad()){
			// true-pad false-手机
			if(ModeContext.getAreaMode() == AreaMode.Mode.TW){//台湾地区单独的广告id
				p_chn_ps = "qc_105136_100620";
			}else{
				p_chn_ps =  ADConstants.PAD_QY_AD_PLAYER_ID;//Pad其他地区使用统一广告id
			}
			return p_chn_ps;
		}
		AreaMode.Mode areaMode = Utility.getAreaMode();
		p_chn_ps = ADConstants.QY_AD_PLAYER_ID;
		// Phones start from QY_AD_PLAYER_ID. The package check is made before the area mode, so a
		// TW phone with a matching package gets the package-specific TW id.
		if(ApkInfoUtil.isPpsPackage(QyContext.sAppContext)){
			if(areaMode == AreaMode.Mode.TW){
				p_chn_ps = "qc_105139_100622";
			}else{
				p_chn_ps = ADConstants.PPS_AD_PLAYER_ID_H;
			}
		} else if(areaMode == AreaMode.Mode.TW){//台湾地区单独的广告id
			p_chn_ps = "qc_105136_100617";
		}
		return p_chn_ps;
	}
}
