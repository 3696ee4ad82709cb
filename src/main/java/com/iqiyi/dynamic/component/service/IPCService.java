/*
 * Bound service that answers handleIntent by asking ComponentManager whether some plugin matches
 * the Intent; each onBind returns a new Stub.
 */
package com.iqiyi.dynamic.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.iqiyi.dynamic.component.ComponentManager;

public class IPCService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new IPCInterface.Stub() {
            @Override
            public boolean handleIntent(Intent intent) throws RemoteException {
                // Returns true exactly when findPluginByIntent finds a plugin, that is, returns
                // non-null.
                return ComponentManager.getInstance().findPluginByIntent(intent) != null;
            }
        };
    }
}
