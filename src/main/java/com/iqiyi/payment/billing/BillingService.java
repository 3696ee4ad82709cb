/*
 * Wraps the bound Play in-app billing service in a process-wide singleton that runs purchase
 * queries, purchases and consumption on a cached thread pool. startSetup binds the service.
 * BillingServiceConnection then fills in the handler, the binder field and the BillingHelper, and
 * calls endSetup. The asynchronous operations first check isSetUp and isDisposed and fail fast if
 * either check fails. A purchase spans two calls: launchPurchase stores the request code, product
 * type, listener and payload token, and handleActivityResult reads them back when the purchase
 * screen returns. Worker results reach callbacks on the main thread through runOnMainThread.
 */
package com.iqiyi.payment.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.android.b.a.a_2;
import com.iqiyi.basepay.log.PayLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class BillingService {

    /**
     * Receives the outcome of queryPurchasesAsync; worker results arrive on the main thread, but
     * the not-set-up error is delivered synchronously on the caller's thread.
     */
    public interface QueryCallback {

        void onQueried(List<PayRecord> purchases);

        void onError(BillingResult errorInfo);
    }

    /**
     * Receives a purchase outcome from launchPurchase's worker (an already owned item or a failed
     * launch) or later from handleActivityResult.
     */
    public interface PurchaseCallback {

        void onPurchased(PayRecord purchaseRecord);

        void onError(BillingResult errorInfo);
    }

    public interface ConsumeCallback {

        void onSuccess();

        void onError(BillingResult errorInfo);
    }

    /**
     * Application context saved by startSetup; BillingServiceConnection reads its package name
     * when building the helper.
     */
    Context context;

    /**
     * Set when the service connects and cleared on disconnect; isSetUp requires it to be non-null.
     */
    a_2 billingService;

    /**
     * Logs each task's start and end under its name and catches any exception the task throws, so
     * the end line is still written.
     */
    private class NamedTask implements Runnable {

        String taskName;

        Runnable task;

        public NamedTask(String name, Runnable task) {
            this.taskName = name;
            this.task = task;
        }

        @Override
        public void run() {
            PayLog.log("IabService",String.format("task %s start",taskName));
            try {
                task.run();
            } catch (Exception e) {
                PayLog.logException(e);
            }
            PayLog.log("IabService",String.format("task %s end",taskName));
        }
    }

    /**
     * Main-looper handler created on connection; runOnMainThread posts through it when called off
     * the main thread.
     */
    Handler handler;

    BillingHelper helper;

    private ExecutorService executor;

    /**
     * Last consume task started, kept so tryConsumeOwnedPurchase can refuse to start a second one
     * while it is running.
     */
    private ConsumeOwnedTask consumeTask;

    /**
     * Pending-purchase state (with purchaseType, payloadToken and requestCode) written by
     * launchPurchase's worker, read by handleActivityResult and cleared by resetAndFail.
     */
    private PurchaseCallback purchaseListener;

    private boolean setupSucceeded;

    private boolean setupInProgress;

    private boolean disposed;

    /**
     * Generated for each launch and passed to both launchPurchaseFlow and handlePurchaseResult.
     */
    private String payloadToken;

    private String purchaseType;

    private int requestCode;

    public static BillingService getInstance() {
        return InstanceHolder.instance;
    }

    private BillingService(){}

    /**
     * Becomes false again on disconnect because the binder field is cleared, even though
     * setupSucceeded stays true.
     */
    public boolean isSetUp() {
        return !setupInProgress && setupSucceeded && billingService != null;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Short-circuits before touching helper, which is null until the service connects.
     */
    public boolean isBillingSupported(int apiVersion,String packageName) {
        return isSetUp() && !isDisposed() && helper.isBillingSupported(apiVersion,packageName).isSuccess();
    }

    /**
     * Returns true only when a new consume task was submitted; false if one is still running,
     * setup is incomplete, or the service is disposed.
     */
    public boolean tryConsumeOwnedPurchase() {
        if (consumeTask != null && consumeTask.isRunning()) {
            PayLog.log("IabService",
                    "tryConsumeOwnedPurchase : runnable is Running");
            return false;
        } else if (!isSetUp()) {
            PayLog.log("IabService",
                    "tryConsumeOwnedPurchase : setup Failure");
            return false;
        } else if (isDisposed()) {
            PayLog.log("IabService",
                    "tryConsumeOwnedPurchase : is disposed");
            return false;
        } else {
            consumeTask = new ConsumeOwnedTask(helper);
            PayLog.log("IabService","tryConsumeOwnedPurchase : begin");
            submitTask("tryConsumeOwnedPurchase",consumeTask);
            return true;
        }
    }

    public void queryPurchasesAsync(final String type, final PurchaseFilter<PayRecord> filter,
            final QueryCallback callback) {
        if (!isSetUp() || isDisposed()) {
            // Reported synchronously on the caller's thread, unlike worker errors, which go to the
            // main thread.
            callback.onError(BillingResult.newBuilder().build());
            return;
        }
        submitTask("queryPurchaseAsync", new Runnable() {
            @Override
            public void run() {
                try {
                    QueryResult<List<PayRecord>> result = helper.queryPurchases(type,filter);
                    if (result.isFailure()) {
                        notifyQueryError(callback,
                                BillingResult.newBuilder().setMessage("PurchaseFail").build());
                    } else {
                        notifyQueryResult(callback,result.getData());
                    }
                } catch (RemoteException e) {
                    PayLog.logException(e);
                    notifyQueryError(callback,
                            BillingResult.newBuilder().setMessage("RemoteException").build());
                } catch (JSONException e) {
                    notifyQueryError(callback,
                            BillingResult.newBuilder().setMessage("JSONException").build());

                    PayLog.logException(e);
                }
            }
        });
    }

    /**
     * Null callbacks are ignored; otherwise the list is delivered on the main thread.
     */
    private void notifyQueryResult(final QueryCallback callback,
            final List<PayRecord> purchases) {
        if (callback == null) {
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onQueried(purchases);
            }
        });
    }

    private void notifyQueryError(final QueryCallback callback,final BillingResult error) {
        if (callback == null) {
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    /**
     * Before opening the purchase flow the worker looks for an in-app record with purchase state 0
     * and, for subscriptions, an active subscription. The first match is reported through
     * onPurchased and no flow is launched. For example, a "subs" request while an active
     * subscription exists returns that record.
     */
    public void launchPurchase(final Activity activity, final int requestCode,
            final String productType, final String productId,
            final PurchaseCallback listener) {
        if (!isSetUp() || isDisposed()) {
            listener.onError(BillingResult.newBuilder().build());
            return;
        }

        submitTask("launchPurchase", new Runnable() {

            // Reports a generic error to the stored listener and clears the pending state set at
            // the start of run.
            private void resetAndFail() {
                notifyPurchaseError(purchaseListener,BillingResult.newBuilder().build());

                purchaseType = null;

                BillingService.this.requestCode = 0;

                purchaseListener = null;

                payloadToken = null;
            }

            @Override
            public void run() {
                // Stored before any query so that every failure path below can notify this
                // listener through resetAndFail.
                BillingService.this.requestCode = requestCode;
                purchaseType = productType;
                purchaseListener = listener;
                try {
                    // Always queries "inapp" items, whatever productType is, keeping only records
                    // whose purchase state is 0.
                    QueryResult<List<PayRecord>> result = helper
                            .queryPurchases("inapp",new PurchaseFilter<PayRecord>() {
                                @Override
                                public boolean accept(PayRecord item) {
                                    return item != null && item.getPurchaseState() == 0;
                                }
                            });
                    if (result.isFailure()) {
                        resetAndFail();
                        return;
                    } else if(result.getData() != null && !result.getData().isEmpty()) {
                        PayRecord record = result.getData().get(0);

                        notifyPurchaseResult(listener,record);
                        return;
                    }
                } catch (RemoteException | JSONException e) {
                    PayLog.logException(e);
                    resetAndFail();
                    return;
                }

                // Generated only once no owned purchase has ended the task early.
                payloadToken = PayloadGenerator.generate();

                if ("subs".equals(productType)) {
                    try {
                        QueryResult<List<PayRecord>> result = helper
                                .queryPurchases(productType,new PurchaseFilter<PayRecord>() {
                                    @Override
                                    public boolean accept(PayRecord item) {
                                        return item != null && item.isActive();
                                    }
                                });

                        if (result.isFailure()) {
                            resetAndFail();
                            return;
                        } else if (result.getData() != null && !result.getData().isEmpty()) {
                            PayRecord record = result.getData().get(0);

                            notifyPurchaseResult(listener, record);
                            return;
                        }
                    } catch (RemoteException|JSONException e) {
                        PayLog.logException(e);
                        resetAndFail();
                        return;
                    }
                }

                // A successful launch reports nothing here; its outcome arrives later through
                // handleActivityResult.
                if (helper.launchPurchaseFlow(activity,productType,productId,null,payloadToken,requestCode)
                        .isFailure()) {
                    resetAndFail();
                }
            }
        });
    }

    private void notifyPurchaseResult(PurchaseCallback listener,
            final PayRecord purchase) {
        if (listener == null) {
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onPurchased(purchase);
            }
        });
    }

    private void notifyPurchaseError(PurchaseCallback listener,final BillingResult error) {
        if (listener == null) {
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /**
     * Returns false when the request code is not the pending one, so the caller can route the
     * result elsewhere. Otherwise the result is handled here and true is returned.
     */
    public boolean handleActivityResult(int requestCode,int resultCode,Intent data) {
        if (requestCode != this.requestCode) {
            return false;
        }
        if(!isSetUp()) {
            // setup not finished: report failure without details
            this.purchaseListener.onError(null);

            return true;
        }
        QueryResult<PayRecord> result = helper
                .handlePurchaseResult(resultCode,purchaseType,data,payloadToken);
        // With no stored listener the result is still handled and true returned, but nothing is
        // reported.
        if (purchaseListener != null) {
            if (result.isSuccess()) {
                notifyPurchaseResult(purchaseListener,result.getData());
            } else {
                notifyPurchaseError(purchaseListener,BillingResult.newBuilder().setMessage(result.getMessage())
                        .setCode(result.getCode()).build());
            }
        }
        return true;
    }

    public void consumePurchase(final PayRecord purchase,
            final ConsumeCallback callback) {
        if (!isSetUp() || isDisposed()) {
            notifyConsumeError(callback,BillingResult.newBuilder().build());
            return;
        }

        submitTask("consumePurchase", new Runnable() {
            @Override
            public void run() {
                QueryResult result;

                // Counts failures. Tracing four failures: cur goes 1, 2, 3, 4 and the loop stops
                // at 4, so consume runs at most four times, with a one-second sleep after each
                // failure, including the last.
                int cur = 0;

                while (true) {
                    result = helper.consume(purchase);
                    if (result.isSuccess()) {
                        break;
                    }

                    PayLog.log("IabService", "do retry : " + cur);

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        PayLog.logException(e);

                        // Restores the interrupt flag so the check below ends the loop instead of
                        // retrying.
                        Thread.currentThread().interrupt();
                    }

                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }

                    cur++;

                    if (cur > 3) {
                        break;
                    }
                }

                // After an interrupt or the last retry, result holds the final failed attempt,
                // whose message and code are passed on.
                if (result.isSuccess()) {
                    notifyConsumeSuccess(callback);
                } else {
                    notifyConsumeError(callback,BillingResult.newBuilder().setMessage(result.getMessage())
                            .setCode(result.getCode()).build());
                }
            }
        });
    }

    private void notifyConsumeSuccess(final ConsumeCallback callback) {
        if (callback == null) {
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private void notifyConsumeError(final ConsumeCallback callback,
            final BillingResult error) {
        if (callback == null) {
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    /**
     * Binds the Play billing service once; BillingServiceConnection finishes the setup when the
     * service connects. Without a billing app nothing connects and isSetUp() stays false.
     */
    public void startSetup(Context context) {
        // Calls during setup or after a successful one do nothing; after a failed setup a new call
        // binds again.
        if (setupInProgress || isSetUp() || context == null) {
            return;
        }
        // The application context is kept because the singleton outlives any activity.
        this.context = context.getApplicationContext();
        setupInProgress = true;
        BillingServiceConnection connection = new BillingServiceConnection();
        connection.service = this;
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        try {
            // A false return or an exception ends setup as failed, clearing setupInProgress so a
            // later call can retry.
            if (!this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                endSetup(false);
            }
        } catch (Exception e) {
            PayLog.logException(e);
            endSetup(false);
        }
    }

    /**
     * Called from startSetup when binding fails and from BillingServiceConnection when the service
     * connects.
     */
    void endSetup(boolean succeeded) {
        this.setupInProgress = false;
        this.setupSucceeded = succeeded;

        PayLog.log("IabService","endSetup : " + succeeded);
    }

    /**
     * The pool is created on first use. A submission error is logged and the task dropped without
     * notifying its callback.
     */
    private void submitTask(String name,final Runnable task) {
        try {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }

            executor.submit(new NamedTask(name,task));
        } catch (Exception e) {
            PayLog.logException(e);
        }
    }

    /**
     * Runs inline when already on the main thread; otherwise it posts through handler, which
     * exists only once the service has connected.
     */
    private void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class InstanceHolder {

        @SuppressLint("StaticFieldLeak")
        final static BillingService instance = new BillingService();
    }

}
