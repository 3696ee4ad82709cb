/*
 * Lazily created singleton that asks the traffic module for the deliver traffic type, returning
 * the empty string whenever the module or its answer is missing. The holder class defers
 * construction until getInstance is first called, and class initialization makes that creation
 * happen once.
 */
package org.velreren.android.coreplayer.utils;

import android.text.TextUtils;

import org.velreren.video.module.action.traffic.ITrafficAction;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.traffic.exbean.TrafficExBean;

public class CorePlayerVideoTrafficUtil {
    private ICommunication<TrafficExBean> mTrafficModule;

    private static class VideoTrafficUtilHolder {
        private static final CorePlayerVideoTrafficUtil instance = new CorePlayerVideoTrafficUtil();

        private VideoTrafficUtilHolder() {
        }
    }

    private CorePlayerVideoTrafficUtil() {
        if (this.mTrafficModule == null) {
            this.mTrafficModule = ModuleManager.getInstance().getTrafficModule();
        }
    }

    public String getDeliverTrafficType() {
        // The module is looked up again if the constructor got null, so a module registered later
        // is still picked up. A null or empty reply is normalised to "".
        if (this.mTrafficModule == null) {
            this.mTrafficModule = ModuleManager.getInstance().getTrafficModule();
        }
        ICommunication<TrafficExBean> iCommunication = this.mTrafficModule;
        if (iCommunication == null) {
            return "";
        }
        String dataFromModule = (String) iCommunication.getDataFromModule(new TrafficExBean(ITrafficAction.ACTION_TRAFFIC_GET_DELIVER_TRAFFIC_TYPE));
        if (TextUtils.isEmpty(dataFromModule)) {
            dataFromModule = "";
        }
        return dataFromModule;
    }

    public static CorePlayerVideoTrafficUtil getInstance() {
        return VideoTrafficUtilHolder.instance;
    }
}
