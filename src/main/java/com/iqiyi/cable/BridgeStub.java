/*
 * Serves method calls that arrive from other processes. Each request names an implementation
 * class, a method, argument values and parameter types. getModuleInstance resolves the target
 * object from the configured ModuleProvider, or else from a per-class instance built with the
 * no-argument constructor and cached. The method is then looked up by its exact parameter types
 * and invoked by reflection. invoke2 returns the wrapped result directly, while invokeForResult
 * replaces the trailing integer id with a callback that sends results to the caller's IPCCallback
 * binder.
 */
package com.iqiyi.cable;

import android.os.RemoteException;
import android.text.TextUtils;

import com.iqiyi.cable.process.CableLog;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通过CableProvider提供给其他进程的Binder服务
 */
class BridgeStub extends IPCable.Stub {
    /**
     * Fallback instances keyed by class name and shared by all calls; each is created once and
     * reused, and none is ever removed.
     */
    private static final Map<String, Object> instances = new ConcurrentHashMap<>();

    static BridgeStub getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static BridgeStub instance = new BridgeStub();
    }

    private BridgeStub() {
    }

    @Override
    public IPCResult invoke2(IPCInvocation ipcInvocation) throws RemoteException {
        IPCResult ipcResult = null;
        // An invalid request yields null, which ProxyHandler.invokeSync turns into the default
        // value for the return type.
        if (!isValidInvocation(ipcInvocation)) {
            return ipcResult;
        }

        String methodName = ipcInvocation.getMethodName();
        String implClass = ipcInvocation.getImplClassName();
        Object[] parameter = ipcInvocation.getArgs();
        Class<?>[] parameterType = ipcInvocation.getParamTypes();
        try {
            Object instance = getModuleInstance(implClass);
            // getMethod needs the exact declared parameter types and finds only public methods;
            // any lookup or invocation error is logged, and null is returned.
            Method method = instance.getClass().getMethod(methodName, parameterType);
            Object result = method.invoke(instance, parameter);
            ipcResult = IPCResult.wrap(result);
        } catch (Exception e) {
            CableLog.error("Bridge", "invoke err %s", e);
        }
        return ipcResult;
    }

    @Override
    public IPCResult invokeForResult(final IPCInvocation ipcInvocation) throws RemoteException {
        if (ipcInvocation.getBinder() != null) {
            final IPCCallback ipcCallback = IPCCallback.Stub.asInterface(ipcInvocation.getBinder());
            if (!isValidInvocation(ipcInvocation)) {
                ipcCallback.onResult(null);
                return null;
            }

            String implClass = ipcInvocation.getImplClassName();
            String methodName = ipcInvocation.getMethodName();
            final String caller = implClass + "." + methodName;
            final Object[] parameter = ipcInvocation.getArgs();
            Class<?>[] parameterType = ipcInvocation.getParamTypes();
            // The calling side put its callback's hash-code id in the last slot, so the cast
            // unboxes that Integer.
            final int id = (int) parameter[parameter.length - 1];
            try {
                Object instance = getModuleInstance(implClass);
                Method method = instance.getClass().getMethod(methodName, parameterType);
                // 替换真正的callback
                parameter[parameter.length - 1] = new ResultCallback() {
                    // Each result the module delivers goes to the caller's IPCCallback, tagged
                    // with the id and "Class.method", so the calling process can match it to the
                    // callback registered under that id; send errors are only logged.
                    @Override
                    public void callback(Object result) {
                        try {
                            ipcCallback.onResult(new CallbackData(id, result, caller));
                        } catch (Exception e) {
                            CableLog.error("Bridge", "callback err %s", e);
                        }
                    }
                };
                // 不需要伪callback
                if (parameterType[parameter.length - 1] != ResultCallback.class) {
                    restoreCallback(parameter);
                }
                Object result = method.invoke(instance, parameter);
                return IPCResult.wrap(result);
            } catch (Exception e) {
                // On failure the caller's callback is still answered once with null, which
                // consumes its pending entry on the calling side.
                CableLog.error("Bridge", "invokeAsync err %s", e);
                ipcCallback.onResult(null);
            }
        } else {
            CableLog.error("Bridge", "isNotAsyncInvocation %s", ipcInvocation);
        }
        return null;
    }

    @Override
    public void invokeOneway(final IPCInvocation ipcInvocation) throws RemoteException {
        // Runs the same path as invokeForResult and discards its returned value.
        invokeForResult(ipcInvocation);
    }

    private void restoreCallback(Object[] parameter) {
        CableConfig.Swapper swapper = CableConfig.getSwapper();
        if (swapper != null) {
            ResultCallback callback = (ResultCallback) parameter[parameter.length - 1];
            parameter[parameter.length - 1] = swapper.swapBack(callback);
        }
    }

    private Object getModuleInstance(String implClass) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        Object instance;
        CableConfig.ModuleProvider moduleProvider = CableConfig.getModuleProvider();
        if (moduleProvider != null) {
            instance = moduleProvider.getModule(implClass);
            if (instance != null) {
                return instance;
            }
        }
        // The check and the creation happen under one lock, so concurrent callers get the same
        // instance for each class.
        synchronized (instances) {
            if (instances.containsKey(implClass)) {
                instance = instances.get(implClass);
            } else {
                // Needs an accessible no-argument constructor; failures propagate to the invoke
                // methods, which log them.
                instance = Class.forName(implClass).newInstance();
                instances.put(implClass, instance);
            }
        }
        return instance;
    }

    private boolean isValidInvocation(IPCInvocation ipcInvocation) {
        if (ipcInvocation == null) {
            CableLog.debug("Bridge", "invocation null");
            return false;
        }
        if (ipcInvocation.getImplClassName() == null) {
            CableLog.debug("Bridge", "mImplClass null");
            return false;
        }
        if (TextUtils.isEmpty(ipcInvocation.getMethodName())) {
            CableLog.debug("Bridge", "mMethodName null");
            return false;
        }
        return true;
    }
}
