/*
 * Counts pingback lifecycle events in a single-instance monitor and collects them into the current
 * QosData window. It saves each window to QosDataRepository and later merges and sends the saved
 * windows as one QoS pingback. start, onAdd and onHandlePingback call activate, which records the
 * last activity and, after a deactivation, schedules a repeating QOS_DUMP broadcast to
 * PingbackReceiver. dumpData hands a non-empty window to the misc executor for saving and cancels
 * the alarm after too long without activity. It then starts a fresh window. The counter methods
 * are synchronized on the instance, and mEnabled turns every hook into an immediate return.
 */
package org.velreren.android.pingback.internal.qos;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.velreren.android.pingback.PbTrigger;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackReceiver;
import org.velreren.android.pingback.config.PingbackConfiguration;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.db.QosDataRepository;
import org.velreren.android.pingback.internal.executor.PingbackExecutorUtil;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.monitor.IPingbackMonitor;
import org.velreren.android.pingback.internal.utils.AlarmTools;

/**
 * Qos monitor module.
 */
public final class QosMonitor implements IPingbackMonitor {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile QosMonitor sInstance;

    public static QosMonitor getInstance() {
        if (sInstance == null) {
            synchronized (QosMonitor.class) {
                if (sInstance == null) {
                    sInstance = new QosMonitor();
                }
            }
        }

        return sInstance;
    }

    private static final String TAG = "PingbackManager.QosMonitor";
    /**
     * Default dump interval of 15 s and also the floor for a configured interval.
     */
    private static final long DUMP_DATA_INTERVAL = 15 * 1000;

    private long mAutoDumpInterval = DUMP_DATA_INTERVAL;
    /**
     * After this long with no activity, dumpData cancels the auto-dump alarm. The value is
     * recomputed as twice the interval on each reactivation.
     */
    private long mInactiveDuration = DUMP_DATA_INTERVAL * 2;
    private boolean mEnabled = true;

    /**
     * Replaced rather than reset by dumpData, so a window being saved in the background is no
     * longer updated here.
     */
    private QosData mData = new QosData();
    /**
     * -1 until the first activation, and dumpData never deactivates before then.
     */
    private long mLastActive = -1;
    /**
     * Starts true so the first activation reads the config and schedules the alarm.
     */
    private boolean mDeactivated = true;

    private QosMonitor() {
    }

    @Override
    public String getName() {
        return "QosMonitor";
    }

    @Override
    public void start() {
        if (!mEnabled) {
            return;
        }

        if (PingbackLog.isDebug()) {
            PingbackLog.v(TAG, "Starting");
        }
        activate();

        // Clears the counters without saving them, unlike reset, which saves the window through
        // dumpData.
        mData.reset();
    }

    @Override
    public void reset() {
        if (!mEnabled) {
            return;
        }

        dumpData();
    }

    @Override
    public synchronized void onAdd(Pingback pingback) {
        if (!mEnabled) {
            return;
        }

        activate();

        // Counted even for a null pingback, while delay or instant is counted only for a non-null
        // one, so total can exceed delay plus instant.
        mData.total++;
        if (pingback != null) {
            switch (pingback.getSendPolicy()) {
                case DELAY:
                    mData.delay++;
                    break;
                // Every policy other than DELAY is counted as instant.
                default:
                    mData.instant++;
                    break;
            }
        }

        if (PingbackLog.isDebug()) {
            PingbackLog.v("Adding pingback ", pingback);
        }
    }

    @Override
    public synchronized void onSuccess(List<Pingback> pingbacks) {
        if (!mEnabled) {
            return;
        }

        String pSize = "0";
        if (pingbacks != null && !pingbacks.isEmpty()) {
            // The list is formatted only for debug logging. The counter grows by the list size,
            // and a null or empty list adds nothing.
            pSize = PingbackLog.isDebug() ? briefPingbackList(pingbacks) : "[IGNORED]";
            mData.success += pingbacks.size();
        }

        if (PingbackLog.isDebug()) {
            PingbackLog.v("Pingback succeeded ", pSize);
        }
    }

    @Override
    public synchronized void onFailure(List<Pingback> pingbacks) {
        if (!mEnabled) {
            return;
        }

        String pSize = "0";
        if (pingbacks != null && !pingbacks.isEmpty()) {
            pSize = PingbackLog.isDebug() ? briefPingbackList(pingbacks) : "[IGNORED]";
            mData.fail += pingbacks.size();
        }

        if (PingbackLog.isDebug()) {
            PingbackLog.v(TAG, "Pingback fail ", pSize);
        }
    }

    @Override
    public synchronized void onRetry(Pingback pingback, int retryCount) {
        if (!mEnabled) {
            return;
        }

        // Counts one per call whatever retryCount is.
        mData.retry++;

        if (PingbackLog.isDebug()) {
            PingbackLog.v(TAG, "Retrying ", pingback.getCreateAt(), "@", retryCount);
        }
    }

    @Override
    public synchronized void onDiscard(Pingback pingback, int code) {
        if (!mEnabled) {
            return;
        }

        mData.discard++;

        if (PingbackLog.isDebug()) {
            PingbackLog.v(TAG, "Discard pingback ", pingback.getCreateAt());
        }
    }

    @Override
    public synchronized void beforeSend(List<Pingback> pingbacks) {
        if (!mEnabled) {
            return;
        }

        String pSize = "0";
        if (pingbacks != null && !pingbacks.isEmpty()) {
            pSize = PingbackLog.isDebug() ? briefPingbackList(pingbacks) : "[IGNORED]";
            mData.send += pingbacks.size();
        }

        if (PingbackLog.isDebug()) {
            PingbackLog.v(TAG, "Pingback beforeSend ", pSize);
        }
    }

    @Override
    public synchronized void onHandlePingback(Pingback pingback, PbTrigger trigger) {
        if (!mEnabled) {
            return;
        }

        if (pingback == null) {
            return;
        }

        // Only start, onAdd and this method refresh the activity time, so the other events alone
        // do not keep the alarm alive.
        activate();

        mData.handled++;

        if (PingbackLog.isDebug()) {
            PingbackLog.v(TAG, "Handling pingback [", trigger, "]@thread-",
                    Thread.currentThread().getId(), " ", pingback.getCreateAt());
        }
    }

    public synchronized void onSaveToDb(int count) {
        if (!mEnabled) {
            return;
        }

        mData.dbSave += count;
    }

    public synchronized void onDeleteFromDb(int count) {
        if (!mEnabled) {
            return;
        }

        mData.dbDel += count;
    }

    public synchronized void onRequestPost(List<Pingback> pingbacks) {
        if (!mEnabled) {
            return;
        }

        // Counts requests, not pingbacks: one POST carrying five pingbacks adds 1.
        mData.request++;
    }

    public synchronized void onRequestGet(Pingback pingback) {
        if (!mEnabled) {
            return;
        }

        mData.request++;
    }

    public synchronized void dumpData() {
        if (!mEnabled) {
            return;
        }

        final QosData data = mData;

        // An empty window is not saved, and only saved windows get an end time.
        if (!data.isClean()) {
            data.updateEndTime();

            // Saving runs on the misc executor, off the caller's thread, and captures the old
            // window object.
            PingbackExecutorUtil.executeMiscTasks(new Runnable() {
                @Override
                public void run() {
                    PingbackLog.v(TAG, "Saving qos data: ",
                            "total: ", data.total, ", ",
                            "delay: ", data.delay, ", ",
                            "instant: ", data.instant, ", ",
                            "success: ", data.success, ", ",
                            "handled: ", data.handled, ", ",
                            "send: ", data.send, ", ",
                            "request: ", data.request, ", ",
                            "fail: ", data.fail, ", ",
                            "retry: ", data.retry, ", ",
                            "db_save: ", data.dbSave, ", ",
                            "db_del: ", data.dbDel, ", ",
                            "discard: ", data.discard, ", ",
                            "duration: ", data.endTime - data.startTime, " ms");
                    QosDataRepository.getInstance().save(data);
                }
            });
        }

        // For example, with a 15 s interval the limit is 30 s, so 40 s without activity cancels
        // the alarm, and the next activation reschedules it.
        if (mLastActive != -1 && (System.currentTimeMillis() - mLastActive) > mInactiveDuration) {
            cancelAutoDump();

            mDeactivated = true;
        }

        // Clear all counters
        mData = new QosData();
    }

    public void sendPingback() {
        if (!mEnabled) {
            return;
        }

        PingbackExecutorUtil.executeMiscTasks(new Runnable() {
            @Override
            public void run() {
                QosDataRepository repository = QosDataRepository.getInstance();
                // Each saved window is merged into one accumulator and removed from the
                // repository, then the merged window is sent once. It spans the earliest start to
                // the latest end, with all counts summed.
                List<QosData> all = repository.load();
                if (all != null && !all.isEmpty()) {
                    QosData total = new QosData();
                    for (QosData data : all) {
                        total.add(data);

                        // Remove this item
                        repository.delete(data);
                    }

                    QosPingback.sendQosPingback(total);
                }
            }
        });
    }

    private String briefPingbackList(List<Pingback> pingbacks) {
        // Callers pass only non-empty lists, so deleteCharAt removes the trailing comma: times 10
        // and 20 give ", created at: [10,20]".
        StringBuilder builder = new StringBuilder(pingbacks.size())
                .append(", created at: [");
        for (Pingback p : pingbacks) {
            builder.append(p.getCreateAt()).append(",");
        }
        builder.deleteCharAt(builder.length() - 1).append("]");

        return builder.toString();
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    private void activate() {
        mLastActive = System.currentTimeMillis();
        if (mDeactivated) {
            // The config is read only on reactivation, and values under 15 s are raised: 10000
            // becomes 15000, with an inactivity limit of 30000.
            mAutoDumpInterval = PingbackConfiguration.getQosDumpInterval(PingbackContextHolder.getContext());
            if (mAutoDumpInterval < DUMP_DATA_INTERVAL) {
                mAutoDumpInterval = DUMP_DATA_INTERVAL;
            }

            mInactiveDuration = mAutoDumpInterval * 2;

            scheduleAutoDump();

            mDeactivated = false;
        }
    }

    private void scheduleAutoDump() {
        Context context = PingbackContextHolder.getContext();
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, PingbackReceiver.class);
        intent.setAction("org.velreren.android.pingback.action.QOS_DUMP");

        // A non-null result from the true lookup is treated as an alarm already being scheduled,
        // so no second one is set.
        PendingIntent pendingIntent = AlarmTools.pendingBroadcastFromIntent(context, intent, true);
        if (pendingIntent != null) {
            PingbackLog.v(TAG, "Auto dump is started");
        } else {
            pendingIntent = AlarmTools.pendingBroadcastFromIntent(context, intent, false);
            if (pendingIntent != null) {
                PingbackLog.v(TAG, "Start auto dump ");
                AlarmTools.schedule(PingbackContextHolder.getContext(), pendingIntent, mAutoDumpInterval);
            }
        }
    }

    private void cancelAutoDump() {
        Context context = PingbackContextHolder.getContext();
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, PingbackReceiver.class);
        intent.setAction("org.velreren.android.pingback.action.QOS_DUMP");

        // Uses the same intent and lookup as scheduleAutoDump, then cancels both the alarm and the
        // PendingIntent.
        PendingIntent pendingIntent = AlarmTools.pendingBroadcastFromIntent(context, intent, true);
        if (pendingIntent != null) {
            PingbackLog.v(TAG, "Stop auto dump ");

            AlarmManager alarmManager = AlarmTools.getAlarmManager(context);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

}
