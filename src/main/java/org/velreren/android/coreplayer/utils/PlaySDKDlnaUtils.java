/*
 * Sends requests to the module that ModuleManager registers as the DLAN module, tagging each
 * request bean with the caller's hash code. isDlanModel asks whether that caller is in DLAN mode;
 * setDatacenterData pushes episode data. When no module is registered, the query answers false and
 * the data is not sent.
 */
package org.velreren.android.coreplayer.utils;

import android.os.Bundle;

import org.velreren.video.dlanmodule.DlanExBean;
import org.velreren.video.module.action.dlan.IDlanAction;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class PlaySDKDlnaUtils {
    
    /**
     * The module's reply is cast to Boolean, and a null reply counts as false.
     */
    public static boolean isDlanModel(int hashCode) {
        ICommunication playerDlanModule = ModuleManager.getInstance().getDlanModule();
        DlanExBean dlanExBean = DlanExBean.obtain(IDlanAction.ACTION_GET_IS_DLAN);
        dlanExBean.setmHashCode(hashCode);
        boolean isDlanModel = false;
        if(null != playerDlanModule){
            Boolean isDlanBoolean = (Boolean) playerDlanModule.getDataFromModule(dlanExBean);
            if(null != isDlanBoolean){
                isDlanModel =  isDlanBoolean.booleanValue();
            }
        }
        return isDlanModel;
    }
    
    public static void setDatacenterData(String TvYear, int mVideoOrder,
            String mNextTvId,int hashcode) {
        ICommunication mDlanModule = ModuleManager.getInstance()
                .getDlanModule();
        DlanExBean mBean = DlanExBean.obtain(IDlanAction.ACTION_SET_DATA);
        mBean.setmHashCode(hashcode);
        // The bundle and bean are built even when no module is registered; sending happens only
        // inside the null check below.
        Bundle bundle = new Bundle();
        bundle.putString("mTvYear", TvYear);
        bundle.putInt("mVideoOrder", mVideoOrder);
        bundle.putString("mNextTvId", mNextTvId);
        mBean.setBundle(bundle);
        if (null != mDlanModule) {
            mDlanModule.sendDataToModule(mBean);
        }
    }
}
