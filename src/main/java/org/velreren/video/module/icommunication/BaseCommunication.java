/*
 * Supplies defaults so a module mainly provides getModuleName and overrides the local calls it
 * handles. Until overridden, local reads answer null and the two-argument local send does nothing.
 * Host-process calls wrap the bean and this module's name in an IPCRequest and pass it to
 * HostServiceManager, so the host side can address the module of the same name.
 */
package org.velreren.video.module.icommunication;

import org.velreren.video.module.icommunication.ipc.HostServiceManager;
import org.velreren.video.module.icommunication.ipc.IPCRequest;
import org.velreren.video.module.icommunication.ipc.IPCResponse;
import org.velreren.video.module.icommunication.ipc.aidl.AidlCallBack;

/**
 * ICommunication的基础实现：单参数的sendDataToModule转给带回调的版本，事件注册转给ModuleManager。
 */
public abstract class BaseCommunication<T extends ModuleBean> implements ICommunication<T> {

    @Override
    public <V> V getDataFromModule(T moduleBean) {
        return null;
    }

    @Override
    public void sendDataToModule(T moduleBean) {
        sendDataToModule(moduleBean, null);
    }

    @Override
    public <V> void sendDataToModule(T moduleBean, Callback<V> callback) {
    }

    @Override
    public <V> V getDataFromHostProcessModule(T moduleBean) {
        IPCResponse response = HostServiceManager.getInstance()
                .getDataFromModule(new IPCRequest<>(moduleBean, getModuleName()));
        if (response == null) {
            return null;
        }
        // The response reports whether its payload came as a Parcelable or a Serializable. The
        // cast to V is unchecked, so a wrong type argument fails only where the caller uses the
        // value.
        return (V) (response.isParceType() ? response.getParcelData() : response.getSerializeableData());
    }

    @Override
    public void sendDataToHostProcessModule(T moduleBean) {
        sendDataToHostProcessModule(moduleBean, null);
    }

    @Override
    public <V> void sendDataToHostProcessModule(T moduleBean, Callback<V> callback) {
        IPCRequest<T> request = new IPCRequest<>(moduleBean, getModuleName());
        // With no callback, no AidlCallBack is attached. The one-argument overload takes this
        // path.
        if (callback != null) {
            AidlCallBack<V> aidlCallBack = new AidlCallBack<>();
            aidlCallBack.setCallback(callback);
            request.setCallbackAidl(aidlCallBack);
        }
        HostServiceManager.getInstance().sendDataToModule(request);
    }

    /**
     * 注册事件：ModuleManager.notifyEvent(event)时，以action类构造的bean投递到moduleName对应的模块
     */
    protected void registerEvent(int event, String moduleName, Class<? extends ModuleBean> action) {
        ModuleManager.getInstance().registerEvent(event, moduleName, action);
    }
}
