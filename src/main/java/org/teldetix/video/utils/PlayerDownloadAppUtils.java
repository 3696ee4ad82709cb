/*
 * Starts app downloads for the player by routing requests to other modules. doDownloadApp packs a
 * name, url and notify id into a Bundle for the client module's player-download action.
 * downloadAppRecomment first checks whether the "android.app.fw" plugin is installed. Without it,
 * the ad goes to the common download action; with it, the ad type picks a channel string and
 * gotoDwonloadCenter hands a Game to the ad-app download module, adding an rpage from
 * fwDownloadRpageMap when an Activity is given. Each non-null params whose type is not 4096 also
 * sends a download-click statistic.
 */
package org.teldetix.video.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.iqiyi.video.qyplayersdk.R;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.net.NetworkInfoUtils;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Game;
import org.velreren.android.corejar.model.cupid.CupidToAppStoreParams;
import org.velreren.android.coreplayer.utils.PlayerPluginCenterUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.video.module.action.homepage.IClientAction;
import org.velreren.video.module.api.adappdownload.IAdAppDownload;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class PlayerDownloadAppUtils {
    
    private final static String TAG = "PlayerDownloadAppUtils";
    //兼容FW的rpage值
    private static Map<Integer, String> fwDownloadRpageMap = new HashMap<Integer, String>();
    static {
        fwDownloadRpageMap.put(0, "");
        fwDownloadRpageMap.put(100, "full_ply");
        fwDownloadRpageMap.put(101, "half_ply");
        fwDownloadRpageMap.put(102, "hot_full_ply");
        fwDownloadRpageMap.put(103, "hot_half_ply");
        fwDownloadRpageMap.put(104, "tp_player_tabs");
    }
    
    /**
     * 下载应用，通过中台下载
     * @param  params ： 下载需要的参数：appName 应用名称 , url 下载链接,notify 唯一键，isForceNoWifi 是否强制非wifi下载
     */
    public static void doDownloadApp(Object... params) {
        // params[0] to params[2] are read below, so the call returns early whenever
        // StringUtils2.isEmptyArray(params, 3) is true.
        if (StringUtils2.isEmptyArray(params, 3)) {
            return;
        }
        Context mContext = PlayerGlobalStatus.playerGlobalContext;
        // With no available network, a toast of R.string.dialog_real_addr is shown and nothing is
        // sent. A null global context skips both the check and the download.
        if (mContext != null && NetworkInfoUtils.getAvailableNetworkInfo(mContext) == null) {
            ToastUtils.defaultToast(mContext,mContext.getString(R.string.dialog_real_addr));
            return ;
        }
        if (mContext != null) {
            ToastUtils.defaultToast(mContext, "已添加下载任务，你可以到下拉通知栏查看并安装", Toast.LENGTH_SHORT);
            
            //params[3] 可选，表示是否强制非wifi下载
            try {
                // Force-no-wifi is chosen only when params[3] prints as "true" in any letter case,
                // e.g. Boolean.TRUE or "TRUE". Values such as "1" or "yes", or a missing fourth
                // entry, take the default branch.
                if (params.length > 3 && String.valueOf(params[3]) != null 
                        &&Boolean.valueOf(String.valueOf(params[3]))) {
                    //表示第四个参数存在
                    ClientExBean exbean = new ClientExBean(IClientAction.ACTION_PLAYER_DOWNLOAD_APP);
                    Bundle b = new Bundle();
                    b.putString("appName", (String) params[0]);
                    b.putString("url", (String) params[1]);
                    // notifyId goes through String.valueOf, so any type works (Integer 7 becomes
                    // "7"). The name and url are cast, so a non-String there throws.
                    b.putString("notifyId", String.valueOf(params[2]));
                    b.putBoolean("isForceNoWifi", true);
                    exbean.mContext = mContext;
                    exbean.mBundle = b;
                    ModuleManager.getInstance().getClientModule().sendDataToModule(exbean);
                } else {
                    //默认都是非强制这个方法
                    ClientExBean exbean = new ClientExBean(IClientAction.ACTION_PLAYER_DOWNLOAD_APP);
                    Bundle b = new Bundle();
                    b.putString("appName", (String) params[0]);
                    b.putString("url", (String) params[1]);
                    b.putString("notifyId", String.valueOf(params[2]));
                    b.putBoolean("isForceNoWifi", false);
                    exbean.mContext = mContext;
                    exbean.mBundle = b;
                    ModuleManager.getInstance().getClientModule().sendDataToModule(exbean);
                }
            } catch (Exception e) {
              // Any exception, such as a failed String cast, is printed and logged here, and the
              // client module then receives nothing.
              e.printStackTrace();
              DebugLog.d(TAG, "app–download-数组越界");
            }
        }

    }
    

    /**
     * UI 入口：根据参数判断进行下载。<br/>
     * 如果FW没安装，走公共模块下载；否则交给FW下载。<br/>
     * @param context
     * @param params
     * */
    public static void downloadAppRecomment(Context context, CupidToAppStoreParams params) {
        // Same as the four-argument form with no Activity and page type 0, so the FW path uses the
        // two-argument startDownloadTask without an rpage.
        downloadAppRecommentInternal(context, params, null, 0);
    }
    
    /**
     * UI 入口：根据参数判断进行下载。<br/>
     * 如果FW没安装，走公共模块下载；否则交给FW下载。<br/>
     * 
     * @param context
     * @param params
     * @param act       需要启动FW的下载选择弹框，Activity或子类
     * @param cupidAdFromPageType   用于兼容fw下载对应rpage
     * */
    public static void downloadAppRecomment(Context context, CupidToAppStoreParams params, Activity act, int cupidAdFromPageType) {
        downloadAppRecommentInternal(context, params, act, cupidAdFromPageType);
    }

    private static void downloadAppRecommentInternal(Context context, CupidToAppStoreParams params, Activity act, int cupidAdFromPageType) {
        // A null params does nothing at all, not even the statistic.
        if(params != null){
			// 优先判断是否有fw模块，如果没有则走公共模块，一旦有fw就走到壳子里操作
            if (!PlayerPluginCenterUtils.pluginIsInstalled(context, "android.app.fw")) {
    			// 没有fw模块的情况，直接走公共模块
    			doDownloadAppWithCommonPlat(context, params);
    		} else {
                // This network check applies only on the FW path; the common path above sends
                // without looking at the network. The message string is read from
                // PlayerGlobalStatus.playerGlobalContext, not from context.
                if (NetworkInfoUtils.getAvailableNetworkInfo(context) == null) {
                    ToastUtils.defaultToast(context,PlayerGlobalStatus.playerGlobalContext.getString(R.string.dialog_real_addr));
                } else if (4102 == params.type) {
                    gotoDwonloadCenter(context, params, 
                            "ad_player_tab", act, cupidAdFromPageType);
                } else if (4103 == params.type) {
                    //前贴
                    gotoDwonloadCenter(context, params, 
                            "ad_before_video", act, cupidAdFromPageType);
                } else if (4101 == params.type) {
                    //角标
                    gotoDwonloadCenter(context, params,
                            "ad_subscript", act, cupidAdFromPageType);
                } else if (4104 == params.type) {
                    //暂停广告
                    gotoDwonloadCenter(context, params,
                            "ad_pasue", act, cupidAdFromPageType);
                } else if (4105 == params.type) {
                    gotoDwonloadCenter(context, params,
                            "ad_subscript", act, cupidAdFromPageType);
                } else if (4106 == params.type) {
                    gotoDwonloadCenter(context, params,
                            "ad_subscript", act, cupidAdFromPageType);
                } else if (4107 == params.type) {
                    gotoDwonloadCenter(context, params,
                            "ad_subscript", act, cupidAdFromPageType);
                } else if (params.open_type == 0 && params.type == 0) {
                    /**
                     * open_type 0 且 type 0 表示公共模块下载
                     * */
                    //正常的应用下载
                    doDownloadAppWithCommonPlat(context, params);
                } else {
                    // Any other combination, e.g. type 0 with open_type 1, uses the channel
                    // "noserverid".
                    gotoDwonloadCenter(context, params, 
                            "noserverid", act, cupidAdFromPageType);
                }
            }
            
            // Runs after either branch, including the no-network toast, so the click is reported
            // even when no download started. The id joins partner and ad ids, e.g. 12 and 34 give
            // "12:34".
            if (4096 != params.type) {
                String rseatDlD = params.partner_id + ":" + params.ad_id;
                //传递下载点击
                ClientExBean exBean = new ClientExBean(IClientAction.ACTION_PLAYER_SHOW_DOWNLOAD_STATISTICS);
                Bundle bundle = new Bundle();
                bundle.putString("id", rseatDlD);
                bundle.putInt("slotid", params.slotid);
                exBean.mBundle = bundle;
                ModuleManager.getInstance().getClientModule().sendDataToModule(exBean);
			}
        }
    }

    /**
     * Sends only the link, the ad id as text and the name to the client module's common download
     * action; no other field of params is passed.
     */
    private static void doDownloadAppWithCommonPlat(Context mContext, CupidToAppStoreParams params) {
        ClientExBean bean = new ClientExBean(IClientAction.ACTION_PLAYER_COMMON_DOWNLOAD);
        bean.mContext = mContext;
        Bundle b = new Bundle();
        b.putString("ad_link", params.ad_link);
        b.putString("ad_id", String.valueOf(params.ad_id));
        b.putString("ad_name", params.ad_name);
        bean.mBundle = b;
        ModuleManager.getInstance().getClientModule().sendDataToModule(bean);
    }

    /**
     * 启动FW，传递参数形成下载触发点击；下载链接为空时交给客户端模块处理
     * <p>
     * params 为下载所需要的参数
     * <p>
     * aboutStore 对应渠道
     * <p>
     * act 当前的Activity，可为空
     * */
    private static void gotoDwonloadCenter(Context mContext, CupidToAppStoreParams params, String aboutStore,
    		Activity act, int cupidAdFromPageType) {
        // An empty or null link skips the Game entirely. The client module is asked to open the
        // game center main screen, and aboutStore, act and the page type are not used.
        if(TextUtils.isEmpty(params.ad_link)) {
            ClientExBean bean = new ClientExBean(IClientAction.ACTION_PLAYER_TO_GAME_CENTER_MAIN);
            bean.mContext = mContext;
            ModuleManager.getInstance().getClientModule().sendDataToModule(bean);
        } else {
            // Copies the ad fields onto a Game. app_type is turned into text, and recomType and
            // tunnel carry the FW start parameters.
            Game game = new Game();
            game.qipu_id = params._id;
            game.appName = params.ad_name;
            game.appVersionName = params.pack_version;
            game.appImgaeUrl = params.list_logo;
            game.appDownloadUrl = params.ad_link;
            game.appPackageName = params.pack_name;
            game.appType = String.valueOf(params.app_type);
            game.md5 = params.md5;
            
            //FW启动参数
            game.recomType = params.recomType;
            game.tunnelData = params.tunnel;
            DebugLog.i(TAG, 
            		"Call FW Download: [appName]: ", game.appName,
                    " , [appImgaeUrl]: ", game.appImgaeUrl,
                    " , [appDownloadUrl]: ", game.appDownloadUrl,
                    " , [appPackageName]: ", game.appPackageName,
                    " , [With Activity?]: ", (act == null ? false : true),
                    " , [cupidAdFromPageType]: ", cupidAdFromPageType);
            
            IAdAppDownload adAppDownload = ModuleFetcher.getAdAppDownloadModule();
            // Only the Activity form passes an rpage, e.g. page type 101 gives "half_ply"; without
            // an Activity the page type is dropped.
            if (act != null) {
        		adAppDownload.startDownloadTask(aboutStore, game, getDownloadRpage(cupidAdFromPageType), act);
        	} else {
        		adAppDownload.startDownloadTask(aboutStore, game);
        	}
        }
    }
    
    /**
     * Returns "" for any type not in the map, e.g. 105, so the rpage is never null.
     */
    private static String getDownloadRpage(int cupidAdFromPageType) {
        return fwDownloadRpageMap.containsKey(cupidAdFromPageType) 
                ? fwDownloadRpageMap.get(cupidAdFromPageType) : "";
    }
}
