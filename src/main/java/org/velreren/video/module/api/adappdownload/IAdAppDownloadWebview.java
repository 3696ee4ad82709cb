/*
 * Declares a second download API under its own module id, with the same method ids and parameter
 * types as IAdAppDownload: 4097 to 4109. Each call is picked out by its numeric id. It is marked
 * SEND when it returns nothing and GET when it returns data.
 */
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

@ModuleApi(id = 150994944, name = "adappdownload_webview")
public interface IAdAppDownloadWebview {
    @Method(id = 4097, type = MethodType.SEND)
    void startDownloadTask(String iconUrl, Game adAppParam);
    @Method(id = 4098, type = MethodType.SEND)
    void pauseDownloadTask(String downloadUrl);
    @Method(id = 4099, type = MethodType.SEND)
    void resumeDownloadTask(String downloadUrl);
    /**
     * This overload and resumeDownloadTask(String) share a name but carry the ids 4099 and 4107,
     * so the id tells them apart.
     */
    @Method(id = 4107, type = MethodType.SEND)
    void resumeDownloadTask(String downloadUrl, String cv, Activity downloadAppletsThirdPartyActivity);
    @Method(id = 4106, type = MethodType.SEND)
    void startDownloadTask(String partition, Game adAppParam, String cvValue, Activity downloadAppletsThirdPartyActivity);
    @Method(id = 4100, type = MethodType.SEND)
    void deleteDownloadTask(String downloadUrl);
    @Method(id = 4101, type = MethodType.SEND)
    void installApp(String saveLoc);
    /**
     * This method is GET because it hands back an AdAppDownloadBean. The matching
     * unRegisterCallback returns nothing and is SEND.
     */
    @Method(id = 4104, type = MethodType.GET)
    AdAppDownloadBean registerCallback(AdAppDownloadExBean bean, Callback<AdAppDownloadBean> callback);
    @Method(id = 4105, type = MethodType.SEND)
    void unRegisterCallback(AdAppDownloadExBean bean, Callback<AdAppDownloadBean> callback);
    @Method(id = 4102, type = MethodType.GET)
    List<AdAppDownloadBean> getAllAdAppList();
    @Method(id = 4103, type = MethodType.GET)
    AdAppDownloadBean getDataByUrl(String downloadUrl);
    /**
     * Id 4109 comes before 4108 here, because declaration order plays no part; only the ids
     * identify the methods.
     */
    @Method(id = 4109, type = MethodType.SEND)
    void updateAllData(PluginCenterExBean pluginCenterExBean);
    @Method(id = 4108, type = MethodType.SEND)
    void updateData(PluginCenterExBean pluginCenterExBean);
}
