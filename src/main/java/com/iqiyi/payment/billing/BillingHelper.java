/*
 * Wraps each billing service call and turns its outcome into a QueryResult of a code, a label and
 * an optional value. 0 means success, and negative codes mark failures found on the device. A
 * purchase runs launchPurchaseFlow, then handlePurchaseResult with the result intent and the same
 * payload, then consume with the accepted record. Every purchase read from the service must pass
 * verify before it becomes a PayRecord.
 */
package com.iqiyi.payment.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;

import com.android.b.a.a_2;
import com.iqiyi.basepay.log.PayLog;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls of the in-app billing service (API 3): support check, owned purchases, the buy intent,
 * the purchase result with its payload and signature checks, and consumption.
 */
class BillingHelper {
    /**
     * Used for every service call except isBillingSupported, which takes its version from the
     * caller.
     */
    private static final int API_VERSION = 3;
    private final a_2 service;
    private final String packageName;
    private final String publicKey;

    BillingHelper(a_2 service, String packageName, String publicKey) {
        this.service = service;
        this.packageName = packageName;
        this.publicKey = publicKey;
    }

    /**
     * The pay steps pass the item type ("inapp" or "subs") as the second value.
     */
    QueryResult<Void> isBillingSupported(int apiVersion, String type) {
        try {
            // A remote failure becomes -1001 instead of an exception; any other code comes
            // straight from the service.
            int code = service.isBillingSupported(apiVersion, packageName, type);
            return new QueryResult<>(code, "isBillingSupported", null);
        } catch (RemoteException e) {
            return new QueryResult<>(-1001, "RemoteException", null);
        }
    }

    /**
     * Owned purchases of a type whose signature checks out and that the filter accepts.
     */
    QueryResult<List<PayRecord>> queryPurchases(String type, PurchaseFilter<PayRecord> filter)
            throws RemoteException, JSONException {
        List<PayRecord> records = new ArrayList<>();
        String continuation = null;
        // Owned purchases come in pages. The loop asks again with each reply's continuation token
        // until it is null or empty, adding records from every page.
        do {
            Bundle owned = service.getPurchases(API_VERSION, packageName, type, continuation);
            // A missing bundle counts as code 6. Any non-zero code drops the records gathered from
            // earlier pages and returns no list.
            int code = owned == null ? 6 : owned.getInt("RESPONSE_CODE");
            if (code != 0) {
                return new QueryResult<>(code, "getPurchases", null);
            }
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            for (int i = 0; data != null && i < data.size(); i++) {
                // Signatures pair with data by index. An entry with no signature at its index
                // fails verify and is skipped, but the query goes on.
                String signature = signatures != null && i < signatures.size() ? signatures.get(i) : null;
                if (verify(data.get(i), signature)) {
                    PayRecord record = new PayRecord(type, data.get(i), signature);
                    // A null filter keeps every verified record.
                    if (filter == null || filter.accept(record)) {
                        records.add(record);
                    }
                }
            }
            continuation = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuation != null && !continuation.isEmpty());
        return new QueryResult<>(0, "getPurchases", records);
    }

    QueryResult<Void> launchPurchaseFlow(Activity activity, String type, String sku, List<String> oldSkus,
                                         String payload, int requestCode) {
        try {
            Bundle buy = service.getBuyIntent(API_VERSION, packageName, sku, type, payload);
            int code = buy == null ? 6 : buy.getInt("RESPONSE_CODE");
            PendingIntent intent = buy == null ? null : (PendingIntent) buy.getParcelable("BUY_INTENT");
            // A zero code with no BUY_INTENT is reported as 6, so success is returned only once
            // the flow has actually launched.
            if (code != 0 || intent == null) {
                return new QueryResult<>(code == 0 ? 6 : code, "getBuyIntent", null);
            }
            // The result reaches the activity's onActivityResult under requestCode and should then
            // be passed to handlePurchaseResult.
            activity.startIntentSenderForResult(intent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
            return new QueryResult<>(0, "launched", null);
        } catch (Exception e) {
            PayLog.logException(e);
            // Any failure here, a remote one included, is logged and reported as -1004.
            return new QueryResult<>(-1004, "SendIntentException", null);
        }
    }

    /**
     * A purchase counts only when the result is OK, the data is signed with the app's key and it
     * carries the payload that was sent.
     */
    QueryResult<PayRecord> handlePurchaseResult(int resultCode, String type, Intent data, String payload) {
        if (data == null) {
            return new QueryResult<>(-1002, "NullData", null);
        }
        // A missing RESPONSE_CODE is read as 0.
        int code = data.getIntExtra("RESPONSE_CODE", 0);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // The checks run in order: result and code, then signature, then payload. For example,
        // RESULT_CANCELED with code 0 gives 1, while RESULT_OK with code 7 gives 7.
        if (resultCode != Activity.RESULT_OK || code != 0) {
            return new QueryResult<>(code != 0 ? code : 1, "UserCancel", null);
        }
        if (purchaseData == null || !verify(purchaseData, signature)) {
            return new QueryResult<>(-1003, "VerifyFail", null);
        }
        try {
            PayRecord record = new PayRecord(type, purchaseData, signature);
            // A null expected payload always fails, so launchPurchaseFlow and this call need the
            // same non-null payload.
            if (payload == null || !payload.equals(record.getDeveloperPayload())) {
                return new QueryResult<>(-1003, "PayloadMismatch", null);
            }
            return new QueryResult<>(0, "Purchased", record);
        } catch (JSONException e) {
            // Purchase data that does not parse as JSON is reported as -1002.
            return new QueryResult<>(-1002, "BadResponse", null);
        }
    }

    QueryResult<Void> consume(PayRecord record) {
        try {
            // Only the record's purchase token is sent, and the service's code is returned as
            // given.
            int code = service.consumePurchase(API_VERSION, packageName, record.getPurchaseToken());
            return new QueryResult<>(code, "consumePurchase", null);
        } catch (RemoteException e) {
            return new QueryResult<>(-1001, "RemoteException", null);
        }
    }

    /**
     * SHA1withRSA over the purchase data with the app's base64 public key; a key that does not
     * decode verifies nothing.
     */
    private boolean verify(String signedData, String signature) {
        // Missing data or a missing signature fails without touching the key.
        if (signedData == null || signature == null) {
            return false;
        }
        try {
            // The key is rebuilt from the stored base64 string on every call.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the UTF-8 bytes of the purchase data exactly as received.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            PayLog.logError("IabService", "verify failed", e.getMessage());
            return false;
        }
    }
}
