package org.velreren.video.module.api;

import android.support.v4.app.Fragment;

import java.util.List;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.icommunication.Callback;

/**
 * 分享模块对外api
 */
@ModuleApi(id = 25165824 ,name = "share")
public interface IShareApi {

    /**
     * 弹出分享面板之分享
     * @param shareBean
     */
    @Method(id = 100, type = MethodType.SEND)
    void share(ShareBean shareBean);

    /**
     * 弹出分享面板之分享并回调
     * @param shareBean
     */
    @Method(id = 99, type = MethodType.SEND)
    void share(ShareBean shareBean, Callback<String> callback);

    /**
     * qq是否安装
     * @return
     */
    @Method(id = 102, type = MethodType.GET)
    boolean isQQSupportShare();

    /**
     * 新浪微博是否安装
     * @return
     */
    @Method(id = 103, type = MethodType.GET)
    boolean isWeiboSupportShare();

    /**
     * 支付宝是否安装
     * @return
     */
    @Method(id = 104, type = MethodType.GET)
    boolean isZfbSupportShare();

    /**
     * line是否安装
     * @return
     */
    @Method(id = 105, type = MethodType.GET)
    boolean isLineSupportShare();

    /**
     * 微信是否安装
     * @return
     */
    @Method(id = 106, type = MethodType.GET)
    boolean isWechatSupportShare();

    /**
     * 微信朋友圈是否安装
     * @return
     */
    @Method(id = 107, type = MethodType.GET)
    boolean isWechatPYQSupportShare();

    /**
     * facebook是否安装
     * @return
     */
    @Method(id = 101, type = MethodType.GET)
    boolean isFacebookSupportShare();

    /**
     * 获取在线视频分享平台
     * @param shareBean
     * @return
     */
    @Method(id = 108, type = MethodType.GET)
    List<String> getAllDefaultSharePlatforms(ShareBean shareBean);

    /**
     * 获取分享面板
     * @param shareBean
     * @return
     */
    @Method(id = 109, type = MethodType.GET)
    Fragment getShareFragment(ShareBean shareBean);

    /**
     * 获取分享面板,去除新浪微博
     * @param shareBean
     * @return
     */
    @Method(id = 113, type = MethodType.GET)
    Fragment getShareFragmentWithoutSina(ShareBean shareBean);

    /***
     * 获取图片分享平台
     * @param shareBean
     * @return
     */
    @Method(id = 111, type = MethodType.GET)
    List<String> getAllImageSharePlatforms(ShareBean shareBean);

    /***
     * 获取GIF分享平台
     * @param shareBean
     * @return
     */
    @Method(id = 112, type = MethodType.GET)
    List<String> getAllGifSharePlatforms(ShareBean shareBean);

    /**
     * 获取横屏分享平台
     * @param shareBean
     * @return
     */
    @Method(id = 114, type = MethodType.GET)
    Fragment getShareFragmentForLand(ShareBean shareBean);

    /**
     * 获取横屏分享平台,去除新浪微博
     * @param shareBean
     * @return
     */
    @Method(id = 115, type = MethodType.GET)
    Fragment getShareFragmentForLandWithoutSina(ShareBean shareBean);

    /**
     * vip单片分享
     * @param shareBean
     */
    @Method(id = 110, type = MethodType.SEND)
    void shareSingleVipPiece(ShareBean shareBean);

    /**
     * 关闭分享面板
     */
    @Method(id = 118, type = MethodType.SEND)
    void dismissShareDialog();

    /**
     * 响应微信分享结果
     * @param resp
     */
    @Method(id = 117, type = MethodType.SEND)
    void handleWeixinShareResponse(int resp);
}
