/*
 * Runs BillingService against an in-process billing binder. Robolectric's bindService is told to
 * hand back TestBilling, setup is awaited, and a purchase is launched. That purchase is then
 * answered with an activity result whose signature the app key does not verify. Setup and result
 * handling finish asynchronously, so each step is awaited with waitFor. The @After hook
 * disconnects every bound connection before the next test.
 */
package com.iqiyi.payment.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.android.b.a.a_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A Play billing service that the test binds (no billing app is installed): a purchase that comes
 * back without the app key's signature is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingServiceTest {

    /** The billing service as this test plays it: nothing owned, every buy intent granted. */
    private static class TestBilling extends Binder implements a_2 {
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // Returning itself means a caller that looks up the local interface gets this object
            // directly instead of a proxy.
            return this;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Response code 0 is the success value here; isBillingSupported is asserted true on it
            // below.
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            // The buy intent is an immutable PendingIntent for a plain action. Its start for
            // result on the activity is what the test waits for.
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            // An empty purchase list means nothing is owned when the service asks.
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String token) {
            return 0;
        }
    }

    /** The service is a process-wide singleton: the test's billing service goes away after it. */
    @After
    public void disconnect() {
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            // The component name matches the one registered for bindService in the test.
            connection.onServiceDisconnected(new ComponentName("com.android.vending", "Billing"));
        }
    }

    @Test
    public void anUnsignedPurchaseIsRefused() {
        // Registers TestBilling as the service returned when bindService targets this component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "Billing"), new TestBilling());
        BillingService billing = BillingService.getInstance();
        billing.startSetup(RuntimeEnvironment.getApplication());
        // startSetup completes asynchronously, so the test waits until isSetUp reports true.
        waitFor(billing::isSetUp);
        assertTrue(billing.isBillingSupported(3, "inapp"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> results = new ArrayList<>();
        // Request code 10001 is the one later passed to handleActivityResult, so that call matches
        // this purchase.
        billing.launchPurchase(activity, 10001, "inapp", "vip.month", new BillingService.PurchaseCallback() {
            @Override
            public void onPurchased(PayRecord purchaseRecord) {
                results.add(purchaseRecord);
            }

            @Override
            public void onError(BillingResult errorInfo) {
                results.add(errorInfo);
            }
        });
        // The buy intent is started for result asynchronously. Up to that point, no callback has
        // run.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertNull(results.isEmpty() ? null : results.get(0));

        // The purchase JSON names the requested sku, and the signature value is one the app key
        // does not verify.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"g-1\",\"productId\":\"vip.month\",\"purchaseState\":0}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
        // handleActivityResult returns true for the matching request code. The verdict arrives
        // later through the callback.
        assertTrue(billing.handleActivityResult(10001, Activity.RESULT_OK, data));
        waitFor(() -> !results.isEmpty());
        // The refusal arrives through onError with response code -1003.
        assertEquals(-1003, ((BillingResult) results.get(0)).getResponseCode());
    }

    /**
     * Polls done every 20 ms for up to 5000 ms, idling the main looper each time so posted
     * callbacks run. An interrupt is restored rather than swallowed, and the final assert fails
     * with "timed out" if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
