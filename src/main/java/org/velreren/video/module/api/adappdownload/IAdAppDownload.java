package org.velreren.video.module.api.adappdownload;

import android.app.Activity;

import java.util.List;

import org.velreren.android.corejar.model.Game;
import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

@ModuleApi(id = 130023424, name = "adappdownload")
public interface IAdAppDownload {

    /**
     * 开始下载任务
     * @param iconUrl 图标url
     * @param adAppParam 广告参数
     */
    @Method(id = 4097, type = MethodType.SEND)
    void startDownloadTask(String iconUrl, Game adAppParam);

    /**
     * 暂停下载任务
     * @param downloadUrl 下载链接
     */
    @Method(id = 4098, type = MethodType.SEND)
    void pauseDownloadTask(String downloadUrl);

    /**
     * 继续下载任务
     * @param downloadUrl 下载链接
     */
    @Method(id = 4099, type = MethodType.SEND)
    void resumeDownloadTask(String downloadUrl);

    /**
     * 删除下载任务
     * @param downloadUrl
     */
    @Method(id = 4100, type = MethodType.SEND)
    void deleteDownloadTask(String downloadUrl);

    /**
     * 安装应用
     * @param saveLoc
     */
    @Method(id = 4101, type = MethodType.SEND)
    void installApp(String saveLoc);

    /**
     * 注册回调
     * @param adAppDownloadExBean 需要包含该回调的唯一标识id，建议填写落地页url
     * @param callback 回调内容
     * @return 返回当前下载信息
     */
    @Method(id = 4104, type = MethodType.GET)
    AdAppDownloadBean registerCallback(AdAppDownloadExBean adAppDownloadExBean, Callback<AdAppDownloadBean> callback);


    /**
     * 反注册回调
     * @param adAppDownloadExBean 需要包含该回调的唯一标识id，建议填写落地页url
     * @param callback 回调内容
     */
    @Method(id = 4105, type = MethodType.SEND)
    void unRegisterCallback(AdAppDownloadExBean adAppDownloadExBean, Callback<AdAppDownloadBean> callback);

    /**
     * 获取所有已下载APP列表
     * @return 已下载列表
     */
    @Method(id = 4102, type = MethodType.GET)
    List<AdAppDownloadBean> getAllAdAppList();

    /**
     * 根据downloadUrl获取已下载APP
     * @return 已下载APP
     */
    @Method(id = 4103, type = MethodType.GET)
    AdAppDownloadBean getDataByUrl(String downloadUrl);

    /**
     * 继续下载任务
     * @param downloadUrl 下载链接
     * @param cvValue 首页cv
     */
    @Method(id = 4107, type = MethodType.SEND)
    void resumeDownloadTask(String downloadUrl, String cvValue, Activity downloadAppletsThirdPartyActivity);

    /**
     * 开始下载任务
     * @param adAppParam
     * @param cvValue 首页cv
     * @param partition 分区信息
     */
    @Method(id = 4106, type = MethodType.SEND)
    void startDownloadTask(String partition, Game adAppParam, String cvValue, Activity downloadAppletsThirdPartyActivity);

    /**
     * 暴露插件更新信息
     * @param pluginCenterExBean
     */
    @Method(id = 4108, type = MethodType.SEND)
    void updateData(PluginCenterExBean pluginCenterExBean);

    /**
     * 暴露插件列表信息更新
     * @param pluginCenterExBean
     */
    @Method(id = 4109, type = MethodType.SEND)
    void updateAllData(PluginCenterExBean pluginCenterExBean);
}
