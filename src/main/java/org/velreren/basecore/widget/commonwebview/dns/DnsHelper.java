package org.velreren.basecore.widget.commonwebview.dns;

import android.text.TextUtils;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Host to IP for the web pages' http loads: getIp answers from what earlier lookups found, and
 * starts a lookup in the background for a host it doesn't know yet (null until then).
 */
public class DnsHelper {

    private static final DnsHelper INSTANCE = new DnsHelper();

    private final Map<String, String> mIps = new ConcurrentHashMap<>();
    private final Map<String, Boolean> mPending = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static DnsHelper getInstance() {
        return INSTANCE;
    }

    public String getIp(final String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String ip = mIps.get(host);
        if (ip == null && mPending.put(host, Boolean.TRUE) == null) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mIps.put(host, InetAddress.getByName(host).getHostAddress());
                    } catch (Exception e) {
                        // unknown host: stays unresolved
                    } finally {
                        mPending.remove(host);
                    }
                }
            });
        }
        return ip;
    }
}
