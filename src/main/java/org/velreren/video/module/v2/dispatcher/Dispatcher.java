/*
 * In the process that owns a module, each call resolves the request's bean to an ICommunication
 * module through ModuleCenter and passes the bean on. Asynchronous sends return the module's
 * result or error through the caller's CallbackAidl, wrapped in an IPCResponse; synchronous gets
 * wrap the module's return value in an IPCResponse and return it at once.
 */
package org.velreren.video.module.v2.dispatcher;

import android.os.RemoteException;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.internal.ModuleCenter;
import org.velreren.video.module.v2.ipc.CallbackAidl;
import org.velreren.video.module.v2.ipc.IPCRequest;
import org.velreren.video.module.v2.ipc.IPCResponse;
import org.velreren.video.module.v2.ipc.ModuleManagerAidl;

/**
 * Receiving end of MM v2 cross-process calls, handed out by DispatcherProvider. A request's bean
 * names its target module; the module registered under that name in this process handles it.
 */
public class Dispatcher extends ModuleManagerAidl.Stub {
    private static final String TAG = "MMV2_Dispatcher";
    private static final Dispatcher INSTANCE = new Dispatcher();

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Throws IllegalArgumentException when the bean is null, nothing is registered under its name,
     * or the module is not an ICommunication, so a call fails before any module is touched.
     */
    private ICommunication findModule(ModuleBean bean) {
        Object module = bean != null ? ModuleCenter.getInstance().getModule(bean.getModuleName()) : null;
        if (module instanceof ICommunication) {
            return (ICommunication) module;
        }
        throw new IllegalArgumentException("no module for " + (bean != null ? bean.getModuleName() : null));
    }

    @Override
    public void sendDataToModule(IPCRequest request) throws RemoteException {
        // A request without a callback binder gives null here, and reply then sends nothing.
        final CallbackAidl callback = CallbackAidl.Stub.asInterface(request.getCallback());
        findModule(request.getModuleBean()).sendDataToModule(request.getModuleBean(), new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                reply(callback, result, true);
            }

            @Override
            public void onFail(Object error) {
                reply(callback, error, false);
            }
        });
    }

    @Override
    public IPCResponse getDataFromModule(IPCRequest request) throws RemoteException {
        IPCResponse<Object> response = new IPCResponse<>();
        // Runs on the binder thread that took the call, so the module must answer synchronously;
        // its value becomes the response data.
        response.setData(findModule(request.getModuleBean()).getDataFromModule(request.getModuleBean()));
        return response;
    }

    private static void reply(CallbackAidl callback, Object data, boolean success) {
        if (callback == null) {
            return;
        }
        IPCResponse<Object> response = new IPCResponse<>();
        response.setData(data);
        try {
            if (success) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        } catch (RemoteException e) {
            LogUtils.e(TAG, "error=", e);
        }
    }
}
