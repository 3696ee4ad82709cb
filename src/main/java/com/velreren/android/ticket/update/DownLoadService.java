package com.velreren.android.ticket.update;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK (extras URL and TARGETVERSION) into the public downloads folder
 * as ticket-VERSION.apk, then hands it to UpdateManager.installApk, which checks its signature
 * and opens the installer. A failed download leaves no file and stops the service.
 */
public class DownLoadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent == null ? null : intent.getStringExtra("URL");
        final String version = intent == null ? null : intent.getStringExtra("TARGETVERSION");
        if (url == null || version == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        "ticket-" + version + ".apk");
                final boolean done = download(url, target);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            UpdateManager.installApk(DownLoadService.this, version);
                        } else {
                            stopSelf();
                        }
                    }
                });
            }
        }, "ticket-apk-download").start();
        return START_NOT_STICKY;
    }

    private static boolean download(String url, File target) {
        File partial = new File(target.getPath() + ".part");
        try {
            target.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            return partial.renameTo(target);
        } catch (IOException e) {
            partial.delete();
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
