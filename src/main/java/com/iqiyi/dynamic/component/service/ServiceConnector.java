/*
 * Keeps one connector per component name in a static map. bind resolves that name through
 * IntentRedirector.redirectSources to a service class and binds with auto-create. When the
 * connection arrives, the binder is wrapped as an IPCInterface, and handleIntent forwards to it.
 * Calling handleIntent before onServiceConnected, or after a disconnect, throws RemoteException.
 */
package com.iqiyi.dynamic.component.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.iqiyi.dynamic.component.IntentRedirector;

public class ServiceConnector extends IPCInterface.Stub implements ServiceConnection {
    private static android.support.v4.util.ArrayMap<String, ServiceConnector> instances = new android.support.v4.util.ArrayMap<>();

    /**
     * Creates and stores a connector the first time a name is requested; later calls with the same
     * name return that object.
     */
    public static ServiceConnector getInstance(String componentName) {
        ServiceConnector connector = instances.get(componentName);
        if (connector == null) {
            instances.put(componentName, new ServiceConnector(componentName));
            connector = instances.get(componentName);
        }
        return connector;
    }

    private String componentName;
    private IPCInterface service;

    private ServiceConnector(String componentName) {
        this.componentName = componentName;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.service = IPCInterface.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    @Override
    public boolean handleIntent(Intent intent) throws RemoteException {
        // service is null before connection and after onServiceDisconnected; throwing lets callers
        // handle that like a failed remote call.
        if (service == null) {
            throw new RemoteException();
        }
        return service.handleIntent(intent);
    }

    public void bind(Context context) {
        String clazzName = IntentRedirector.redirectSources.get(componentName);
        // Names missing from redirectSources are ignored, and nothing is bound.
        if (clazzName != null) {
            Intent intent = new Intent();
            intent.setClassName(context, clazzName);
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }
}
