/*
 * Keeps one process-wide cached network status and answers whether the device is on a 4G mobile
 * network. The single instance reads the status when it is created and registers itself for
 * connectivity-change broadcasts, which overwrite that status. isLTENetwork reads the status again
 * directly when the last direct read is more than 30 seconds old. The receiver stays registered
 * until unRegister is called.
 */
package org.velreren.android.network.share.ipv6.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.growingio.android.sdk.autoburry.VdsAgent;

import org.velreren.android.network.share.ipv6.common.utils.NetworkTypeUtils;

public class IPv6NetworkMonitor extends BroadcastReceiver {
    private static final String TAG = "IPv6NetworkMonitor";

    private static IPv6NetworkMonitor instance = null;
    /**
     * The application context is used for registering and for later reads, so the singleton holds
     * no reference to the caller's own context.
     */
    private Context context;
    private NetworkStatus mCurrentNetworkStatus;

    /**
     * This is 30 seconds in milliseconds, compared against differences of
     * SystemClock.elapsedRealtime().
     */
    private static final long CACHE_EXPIRE_VALUE = 30 * 1000;
    /**
     * It is set only at creation and by the direct refresh in isLTENetwork; broadcasts do not
     * change it.
     */
    private long lastUpdateTimeStamp = 0;

    private IPv6NetworkMonitor(Context context) {
        this.context = context.getApplicationContext();
        this.mCurrentNetworkStatus = NetworkTypeUtils.getNetworkStatusFor4G(context);
        lastUpdateTimeStamp = SystemClock.elapsedRealtime();
    }

    public static IPv6NetworkMonitor getInstance(Context context) {
        // The unlocked check skips the lock once the instance exists. Creation and registration
        // run once, inside the lock.
        if (instance == null) {
            synchronized (IPv6NetworkMonitor.class) {
                if (instance == null) {
                    instance = new IPv6NetworkMonitor(context);
                    instance.register(instance.context);
                }
            }
        }

        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // Broadcasts with other actions are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The timestamp is not reset here, so a direct refresh still happens once 30 seconds
            // have passed since the last one.
            mCurrentNetworkStatus = NetworkTypeUtils.getNetworkStatusFor4G(context);
            DebugLog.d(TAG, "receive CONNECTIVITY_ACTION intent, network status = " + mCurrentNetworkStatus);
        }
    }

    private void register(Context context) {

        // If registration fails, the exception is swallowed and the status changes only through
        // the periodic refresh in isLTENetwork.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(this, intentFilter);
        } catch (Exception exp) {
        }
    }

    public void unRegister(){
        // Unregister failures are swallowed. The instance stays set, so later getInstance calls
        // return this same receiver and do not register it again.
        if(context != null && instance != null){
            try {
                context.unregisterReceiver(this);
            } catch (Exception exp){

            }

        }
    }

    public boolean isLTENetwork() {
        long now = SystemClock.elapsedRealtime();
        // Example: last update at 10,000 ms and now 45,000 ms gives a difference of 35,000, which
        // is over 30,000, so the status is read again.
        if (now - lastUpdateTimeStamp > CACHE_EXPIRE_VALUE) {
            NetworkStatus networkStatus = NetworkTypeUtils.getNetworkStatusFor4G(this.context);
            DebugLog.d(TAG, "actively getNetworkStatus = " + networkStatus);
            // The read happens outside the lock. The check is repeated inside the lock so that
            // only one thread stores its result when several threads refresh at once.
            synchronized (this) {
                if ((now - lastUpdateTimeStamp) > CACHE_EXPIRE_VALUE) {
                    mCurrentNetworkStatus = networkStatus;
                    lastUpdateTimeStamp = now;
                }
            }

        }

        // Logged only in debug builds; end minus now covers the whole call, including any refresh.
        if (DebugLog.debug) {
            long end = SystemClock.elapsedRealtime();
            StringBuilder builder = new StringBuilder();
            builder.append("networkStatus = ").append(mCurrentNetworkStatus)
                    .append(", isLTENetwork cost ").append((end - now)).append(" ms.");
            DebugLog.d(TAG, builder.toString());
        }

        // Only MOBILE_4G counts; every other status returns false.
        return mCurrentNetworkStatus == NetworkStatus.MOBILE_4G;
    }
}
