/*
 * Claims entries whose numeric biz_id lies between 1 and 99, excluding 7 and 13, or equals 107,
 * and asks the plugin center in the host process to start the plugin named by biz_plugin, passing
 * the jump url and the caller's extras.
 */
package org.velreren.video.router.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.velreren.video.module.action.plugincenter.IPluginCenterAction;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;
import org.velreren.video.router.registry.RegistryBean;
import org.velreren.video.router.utils.StringUtils;

public class PluginRouter implements IBizRouter {

    @Override
    public boolean check(RegistryBean bean) {
        if (bean != null) {
            int bizId = StringUtils.parseInt(bean.biz_id);
            // Worked cases: "5" passes; "7" and "13" fail (13 is VRAppRouter's id); "100" and
            // "104" fail; "107" passes.
            return (bizId > 0 && bizId < 100 && bizId != 7 && bizId != 13) || 107 == bizId;
        }
        return false;
    }

    @Override
    public void dispatch(Context context, RegistryBean bean, String url, Bundle bundle) {
        if (bean != null) {
            Intent intent = new Intent();
            intent.putExtra("plugin_id", bean.biz_plugin);
            intent.putExtra("plugin_intent_jump_extra", url);
            // Bundle extras are merged after the two named extras, so a bundle key "plugin_id"
            // would overwrite the value set above.
            intent.putExtras(bundle);

            ICommunication plugin = ModuleManager.getInstance().getPluginCenterModule();
            PluginCenterExBean exBean = PluginCenterExBean.obtain(IPluginCenterAction.ACTION_PLUGINCENTER_START_PLUGIN);
            exBean.startIntent = intent;
            exBean.mContext = context;
            plugin.sendDataToHostProcessModule(exBean);
        }
    }
}
