/*
 * Groups pingbacks into senders and runs them in list order. Each GET pingback gets its own
 * GetSender, and each POST pingback marked NO_BATCH its own PostSender. The remaining pingbacks
 * are merged into one PostSender per host and default-params flag. Senders keep the order in which
 * their first pingback appeared.
 */
package org.velreren.android.pingback.internal.sender;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.velreren.android.pingback.PbBatchSupport;
import org.velreren.android.pingback.PbMethod;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.logger.PingbackLog;

public class SenderFactory {
    private static final String TAG = "PingbackManager.PingbackRequestFactory";

    /**
     * Two keys are equal when host and flag match. The combined string, e.g. "h-true", drives both
     * hashCode and equals, and a null host joins as "null".
     */
    private static class Key {
        private final String realKey;
        private final String url;
        private final boolean isAddDefaultParam;

        Key(Pingback pingback) {
            url = pingback.getHost();
            isAddDefaultParam = pingback.isAddDefaultParams();
            realKey = url + "-" + isAddDefaultParam;
        }

        @Override
        public int hashCode() {
            return realKey.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            Key another = (Key) o;
            return another.realKey.equals(this.realKey);
        }
    }

    private SenderFactory() {
    }

    public static void send(List<Pingback> pingbackList, SenderCallback callback) {
        // Senders run one after another on the calling thread, each executing its requests inside
        // send.
        for (AbstractSender request : build(pingbackList)) {
            request.send(callback);
        }
    }

    public static List<AbstractSender> build(List<Pingback> pingbackList) {
        List<AbstractSender> requestList = new LinkedList<>();
        Map<Key, PostSender> batchPingback = null;
        for (Pingback pingback : pingbackList) {
            if (pingback.getMethod() == PbMethod.GET) {
                // A GET marked BATCH is only warned about and is still sent on its own.
                if (pingback.getBatchType() == PbBatchSupport.BATCH) {
                    PingbackLog.w(TAG, "Invalid pingback: BATCH and GET, ", pingback);
                }
                requestList.add(new GetSender(pingback));
            } else {
                if (pingback.getBatchType() == PbBatchSupport.NO_BATCH) {
                    requestList.add(new PostSender(pingback));
                } else {
                    // The map is created only once a batchable POST appears.
                    if (batchPingback == null) {
                        batchPingback = new HashMap<>(2);
                    }
                    Key key = new Key(pingback);
                    PostSender request = batchPingback.get(key);
                    if (request == null) {
                        request = new PostSender(pingback);
                        batchPingback.put(key, request);
                        requestList.add(request);
                    } else {
                        request.append(pingback);
                    }
                }
            }
        }
        return requestList;
    }
}
