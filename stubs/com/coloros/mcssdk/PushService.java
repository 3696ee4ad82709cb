package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the OPPO (ColorOS) push SDK (vendor host, not served; its names are kept as the callers spell them): the service the vendor delivers
 * messages to, through the three a(...) callbacks. Nothing delivers here.
 */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void a(Context context, com.coloros.mcssdk.e.b_2 message) {
    }

    public void a(Context context, com.coloros.mcssdk.e.a_2 message) {
    }

    public void a(Context context, com.coloros.mcssdk.e.d_2 message) {
    }
}
