/*
 * Creates one NetDoctorManager lazily, builds a SolleTorConnector at most once, and on each
 * initNetDoctor call passes it the device ids from QyContext and the user id when logged in.
 */
package org.velreren.android.coreplayer.bigcore;

import android.content.Context;

import com.solletor.SolleTorConnector;
import com.solletor.PlatformType;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.context.QyContext;

public class NetDoctorManager {

    public static final String TAG = "NetDoctorManager";

    /**
     * Volatile together with the second null check inside the class lock lets concurrent first
     * calls create only one instance.
     */
    private static volatile NetDoctorManager _instance;
    private SolleTorConnector connector;
    private boolean isLoadSuccess = false;

    private NetDoctorManager() {

    }


    public static NetDoctorManager getInstance() {

        if (_instance == null) {
            synchronized (NetDoctorManager.class) {
                if (_instance == null) {
                    _instance = new NetDoctorManager();
                }
            }
        }
        return _instance;
    }
    
    public void initNetDoctor(String appKey, Context context) {

        DebugLog.v(TAG, "initNetDoctor method : ");
        // A constructor that throws leaves connector null and isLoadSuccess false, so the next
        // call tries again.
        if (connector == null) {

            try {
                connector = new SolleTorConnector(appKey);
                isLoadSuccess = true;
                DebugLog.v(TAG, "initNetDoctor method : success");
            } catch (Exception e) {
                isLoadSuccess = false;
                DebugLog.v(TAG, "initNetDoctor method : fail");
            }
        }

        // Stays empty unless PlayerPassportUtils reports a login.
        String uid = "";

        if (PlayerPassportUtils.isLogin()) {
            uid = PlayerPassportUtils.getUserId();

        }
        // Once creation has succeeded, initialization is repeated on every call.
        if (isLoadSuccess) {
            String sdkVersion = "";
            connector.initNetDoctor(PlayerGlobalStatus.playerGlobalContext,
                    QyContext.getQiyiId(context), QyContext.getQiyiIdV2(context),
                    uid, PlatformType.TYPE_ANDROID, sdkVersion);
        }

    }
}
