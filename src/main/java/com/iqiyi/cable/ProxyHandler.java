/*
 * Backs each Cable proxy by sending every interface call to the target process as an IPCInvocation
 * over the IPCable binder. The binder comes from a static per-process cache or from a query to
 * that process's CableProvider. A call whose last argument is, or a Swapper turns into, a
 * ResultCallback goes the asynchronous way: the callback is stored under its hash code, that id
 * travels in its place, and results return through CallbackStub to dispatchCallback. When the
 * process, the binder or the call fails, the method returns CableConfig's default value. The async
 * failures detected here (no process, no binder, a thrown exception) also answer the stored
 * callback with a default.
 */
package com.iqiyi.cable;

import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.iqiyi.cable.process.CableLog;
import com.iqiyi.cable.process.MainThread;
import com.iqiyi.cable.process.ProcessUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代理的反射Handler
 */
class ProxyHandler implements InvocationHandler {
    /**
     * 进程名
     */
    private final String processName;
    /**
     * 模块类名
     */
    private final String className;

    ProxyHandler(String processName, String className) {
        this.processName = processName;
        this.className = className;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] parameters) throws Throwable {
        // hasCallback may replace the last argument in place, so it must run before either path
        // reads the parameters.
        boolean hasCallback = hasCallback(parameters);
        if (hasCallback) {
            return invokeAsync(method, parameters);
        }
        return invokeSync(method, parameters);
    }

    private boolean hasCallback(Object[] parameters) {
        if (parameters != null && parameters.length > 0) {
            // The swap runs first, so a foreign callback type converted by the Swapper counts as a
            // ResultCallback.
            swapCallback(parameters); // 替换真正的callback
            return parameters[parameters.length - 1] instanceof ResultCallback;
        }
        return false;
    }

    private void swapCallback(Object[] parameters) {
        CableConfig.Swapper swapper = CableConfig.getSwapper();
        if (swapper != null) {
            // A Swapper that returns null leaves the argument untouched.
            ResultCallback callback = swapper.swap(parameters[parameters.length - 1]);
            if (callback != null) {
                parameters[parameters.length - 1] = callback;
            }
        }
    }

    private Object invokeAsync(Method method, Object[] parameters) {
        String simpleName = method.getName();
        String caller = className + "." + simpleName;
        CableLog.info("Handler", "invokeAsync " + caller);
        ResultCallback callback = (ResultCallback) parameters[parameters.length - 1];
        // Callbacks with equal hash codes share one list entry, and each result removes the
        // oldest, so they are answered in registration order.
        int id = callback.hashCode();
        // 因为异步执行, 所以只能用hashCode作为标记缓存起来
        putCallback(id, callback);

        // A cached binder skips both the liveness check and the provider query.
        IBinder binder = getCachedBinder();
        if (binder == null) {
            // 按调用模式或进程存活状态决定是否通过CableProvider获取binder
            if (shouldUseRemote(processName) || ProcessUtils.isProcessRunning(Cable.getContext(), processName)) {
                binder = fetchBinder();
            } else {
                // 目标进程未运行, 直接返回默认值
                CableLog.info("Handler", "invokeAsync process not alive, %s", processName);
                dispatchCallback(id, null, caller);
                return defaultValue(method.getReturnType());
            }
        }

        if (binder == null) {
            CableLog.info("Handler", "invokeAsync binder null, %s", processName);
            dispatchCallback(id, null, caller);
            return defaultValue(method.getReturnType());
        } else {
            IPCable cach = IPCable.Stub.asInterface(binder);
            parameters[parameters.length - 1] = id; // 用id代替callback后发给真正进程执行

            IPCInvocation invocation = IPCInvocation.obtain(className, simpleName, parameters,
                    method.getParameterTypes(), CallbackStub.getInstance());

            // In one-way mode the method's own return value is discarded and null is returned;
            // results reach only the callback.
            boolean oneway = CableConfig.getInstance().isOneway();
            try {
                if (oneway) {
                    cach.invokeOneway(invocation);
                } else {
                    IPCResult invocationResult = cach.invokeForResult(invocation);
                    if (invocationResult == null) {
                        CableLog.debug("Handler", "Async invocationResult null, %s", caller);
                        return defaultValue(method.getReturnType());
                    }
                    return invocationResult.getValue();
                }
            } catch (Exception e) {
                CableLog.error("Handler", "invokeAsync err %s\n%s", e, invocation);
                dispatchCallback(id, null, caller);
            } finally {
                // Runs on every path, including the early returns above, so recycle always follows
                // obtain.
                invocation.recycle();
            }

            if (oneway) {
                return null;
            } else {
                return defaultValue(method.getReturnType());
            }
        }
    }

    // 为true时不检查进程是否存活, 直接通过CableProvider获取binder
    private boolean shouldUseRemote(String caller) {
        boolean shouldUseRemote;
        // Example: with call mode 1, a call to the main package process queries the provider
        // directly, while a call to "pkg:push" first checks whether that process is running.
        switch (CableConfig.getInstance().getCallMode()) {
            case 1:
                shouldUseRemote = ProcessUtils.isPackageName(Cable.getContext(), caller);
                break;
            case 2:
                shouldUseRemote = !ProcessUtils.isPackageName(Cable.getContext(), caller);
                break;
            case 3:
                shouldUseRemote = false;
                break;
            default:
                shouldUseRemote = true;
                break;
        }
        return shouldUseRemote;
    }

    /**
     * Reads the type argument of the first generic interface of the callback's class. An anonymous
     * ResultCallback<List<String>> gives List.class, and ResultCallback<String> gives
     * String.class. A raw or non-generic implementation gives Object.class, whose default value is
     * null.
     */
    private static Class<?> resolveCallbackType(ResultCallback callback) {
        Type[] genericInterfaces = callback.getClass().getGenericInterfaces();
        if (genericInterfaces != null && genericInterfaces.length > 0 && genericInterfaces[0] instanceof ParameterizedType) {
            Type[] actualTypeArguments = ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments();
            if (actualTypeArguments != null && actualTypeArguments.length > 0) {
                if (actualTypeArguments[0] instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) actualTypeArguments[0]).getRawType();
                } else {
                    return (Class<?>) actualTypeArguments[0];
                }
            } else {
                return Object.class;
            }
        } else {
            return Object.class;
        }
    }


    //当前进程(或本进程)所有的Callback
    private static final SparseArray<List<ResultCallback>> callbacks = new SparseArray<>();

    /**
     * Callbacks are kept by hash code, with one list per key for callbacks that collide or are
     * registered repeatedly. The table is guarded by synchronizing on the array itself.
     */
    private static void putCallback(int id, ResultCallback callback) {
        synchronized (callbacks) {
            List<ResultCallback> list = callbacks.get(id);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(id, list);
            }
            list.add(callback);
        }
    }

    private static ResultCallback takeCallback(int id) {
        synchronized (callbacks) {
            List<ResultCallback> list = callbacks.get(id);
            ResultCallback callback;
            // An unknown id gives null; the entry is removed once its list empties, so finished
            // ids don't accumulate.
            if (list == null || list.isEmpty()) {
                callback = null;
            } else {
                callback = list.remove(0);
                if (list.isEmpty()) {
                    callbacks.remove(id);
                }
            }
            return callback;
        }
    }

    /**
     * Each call consumes one registered callback, so a second result for the same id finds
     * nothing, unless another callback was registered, and is only logged.
     */
    static void dispatchCallback(int id, Object result, String caller) {
        final ResultCallback callback = takeCallback(id);
        if (callback != null) {
            // A null result, from a failed call or a null return, becomes the default for the
            // callback's resolved type, e.g. "" for ResultCallback<String>.
            if (result == null) {
                Class<?> returnType = resolveCallbackType(callback);
                Object value = defaultValue(returnType);
                result = value;
            }
            final Object resultValue = result;
            if (CableConfig.getInstance().isCallbackOnMain()) {
                //确保回调函数是在主UI线程执行
                if (MainThread.isMainThread()) {
                    callback.callback(resultValue);
                } else {
                        MainThread.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.callback(resultValue);
                            }
                        });
                }
            } else {
                callback.callback(resultValue);
            }
        } else {
            CableLog.error("Handler", "mCallback null %s", caller);
        }
    }

    private Object invokeSync(Method method, Object[] parameters) {
        IBinder binder = getCachedBinder();
        if (binder == null) {
            // Same binder lookup as invokeAsync, but with no callback there is nothing to answer
            // when the process isn't running.
            if (shouldUseRemote(processName) || ProcessUtils.isProcessRunning(Cable.getContext(), processName)) {
                binder = fetchBinder();
            } else {
                CableLog.info("Handler", "invokeSync process not alive, %s", processName);
                return defaultValue(method.getReturnType());
            }
        }

        Object result;
        if (binder == null) {
            CableLog.info("Handler", "invokeSync binder null, %s", processName);
            result = defaultValue(method.getReturnType());
        } else {
            String simpleName = method.getName();
            String caller = className + "." + simpleName;
            CableLog.info("Handler", "invokeSync " + caller);
            IPCable cache = IPCable.Stub.asInterface(binder);

            IPCInvocation invocation = IPCInvocation.obtain(className, simpleName, parameters, method.getParameterTypes());
            try {
                IPCResult invocationResult = cache.invoke2(invocation);
                // BridgeStub returns null for invalid requests and reflective errors; both become
                // the return type's default.
                if (invocationResult == null) {
                    CableLog.debug("Handler", "invocationResult null, %s", caller);
                    return defaultValue(method.getReturnType());
                }
                result = invocationResult.getValue();
            } catch (Exception e) {
                CableLog.error("Handler", "invokeSync err %s\n%s", e, invocation);
                result = defaultValue(method.getReturnType());
            } finally {
                invocation.recycle();
            }
        }
        return result;
    }

    private static Object defaultValue(Class<?> returnType) {
        return CableConfig.getInstance().getDefaultValue(returnType);
    }

    private IBinder fetchBinder() {
        CableLog.info("Handler", "getBinderFromProvider");
        Cursor cursor = null;
        IBinder binder = null;
        try {
            // The query reaches the target process's CableProvider, whose cursor extras hold its
            // BridgeStub binder; the cursor is closed once the binder has been read.
            Uri uri = CableProvider.getUri(processName);
            cursor = Cable.getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                binder = BridgeCursor.extractBinder(cursor);
            } else {
                CableLog.debug("Handler", "bfp null," + uri);
            }
        } catch (Exception e) {
            CableLog.error("Handler", "call CableProvider %s", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Only a non-null binder is cached, so a failed fetch is retried on the next call.
        if (binder != null) {
            cacheBinder(binder);
        }
        return binder;
    }

    /**
     * Maps process name to binder, is shared by every proxy, and is guarded by synchronizing on
     * the map itself.
     */
    private static final Map<String, IBinder> binderCache = new HashMap<>();

    private IBinder getCachedBinder() {
        synchronized (binderCache) {
            // A cached binder whose process has died is dropped here, so the caller fetches a
            // fresh one.
            if (binderCache.containsKey(processName)) {
                IBinder binder = binderCache.get(processName);
                if (isAlive(binder)) {
                    CableLog.info("Handler", "getBinderFromCache");
                    return binder;
                } else {
                    binderCache.remove(processName);
                }
            }
            return null;
        }
    }

    private void cacheBinder(IBinder binder) {
        synchronized (binderCache) {
            // The first live binder for a process wins; a later fetch for the same process keeps
            // the cached one and registers no second death watcher.
            if (!binderCache.containsKey(processName)) {
                if (isAlive(binder)) {
                    binderCache.put(processName, binder);
                    try {
                        // The DeathWatcher removes the entry when the remote process dies, so the
                        // next call fetches a new binder.
                        binder.linkToDeath(new DeathWatcher(processName, binder), 0);
                    } catch (RemoteException e) {
                        CableLog.error("Handler", "linkToDeath err %s", e);
                    }
                }
            }
        }
    }

    private boolean isAlive(IBinder binder) {
        return binder != null && binder.isBinderAlive();
    }

    private static class DeathWatcher implements IBinder.DeathRecipient {
        private String processName;
        private IBinder binder;

        private DeathWatcher(String processName, IBinder binder) {
            this.processName = processName;
            this.binder = binder;
        }

        @Override
        public void binderDied() {
            CableLog.info("Handler", "binderDied %s", processName);
            synchronized (binderCache) {
                // Clearing the entry makes the next call for this process query its provider
                // again.
                binderCache.remove(processName);
            }
            binder.unlinkToDeath(this, 0);
        }
    }
}
