/*
 * Client-side singleton that binds a non-host process to HostService and forwards requests through
 * the resulting ModuleManagerAidl proxy. mAidl and mAidlConn are set together in
 * onServiceConnected and cleared together on disconnect, binder death or disConnectHostProcess,
 * and both being non-null is what counts as connected. A death recipient linked on each connection
 * rebinds a limited number of times. While no proxy is held, sendDataToModule does nothing and
 * getDataFromModule returns null, so callers should connect first and wait for the listener.
 */
package org.velreren.video.module.icommunication.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;

/**
 * 辅助类，对客户端提供一层API，实质上封装通过IPC调用aidl的方法。
 *
 */
public class HostServiceManager {

    private static final String TAG = "BaseCommunication";
    /**
     * Upper bound on automatic rebinds after host death. It is public and mutable, so it can be
     * changed before a death occurs.
     */
    public static int sMaxReconnectTimes = 5;
    /**
     * Nothing in this class resets this counter, so the limit covers the whole life of the
     * singleton, not each connection.
     */
    private int                            mCurrentRetryTimes = 0;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization runs that creation once.
     */
    private static class HostServiceManagerHolder {
        private static final HostServiceManager INSTANCE = new HostServiceManager();
    }

    /**
     * 单例方法
     */
    public static HostServiceManager getInstance() {
        return HostServiceManagerHolder.INSTANCE;
    }


    private ModuleManagerAidl mAidl     = null;
    private ServiceConnection mAidlConn = null;


    /**
     * 判断是否已经连接到host服务
     */
    public boolean checkHostServiceContected() {
        return mAidl != null && mAidlConn != null;
    }

    /**
     * 通过IPC，连接到Module管理器的Host进程。
     *
     * @param mListener
     */
    public void connectToHostProcess(IBindHostServiceListener mListener) {
        // The host process binds to nothing because it serves requests itself. An existing
        // connection also skips binding, and in that case the listener is not called.
        if (!ModuleManager.getInstance().isHostProcess() && !checkHostServiceContected()) {
            bindToHostProcess(mListener);
        }
    }

    /**
     * 断开连接
     */
    public void disConnectHostProcess() {
        if (mAidl != null && mAidlConn != null) {
            ModuleManager.getInstance().getGlobalContext().unbindService(mAidlConn);
            mAidl = null;
            mAidlConn = null;
        }
    }


    /**
     * 添加死亡监听
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {

            LogUtils.v(TAG, "bindToHostProcess host process die...");
            // 解除绑定，并且进行重新连接
            if (mAidl != null) {
                // Unlinks this recipient from the dead binder before the references are dropped.
                mAidl.asBinder().unlinkToDeath(this, 0);// host进程死掉了，解除绑定
            }
            mAidl = null;
            mAidlConn = null;

            // With the default limit of 5, deaths one to five each trigger a rebind as the counter
            // goes 1 to 5, and a sixth death leaves the client disconnected.
            if (mCurrentRetryTimes < sMaxReconnectTimes) {// 重试，只有有限的重试次数
                mCurrentRetryTimes++;
                LogUtils.v(TAG, "bindToHostProcess host process die, try to reconnect to host service, retry_time=", mCurrentRetryTimes);
                // The rebind passes a null listener, so the original caller is not notified again.
                bindToHostProcess(null);
            }
        }
    };

    private void bindToHostProcess(final IBindHostServiceListener mListener) {
        if (LogUtils.isDebug()) {
            LogUtils.v(TAG, "bindToHostProcess and processName:",
                    ModuleManager.getInstance().getProcessName());
        }
        Context context = ModuleManager.getInstance().getGlobalContext();
        // With no context, the problem is reported through APMUtils, no binding happens and the
        // listener never fires.
        if (context == null) {
            APMUtils.reportBizException(new RuntimeException("context is null"), "HostServiceManager#bindToHostProcess");
        } else {
            Intent mIntent = new Intent(context, HostService.class);
            ServiceConnection mConn = new ServiceConnection() {

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtils.v(TAG, "bindToHostProcess->onServiceDisconnected..");
                    // Unbinding here stops this connection object from being reused; clearing both
                    // fields marks the client as disconnected.
                    ModuleManager.getInstance().getGlobalContext().unbindService(this);
                    mAidl = null;
                    mAidlConn = null;
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtils.v(TAG, "bindToHostProcess->onServiceConnected..");
                    // Fields are set before the listener runs, so the listener can send requests
                    // at once.
                    mAidl = ModuleManagerAidl.Stub.asInterface(service);
                    mAidlConn = this;

                    if (mListener != null) {
                        mListener.onSuccess();
                    }

                    try {
                        // If the binder is already dead, linkToDeath throws, the exception is
                        // logged, and no automatic reconnect is armed.
                        service.linkToDeath(mDeathRecipient, 0);
                    } catch (RemoteException e) {
                        LogUtils.e(TAG, "error=", e);
                    }

                }
            };
            // 建立连接
            try {
                // startService before bindService keeps the service running as a started service,
                // independent of this binding.
                ModuleManager.getInstance().getGlobalContext().startService(mIntent);
                ModuleManager.getInstance().getGlobalContext()
                        .bindService(mIntent, mConn, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                // Any exception from starting or binding is only logged. No connection results and
                // the listener is not called.
                LogUtils.e(TAG, "error=", e);
            }
        }
    }


    /**
     * 通过Aidl发送数据请求到Host Service进行处理
     */
    public synchronized <V extends ModuleBean> void sendDataToModule(IPCRequest<V> request) {
        // Both request methods share the instance lock, so calls are serialized. The field is read
        // once into a local, so a clear by binderDied or onServiceDisconnected between the check
        // and the call cannot cause a NullPointerException.
        ModuleManagerAidl aidl = mAidl;
        if (aidl != null) {
            LogUtils.d(TAG, "sendDataToModule, IPC request=", request);
            try {
                aidl.sendDataToModule(request);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "sendDataToModule IPC failed ! error=", e);
            }
        }
    }

    /**
     * 通过Aidl发送数据请求到Host Service进行处理
     *
     * @param request
     */
    public synchronized <V extends ModuleBean> IPCResponse getDataFromModule(IPCRequest<V> request) {
        ModuleManagerAidl aidl = mAidl;
        if (aidl != null) {
            LogUtils.d(TAG, "getDataFromModule, IPC request=", request);
            try {
                // Blocks the calling thread until the host returns.
                return aidl.getDataFromModule(request);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "getDataFromModule IPC failed ! error=", e);
            }
        }
        // null covers both the not-connected case and a failed IPC; callers cannot tell them
        // apart.
        return null;
    }


    /**
     * onSuccess is called from onServiceConnected, which Android delivers on the main thread.
     */
    public interface IBindHostServiceListener {
        void onSuccess();
    }
}
