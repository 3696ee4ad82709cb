/*
 * Connects the player to the plugin center and client modules obtained from ModuleManager. Each
 * call wraps its inputs in an exbean tagged with an action constant. Commands are sent one-way,
 * while queries read an Object result and unbox it, using a default when it is null. The three
 * public helpers at the end choose between handling the bean in the current process and relaying
 * it to the host process, and several commands go through them. openMineFragmentRNPage instead
 * hands a JSON request to ActivityRouter.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.video.module.action.homepage.IClientAction;
import org.velreren.video.module.action.plugincenter.IPluginCenterAction;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;
import org.velreren.video.router.router.ActivityRouter;

public class PlayerPluginCenterUtils {
    private static final String TAG = "PlayerPluginCenterUtils";

    /**
     * 检测插件是否安装
     */
    public static boolean pluginIsInstalled(Context context,String packageName) {
       PluginCenterExBean exbean1 = PluginCenterExBean.obtain(IPluginCenterAction.ACTION_PLUGINCENTER_IS_PLUGIN_INSTALLED);
        exbean1.packageName = packageName;
        Object data = getDataFromPluginCenterModule(exbean1);
        // Goes through getDataFromPluginCenterModule, so the query is relayed to the host when
        // called elsewhere. A null answer reads as not installed; any other answer is cast to
        // Boolean.
        return data == null ? false : (Boolean) data;
    }



    /**
     * 获取插件大小
     */
    public static long getPluginSize(Context context, String packageName) {
        PluginCenterExBean exBean = PluginCenterExBean.obtain(IPluginCenterAction.ACTION_PLUGINCENTER_GET_PLUGIN_PACKAGE_SIZE);
        exBean.packageName = packageName;
        // Queries the plugin center module of the current process directly, without the
        // host-process relay. A null answer gives 0, and a non-null one is unboxed as Long.
        Object data = ModuleManager.getInstance().getPluginCenterModule().getDataFromModule(exBean);
        return data == null ? 0L : (Long) data;
    }



    /**
     * 获取插件是否有离线包
     */
    public static boolean isPluginHasOffline(Context context,String packageName) {
        PluginCenterExBean exBean = PluginCenterExBean.obtain(IPluginCenterAction.ACTION_PLUGINCENTER_IS_PLUGIN_OFFLINE);
        exBean.packageName = packageName;
        Object data = ModuleManager.getInstance().getPluginCenterModule().getDataFromModule(exBean);
        // Uses the same direct, current-process query as getPluginSize; null maps to false.
        return data == null ? false : (Boolean) data;
    }



    /**
     * 加载插件
     */
    public static void loadPlugin(Context context,String packageName) {
        PluginCenterExBean exbean = PluginCenterExBean.obtain(IPluginCenterAction.ACTION_PLUGINCENTER_DOWNLOAD_PLUGIN);
        exbean.packageName = packageName;
        // One-way call: the download action goes straight to this process's plugin center module,
        // and nothing is returned.
        ModuleManager.getInstance().getPluginCenterModule().sendDataToModule(exbean);
    }



    public static void registerObserverForPlugin(PlayerToPluginParams params) {
        ClientExBean exbean = new ClientExBean(IClientAction.ACTION_PLAYER_REGISTER_OBSERVER_FOR_PLUGIN);
        Bundle mBundle = new Bundle();
        // putSerializable stores params under the key "params". The client module of the current
        // process receives the bean, without the host relay.
        mBundle.putSerializable("params", params);
        exbean.mBundle = mBundle;
        ModuleManager.getInstance().getClientModule().sendDataToModule(exbean);
    }



    public static void launchPluginWithIntent(Context mContext, Intent startIntent) {
        PluginCenterExBean exBean = PluginCenterExBean.obtain(IPluginCenterAction.ACTION_PLUGINCENTER_START_PLUGIN);
        exBean.mContext = mContext;
        exBean.startIntent = startIntent;
        sendDataToPluginCenterModule(exBean);
    }



    public static void launchPluginWithScheme(Context mContext, String scheme_url) {
        PluginCenterExBean exBean = PluginCenterExBean.obtain(IPluginCenterAction.ACTION_GO_TO_PLUGIN_BY_SCHEME);
        exBean.mContext = mContext;
        exBean.sValue1 = scheme_url;
        sendDataToPluginCenterModule(exBean);
    }



    /**
     * 打开广告注册插件
     */
    public static void jumpToPluginWithAdRegistration(Context mContext, String pluginName, String bizParams,
            HashMap<String, String> params) {
        DebugLog.log(TAG, "jumpToPluginWithAdRegistration() ### pluginName:  ",pluginName," ;bizParams: ",bizParams);
        PluginCenterExBean exBean = PluginCenterExBean.obtain(IPluginCenterAction.ACTION_GO_TO_PLUGIN_BY_REG);
        exBean.mContext = mContext;
        exBean.packageName = pluginName;
        exBean.sValue2 = bizParams;
        Bundle bundle = new Bundle();
        // A null map still yields an empty Bundle, so the bean always carries one. Each entry is
        // copied as a String under its own key.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        exBean.setBundle(bundle);
        sendDataToPluginCenterModule(exBean);
    }
    
    public static void openMineFragmentRNPage(Context context) {
		//路由启动 RN 页面
    	 JSONObject mJSONObjectLevelThree = new JSONObject();       
    	 JSONObject mJSONObjectLevelOne = new JSONObject();	    
    	try {   		
			mJSONObjectLevelThree.put("biz_dynamic_params", "type=fragment&sub=mine");
			mJSONObjectLevelThree.put("biz_sub_id", "3");
			
			mJSONObjectLevelOne.put("biz_id", "113");

			mJSONObjectLevelOne.put("biz_plugin", "qiyimp");
			mJSONObjectLevelOne.put("biz_params", mJSONObjectLevelThree);	
			
			ActivityRouter.getInstance().start(context, mJSONObjectLevelOne.toString());
			
		} catch (JSONException e) {
			// A JSONException only prints the stack trace, and no page is opened.
			e.printStackTrace();
		}
		
	}

	public static void playerCoorperationWithShow(Context mContext,String url,String block) {
        ClientExBean exbean = new ClientExBean(IClientAction.ACTION_PLAYER_TO_SHOW);
        exbean.mContext = mContext;
        Bundle mBundle = new Bundle();
        // url and block travel in the bundle under those key names.
        mBundle.putString("url", url);
        mBundle.putString("block", block);
        exbean.mBundle = mBundle;
        sendDataToClientModule(exbean);
    }

    
    
    /**
     * 消息告知主进程执行数据处理,不需要数据返回
     */
    public static void sendDataToClientModule(ClientExBean exbean){
        // One-way dispatch: in the host process the client module handles the bean directly;
        // elsewhere the bean is relayed to the host. Nothing is returned.
        if (ModuleManager.getInstance().isHostProcess()) {
            ModuleManager.getInstance().getClientModule().sendDataToModule(exbean);
        } else {
            ModuleManager.getInstance().getClientModule().sendDataToHostProcessModule(exbean);
        }
    }
    /**
     * 消息由主进程执行数据处理 不需要数据返回
     */
    public static void sendDataToPluginCenterModule(PluginCenterExBean exBean) {
        if (ModuleManager.getInstance().isHostProcess()) {
            ModuleManager.getInstance().getPluginCenterModule().sendDataToModule(exBean);
        } else {
            ModuleManager.getInstance().getPluginCenterModule().sendDataToHostProcessModule(exBean);
        }
    }
    /**消息告知主进程,执行数据处理,需要返回数据结果
     */
    public static Object getDataFromPluginCenterModule(PluginCenterExBean exBean) {
        // Unlike the two send helpers, this one returns the module's answer, which may be null.
        // Callers such as pluginIsInstalled map null to a default.
        return ModuleManager.getInstance().isHostProcess()
                ? ModuleManager.getInstance().getPluginCenterModule().getDataFromModule(exBean)
                : ModuleManager.getInstance().getPluginCenterModule().getDataFromHostProcessModule(exBean);
    }




}
