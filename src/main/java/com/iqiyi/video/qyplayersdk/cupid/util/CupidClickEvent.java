/*
 * Routes an ad click or a coupon click to the screen it should open. onAdClicked checks the
 * click-through type in a fixed order and hands off to AdsUtilsHelper, a plugin, or an explicit
 * deeplink intent. It returns false when nothing was done or when the caller must handle the click
 * itself. onCouponsClick does the same for coupon items by type code: it opens a VIP pay page, a
 * webview through WebviewTool, or a router URL.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.cupid.data.params.CupidRegistrationParams;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.norvabex.cupid.constant.CupidClickThroughType;

import org.teldetix.video.constants.PlayerConstants;
import org.velreren.android.coreplayer.utils.PlayerPayUtils;
import org.velreren.android.coreplayer.utils.PlayerPluginCenterUtils;
import org.velreren.video.router.router.ActivityRouter;

public class CupidClickEvent {

    /**
     * 广告点击事件Intent入口
     * @param context
     * @param cupidAdParams
     * @return
     * true，广告点击执行完成
     * false，广告点击执行失败，给出对应的提示
     */
    public static boolean onAdClicked(Context context , PlayerCupidAdParams cupidAdParams) {
        boolean ret = true;
        // A null context, null params or a null click-through URL returns false. Every later
        // branch may therefore assume the URL is non-null.
        if (context == null || cupidAdParams == null || cupidAdParams.mCupidClickThroughUrl == null) {
            ret = false;
        } else if (cupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()) {
            AdsUtilsHelper.onJumpToBuyVip(cupidAdParams);
        } else if (cupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_REGISTRATION.value()) {
            //预约功能跳转资源
            CupidRegistrationParams cupidRegistrationParams = new CupidRegistrationParams();
            if (cupidAdParams.mCupidClickThroughUrl != null) {
                cupidRegistrationParams.setRegistrationUrl(cupidAdParams.mCupidClickThroughUrl);
            }
            cupidRegistrationParams.setType(cupidAdParams.mCupidType);
            if (cupidAdParams.mCupidTunnel != null) {
                cupidRegistrationParams.setTunnel(cupidAdParams.mCupidTunnel);
            }
            if (cupidAdParams.mVideoAlbumId != null) {
                cupidRegistrationParams.setAlbumId(cupidAdParams.mVideoAlbumId);
            }
            if (cupidAdParams.mVideoTvId != null) {
                cupidRegistrationParams.setTvId(cupidAdParams.mVideoTvId);
            }
            AdsUtilsHelper.onJumpToPlugin(cupidRegistrationParams);
        } else if (cupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_QIXIU.value()) {
            // The QIXIU type needs mQiXiuAdType; without it nothing opens and false is returned.
            if (cupidAdParams.mQiXiuAdType == null) {
                ret = false;
            } else {
                PlayerPluginCenterUtils.playerCoorperationWithShow(context.getApplicationContext(),
                        cupidAdParams.mCupidClickThroughUrl, cupidAdParams.mQiXiuAdType);
            }
        } else if (cupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_INNER_START.value()) {
            AdsUtilsHelper.onJumpToReadCenter(cupidAdParams.mCupidClickThroughUrl);
        } else if (cupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            // With an Activity, the page type is also passed; any other context uses the shorter
            // overload.
            if (context instanceof Activity) {
                AdsUtilsHelper.onDirectDownloadApp(cupidAdParams, (Activity)context ,
                        cupidAdParams.mCupidFromPageType);
            } else {
                AdsUtilsHelper.onDirectDownloadApp(cupidAdParams);
            }
        } else if (cupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_APP_CENTER.value()) {
            // 这里要跳转应用中心
            AdsUtilsHelper.onJumpToGameCenter(cupidAdParams);
        } else if (cupidAdParams.mCupidClickThroughUrl.startsWith("iqiyi_apk") && cupidAdParams.mCupidType != 4103) {
            AdsUtilsHelper.onDownloadQiyiApk(cupidAdParams);
            ret = false;
        } else if (cupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DOWNLOAD.value()) {
            // For mCupidType 4103 a download click opens nothing and returns false. Otherwise the
            // result follows whether the ad activity launched.
            if (cupidAdParams.mCupidType == 4103) {
                ret = false;
            } else if (!AdsUtilsHelper.onLaunchADActivity(context, cupidAdParams)) {
                ret = false;
            }
        } else if (cupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()) {
            // The deeplink intent is used only when an app name is given and that app is
            // installed. Otherwise the ad activity is launched as a fallback, and its result is
            // ignored, so this branch always returns true.
            if (!TextUtils.isEmpty(cupidAdParams.mAppName)&& PlayerConstants.checkInstalledApp(cupidAdParams.mAppName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(cupidAdParams.mDeeplink));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                AdsUtilsHelper.onLaunchADActivity(context, cupidAdParams);
            }
        } else if (cupidAdParams.mIsShowHalf) {
            ret =false;
        }else {
            if (!AdsUtilsHelper.onLaunchADActivity(context, cupidAdParams)) {
                ret = false;
            }
        }
        return ret;
    }

  // 营销接入层点击
    public static boolean onCouponsClick(Context mContext, CouponsData couponsData, String rpage, String block) {
        // Null context or data returns false. Type codes other than 0, 4, 5 and 10 also return
        // false.
        if (mContext == null || couponsData == null) {
            return false;
        }
        if (couponsData.getType() == 0) { // 进入会员购买界面，直接传参
            PlayerPayUtils.toGoldVip("a0226bd958843452", "lyfeh7jy54ogokdz", couponsData.getAid(),
                    rpage, block);
            return true;
        } else if (couponsData.getType() == 4) { // 公屏区域的运营位，跳转外链
            //start webview container
            WebviewTool.openWebviewContainer(mContext, couponsData.getUrl(), null);
            return true;
        } else if (couponsData.getType() == 10) {
            ActivityRouter.getInstance().start(mContext, couponsData.getUrl());
            return true;
        } else if (couponsData.getType() == 5){
            // Type 5 uses the longer pay overload, which adds fc, amount, auto-renew and fv from
            // the coupon to the same fixed identifier strings used for type 0. An empty string
            // fills the sixth argument.
            PlayerPayUtils.toGoldVip("a0226bd958843452",
                    "lyfeh7jy54ogokdz", couponsData.getAid(), rpage, couponsData.getFc(),
                    "", couponsData.getAmount(), couponsData.getVipPayAutoRenew(), couponsData.getFv());
            return true;
        }
        return false;
    }
}
