/*
 * Lazily created singleton that drives the pingback pipeline, with process-wide static state
 * (application Context, data source, delay manager, monitor) set up once by init. Client start,
 * added pingbacks and delay alarms all go through handlePingbackInBackground. It validates on the
 * caller thread, then on the pingback executor builds a batch with getPendingPingbacks, removes
 * stored rows through deleteAndFilter, and sends the batch. When the batch is empty, the pingback
 * is persisted and possibly given an alarm instead. Sender results come back through mCallback to
 * handleSuccess, which recycles sent pingbacks, or to handleError, which drops or reschedules
 * them.
 */
package org.velreren.android.pingback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.velreren.android.pingback.config.PingbackConfiguration;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextEmptyImpl;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.interceptor.PingbackInterceptor;
import org.velreren.android.pingback.internal.DelayManager;
import org.velreren.android.pingback.internal.PingbackMonitor;
import org.velreren.android.pingback.internal.db.DummyPingbackDataSource;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.db.PingbackRepository;
import org.velreren.android.pingback.internal.executor.PingbackExecutorUtil;
import org.velreren.android.pingback.internal.executor.PingbackRunnable;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosMonitor;
import org.velreren.android.pingback.internal.sender.SenderCallback;
import org.velreren.android.pingback.internal.utils.AlarmTools;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;
import org.velreren.android.pingback.internal.utils.StringUtils;

final class PingbackManagerInternal {
    /**
     * Double-checked locking in getInstance relies on this being volatile, so other threads never
     * see a partly built instance.
     */
    private static volatile PingbackManagerInternal mInstance;
    /**
     * Set once by init and never cleared, not even by stop. Before it is set, debug builds throw
     * in startPingback and log in check, while release builds carry on with the placeholder state
     * below.
     */
    private static boolean isInitialized = false;

    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    @SuppressLint("StaticFieldLeak")
    private static DelayManager mDelayManager;

    /**
     * Placeholders used until init replaces them; the data source stays the dummy one if init
     * finds no Context.
     */
    private static PingbackContext mPingbackContext = PingbackContextEmptyImpl.getInstance();
    private static PingbackDataSource mPingbackDataSource = DummyPingbackDataSource.getInstance();
    private static PingbackMonitor mPingbackMonitor = PingbackMonitor.getInstance();

    /**
     * Passed to every send, so results come back to this instance's handleSuccess or handleError.
     */
    private SenderCallback mCallback = new SenderCallback() {
        @Override
        public void onSuccess(List<Pingback> pingbacks) {
            PingbackManagerInternal.this.handleSuccess(pingbacks);
        }

        @Override
        public void onFailure(List<Pingback> pingbacks, Exception e) {
            PingbackManagerInternal.this.handleError(pingbacks, e);
        }
    };

    /**
     * Checked in insertion order for every added pingback; addInterceptor keeps nulls out.
     */
    private ArrayList<PingbackInterceptor> mInterceptors = new ArrayList<>(5);

    private final static String TAG = "PingbackManager" + ".PingbackManagerTag";

    private PingbackManagerInternal() {
    }

    public static PingbackManagerInternal getInstance() {
        if (mInstance == null) {
            synchronized (PingbackManagerInternal.class) {
                if (mInstance == null) {
                    mInstance = new PingbackManagerInternal();
                }
            }
        }
        return mInstance;
    }

    /**
     * Cancels pending delay alarms, disables the receiver and resets the monitor. It leaves
     * isInitialized and the data source in place, so start can be called again without init.
     */
    public void stop() {
        if (mDelayManager != null) {
            mDelayManager.cancelAll();
        }
        AlarmTools.updatePingbackReceiverEnableState(mContext, false);
        mPingbackMonitor.reset();
    }

    /**
     * Runs a CLIENT_START pass with no pingback and the current time, which sends stored delayed
     * pingbacks due within the next minute.
     */
    void startPingback() {
        if (!isInitialized && PingbackLog.isDebug()) {
            throw new PingbackRuntimeException("PingbackManager should be initialized first");
        }
        mPingbackMonitor.start();
        AlarmTools.updatePingbackReceiverEnableState(PingbackContextHolder.getContext(), true);
        QosMonitor.getInstance().sendPingback();

        handlePingbackInBackground(PbTrigger.CLIENT_START, null, System.currentTimeMillis());
    }

    /**
     * Synchronized and guarded by isInitialized, so only the first call has effect. The
     * application Context comes from the passed context, or else from the PingbackContext. Only
     * when one is found are the repository, delay manager and receiver set up and the executor
     * given the data source.
     */
    static synchronized void init(Context context, PingbackContext pingbackContext) {
        if (!isInitialized) {
            if (mContext == null) {
                mContext = context.getApplicationContext();
            }
            mPingbackContext = pingbackContext;
            if (mContext == null) {
                mContext = mPingbackContext.getContext().getApplicationContext();
            }
            if (mContext != null) {
                mPingbackDataSource = new PingbackRepository(mContext);
                mDelayManager = new DelayManager(mContext);
                AlarmTools.updatePingbackReceiverEnableState(mContext, true);
                PingbackExecutorUtil.setDataSource(mPingbackDataSource);
            }
            mPingbackMonitor.start();
            // Set even when no Context was found, so a later call cannot redo the setup.
            isInitialized = true;
        }
    }

    static PingbackContext getPingbackContext() {
        return mPingbackContext;
    }

    void addPingback(Pingback pb) {
        mPingbackMonitor.onAdd(pb);
        // Target time 0 is never read for ADD; the batch and delay come from the pingback's own
        // send policy.
        handlePingbackInBackground(PbTrigger.ADD, pb, 0);
    }

    void addInterceptor(PingbackInterceptor interceptor) {
        if (interceptor != null) {
            mInterceptors.add(interceptor);
        }
    }

    /**
     * Called from the alarm receiver; a target time of 0 or less, which is the default when the
     * intent carries none, means now.
     */
    void handlePingbackScheduled(final long targetTime) {
        final long finalTargetTime = targetTime <= 0 ? System.currentTimeMillis() : targetTime;
        PingbackExecutorUtil.post(new Runnable() {
            @Override
            public void run() {
                // The count is taken on the executor thread. If no DELAY-policy pingbacks are
                // stored, nothing is sent and the alarm is only reset from the target time.
                if (mPingbackDataSource != null && mPingbackDataSource.getPingbackCount(PbSendPolicy.DELAY.ordinal()) > 0) {
                    handlePingbackInBackground(PbTrigger.DELAY_TIME_UP, null, finalTargetTime);
                    PingbackLog.v(TAG, "handlePingbackScheduled, has task, from ", finalTargetTime);
                } else {
                    if (mDelayManager != null) {
                        mDelayManager.stripAndReset(finalTargetTime);
                    }
                    PingbackLog.v(TAG, "reset alarm handlePingbackScheduled, not fit duration from ", finalTargetTime);
                }
            }
        });
    }

    /**
     * Returns false as soon as one interceptor rejects the pingback, skipping the rest; with no
     * interceptors every pingback passes.
     */
    private boolean doInterceptPingback(Pingback pb) {
        if (!mInterceptors.isEmpty()) {
            for (int i = 0, count = mInterceptors.size(); i < count; i++) {
                if (!mInterceptors.get(i).intercept(pb)) {
                    PingbackLog.d(TAG, "Interceptor returned false!");
                    return false;
                }
            }
        }
        return true;
    }

    private void handlePingbackInBackground(final PbTrigger from, Pingback pb, final long targetTime) {
        // Validation runs on the caller thread, so debug-build exceptions from check reach the
        // code that added the pingback.
        if (!check(from, pb)) {
            return;
        }
        final Pingback pingback = pb;
        PingbackExecutorUtil.post(new PingbackRunnable(pb) {
            @Override
            public void run() {
                mPingbackMonitor.onHandlePingback(pingback, from);
                PingbackLog.d(TAG, "handlePingbacks from: ", from, " Pingback: ", pingback, " targetTime: ", targetTime);
                if (pingback != null) {
                    if (!doInterceptPingback(pingback)) {
                        // A rejected pingback returns here without being saved or recycled.
                        return;
                    }
                    pingback.resetId();
                }
                // A missing Context counts as having network, so sending is still attempted before
                // init.
                if (mContext == null || PingbackNetworkUtils.isNetAvailable(mContext)) {
                    List<Pingback> pendings = preparePingbacks(from, pingback, targetTime);
                    if (PingbackLog.isEnableDetailLog()) {
                        PingbackLog.v(TAG, "Pingbacks ready to send: ", pendings.size(), " ", pendings);
                    }
                    if (!pendings.isEmpty()) {
                        PingbackExecutorUtil.sendPingbacks(pendings, mCallback);
                    } else {
                        // Nothing is ready to send, for example an ACCUMULATE pingback below the
                        // batch limit, so it is persisted and possibly given an alarm.
                        storePingbackForScheduling(from, pingback, targetTime);
                    }
                } else {
                    // Without network a new pingback is stored and recycled so a later pass can
                    // pick it up; passes with no pingback do nothing here.
                    if (pingback != null) {
                        PingbackLog.v(TAG, "No network, save ", pingback);
                        mPingbackDataSource.saveOrUpdateOne(pingback);
                        pingback.recycle();
                    }
                }
            }
        });
    }

    /**
     * Checks run in order: a null ADD pingback, then the send switch from PingbackConfiguration,
     * then an empty url. A rejected pingback is recycled (except the null one), and false tells
     * the caller to skip it. Debug builds throw for null and empty-url pingbacks.
     */
    private boolean check(PbTrigger from, Pingback pingback) {
        if (!isInitialized && PingbackLog.isDebug()) {
            PingbackLog.e(TAG, "Do pingback before initialized.");
            PingbackLog.e(TAG, new RuntimeException(String.valueOf(pingback)));
        }
        if (from == PbTrigger.ADD && pingback == null) {
            PingbackLog.d(TAG, "Added a null Pingback!");
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("Added a null pingback!");
            }
            return false;
        } else if (!PingbackConfiguration.canSend(mContext)) {
            PingbackLog.d(TAG, "Pingback Switch is OFF.");
            if (pingback != null) {
                pingback.recycle();
            }
            return false;
        } else if (pingback != null && StringUtils.isEmpty(pingback.getUrl())) {
            PingbackLog.d(TAG, "Pingback with empty url: ", pingback);
            pingback.recycle();
            if (PingbackLog.isDebug()) {
                throw new IllegalArgumentException("PM_empty_url_pingback");
            }
            return false;
        }
        return true;
    }

    private List<Pingback> preparePingbacks(final PbTrigger from, final Pingback pingback, final long targetTime) {
        return getPendingPingbacks(from, pingback, targetTime);
    }

    private void storePingbackForScheduling(final PbTrigger from, final Pingback pingback, final long targetTime) {
        switch (from) {
            // No due pingbacks were found for this alarm, so the alarm is reset from its target
            // time.
            case DELAY_TIME_UP:
                PingbackLog.v(TAG, "DELAY_TIME_UP query nothing by time: ", targetTime, " and resetAlarm");
                if (mDelayManager != null) {
                    mDelayManager.stripAndReset(targetTime);
                }
                break;
            case CLIENT_START:
                PingbackLog.v(TAG, "CLIENT_START query nothing by time:", targetTime);
                break;
            case RETRY:
            case ADD:
                if (pingback != null) {
                    PbSendPolicy sendPolicy = pingback.getSendPolicy();
                    // A DELAY pingback gets its due time computed before saving, so the stored row
                    // and the alarm added below use the same value.
                    if (sendPolicy == PbSendPolicy.DELAY) {
                        pingback.updateSendTargetTime();
                    }
                    long id = mPingbackDataSource.saveOrUpdateOne(pingback);
                    if (id > 0) {
                        PingbackLog.v(TAG, "persist pingback from add id: ", String.valueOf(id));
                    }
                    // An id above 0 means the row was saved; DELAY and ACCUMULATE pingbacks are
                    // then recycled, since the stored row stands in for them.
                    if (id > 0) {
                        if (sendPolicy == PbSendPolicy.DELAY) {
                            if (mDelayManager != null) {
                                mDelayManager.add(pingback.getSendTargetTimeMillis());
                            }
                            pingback.recycle();
                        } else if (sendPolicy == PbSendPolicy.ACCUMULATE) {
                            pingback.recycle();
                        }
                    } else {
                        // Could not persist it, send it right away instead.
                        pingback.setDelayTimeMillis(0);
                        PingbackExecutorUtil.sendPingbacks(Collections.singletonList(pingback), mCallback);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each sent pingback is recycled here, so none may be used after the callback. The delay
     * manager sees the batch first, while the pingbacks are still intact.
     */
    private void handleSuccess(final List<Pingback> pendings) {
        mPingbackMonitor.onSuccess(pendings);
        if (pendings != null && !pendings.isEmpty()) {
            if (mDelayManager != null) {
                mDelayManager.findMaxToDelete(pendings);
            }
            PingbackLog.v(TAG, "===== Success: ", pendings.size(), " pingbacks sent.");
            for (Pingback p : pendings) {
                if (PingbackLog.isEnableDetailLog()) {
                    PingbackLog.d(TAG, "Pingback success ", p);
                }
                p.recycle();
            }
            PingbackLog.v(TAG, "============");
        }
    }

    /**
     * Splits a failed batch into dropped and retried pingbacks, then moves the delay alarms and
     * saves the retries.
     */
    private void handleError(List<Pingback> pendings, Exception e) {
        mPingbackMonitor.onFailure(pendings);
        if (pendings == null || pendings.isEmpty()) {
            return;
        }
        List<Pingback> retries = new ArrayList<>();
        long maxDelayTargetTime = 0;
        long maxRetryTargetTime = 0;
        // A pingback created more than 7 days before now (604,800,000 ms) is dropped; a createAt
        // of 0 or less is never treated as old.
        long oneWeekAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7);
        for (Pingback p : pendings) {
            long createAt = p.getCreateAt();
            if (createAt > 0 && createAt < oneWeekAgo) { // Do not keep retrying too long
                if (PingbackLog.isEnableDetailLog()) {
                    PingbackLog.v(TAG, "This Pingback is old enough, dropping.", p);
                }
                mPingbackMonitor.onDiscard(p, 5000);
                continue;
            }
            // Read before updateSendTargetTime below, so this tracks the latest earlier target
            // time among kept pingbacks.
            long sendTimeMills = p.getSendTargetTimeMillis();
            if (sendTimeMills > maxDelayTargetTime) {
                maxDelayTargetTime = sendTimeMills;
            }
            if (p.isRetryPingback()) {
                // handleRetry decides whether another attempt is allowed; if not, the pingback is
                // discarded.
                if (p.handleRetry()) {
                    mPingbackMonitor.onRetry(p, p.getRetryCount());
                    if (PingbackLog.isEnableDetailLog()) {
                        PingbackLog.v(TAG, "Scheduling retry No.", p.getRetryCount(), " ", p);
                    }
                    retries.add(p);
                    // Update target time so that this pingback will NOT be retried too often.
                    long nextRetryTargetTimeMills = p.updateSendTargetTime();
                    if (nextRetryTargetTimeMills > maxRetryTargetTime) {
                        maxRetryTargetTime = nextRetryTargetTimeMills;
                    }
                } else {
                    mPingbackMonitor.onDiscard(p, 1001);
                    if (PingbackLog.isEnableDetailLog()) {
                        PingbackLog.d(TAG, "Drop pingback after retry ", p, ", ", e != null ? e.getMessage() : "");
                    }
                }
            } else {
                mPingbackMonitor.onDiscard(p, 1000);
                if (PingbackLog.isEnableDetailLog()) {
                    PingbackLog.d(TAG, "Drop pingback due to request failure. ", p, ", ", e != null ? e.getMessage() : "");
                }
            }
        }
        // Example: kept pingbacks with target times 1,000 and 2,000 and one retry moved to 9,000
        // reset the alarm from 2,000 and add one at 9,000.
        if (mDelayManager != null) {
            if (maxDelayTargetTime > 0) {
                mDelayManager.stripAndReset(maxDelayTargetTime);
            }
            if (maxRetryTargetTime > 0) {
                mDelayManager.add(maxRetryTargetTime);
            }
        }

        if (!retries.isEmpty()) {
            // Only retries are saved again; stored rows in the batch were deleted by
            // deleteAndFilter before sending, so dropped pingbacks are gone.
            PingbackExecutorUtil.savePingbacks(retries, mPingbackDataSource);
        }
    }

    /**
     * Builds the batch to send for a trigger; an empty result means nothing is sent now. RETRY and
     * other triggers fall to the default case and always get an empty list.
     */
    private List<Pingback> getPendingPingbacks(final PbTrigger from, final Pingback pingback, final long targetTime) {
        List<Pingback> result = null;
        boolean appendPingback = true;
        switch (from) {
            case CLIENT_START:
            case DELAY_TIME_UP:
                // Example: with targetTime 0 at a current time of 1,000,000 ms, delayed pingbacks
                // due up to 1,060,000 ms are fetched.
                long target = targetTime <= 0 ? System.currentTimeMillis() : targetTime;
                // Include pingbacks due within the next minute:
                target += 60 * 1000;
                result = mPingbackDataSource.getAllDelayed(target);
                break;
            case ADD:
                if (pingback == null || TextUtils.isEmpty(pingback.getUrl())) {
                    PingbackLog.d(TAG, "Pingback with empty url: ", pingback);
                } else {
                    PbSendPolicy sendPolicy = pingback.getSendPolicy();
                    int policyCode = sendPolicy.ordinal();
                    // The configured limit sets the fetch size and, for ACCUMULATE and DELAY, the
                    // count that triggers a send.
                    int limit = PingbackConfiguration.getPingbackLimitNum(mContext);
                    switch (sendPolicy) {
                        case IMMEDIATELY:
                            long after = System.currentTimeMillis();
                            // IMMEDIATELY always yields a batch: up to limit stored pingbacks of
                            // the same policy, with the new one appended.
                            result = mPingbackDataSource.getPingbacks(policyCode, limit, after);
                            break;
                        case ACCUMULATE:
                            int count = mPingbackDataSource.getPingbackCount(policyCode);
                            //newPingback includes the passed in pingback, add with 1:
                            int pendingCount = count + 1;
                            // Example: limit 10 with 9 stored gives 10, so up to 10 stored
                            // pingbacks plus the new one form the batch. With 8 stored nothing is
                            // sent, and the caller persists the new one.
                            if (pendingCount >= limit) {
                                result = mPingbackDataSource.getPingbacks(policyCode, limit);
                            } else {
                                appendPingback = false;
                            }
                            break;
                        case DELAY:
                            int count2 = mPingbackDataSource.getPingbackCount(policyCode);
                            //newPingback includes the passed in pingback, add with 1:
                            int pendingCount2 = count2 + 1;
                            if (pendingCount2 >= limit) {
                                long time = System.currentTimeMillis();
                                time += pingback.getDelayTimeMillis();
                                // Fetches every delayed pingback due before now plus this
                                // pingback's delay.
                                result = mPingbackDataSource.getAllDelayed(time);
                            } else {
                                appendPingback = false;
                            }
                            break;
                        // Policies not listed here are never sent from this method.
                        default:
                            appendPingback = false;
                            break;
                    }
                    if (appendPingback) {
                        if (result == null) {
                            result = new LinkedList<>();
                        }
                        result.add(pingback);
                    }
                }
                break;
            default:
                break;
        }
        // A null result, from an empty url or an unmatched case, becomes an immutable empty list.
        return result != null ? deleteAndFilter(result) : Collections.<Pingback>emptyList();
    }

    /**
     * Stored pingbacks in the batch, recognised by a valid id, are deleted from the data source
     * before they are sent.
     */
    private List<Pingback> deleteAndFilter(List<Pingback> pendingPingbacks) {
        List<Pingback> toDeletePingbacks = new ArrayList<>();
        for (Pingback p : pendingPingbacks) {
            if (p.hasValidId()) {
                toDeletePingbacks.add(p);
            }
        }
        if (!toDeletePingbacks.isEmpty()) {
            int deletedCount = mPingbackDataSource.deletePingbacks(toDeletePingbacks);
            // If the deleted count differs from the expected one, every stored pingback is taken
            // out of the batch, leaving only new ones, so rows that may still be stored are not
            // sent now.
            if (deletedCount != toDeletePingbacks.size()) {
                pendingPingbacks.removeAll(toDeletePingbacks);
            }
        }
        return pendingPingbacks;
    }

}
