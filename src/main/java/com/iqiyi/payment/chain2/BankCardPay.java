/*
 * Hands a bank-card payment to the external finance SDK and turns its integer result into chain
 * success or failure. pay parses the order's dataJson for the card matching order.cardId. It opens
 * the SDK pay screen with that card, or the SDK controller when no card matches. Both SDK
 * callbacks run the same steps: store a pay error on the CommonPay for any result other than 1,
 * record the message as the pay method, clear the SDK callback, then let handleFinanceResult
 * continue or fail the chain.
 */
package com.iqiyi.payment.chain2;

import android.app.Activity;

import com.iqiyi.basepay.error.ErrorDispatcher;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.interceptor2.PayInterceptor;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayOrder;
import com.velreren.financesdk.forpay.ExternalJumpUtil;
import com.velreren.financesdk.forpay.listener.BankCardCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardPay implements PayInterceptor {

    private final String tag = this.getClass().getSimpleName();
    /**
     * Assigned at the start of pay and cast to CommonPay by reportBankError, so it must be set
     * before any SDK callback arrives.
     */
    private Callback2 chain;

    @Override
    public void pay(final Callback2 callback) {
        try {
            // The rest of the method uses the order, context and setters that only CommonPay has.
            // The thrown exception lands in the catch below and fails the chain with
            // "PayException".
            if (!(callback instanceof CommonPay)) {
                throw new IllegalStateException("chain is not a instance of CommonPay");
            }
            chain = callback;
            final CommonPay commonPay = (CommonPay) callback;

            Activity activity = commonPay.getContext().getActivity();
            String bizId = commonPay.order.bizId;
            // Parsed before the activity check. Invalid order data throws here and ends in the
            // "PayException" failure below.
            JSONObject selectCard = findSelectedCard(commonPay.order);

            if (activity == null) {
                callback.onFailure(PayError.newBuilderWithType3().setReportCode("ContextNull").build());
                return;
            }

            // A matched card goes to startPayActivity with the card JSON, the order's bizId and
            // the literal "cashier". With no match, the controller gets only the order data.
            if (selectCard != null) {
                ExternalJumpUtil.startPayActivity(activity, commonPay.order.dataJson,
                        selectCard.toString(), bizId, "cashier",
                        new BankCardCallback() {
                            @Override
                            public void onResult(int result, String message) {
                                // reportBankError runs before handleFinanceResult, so the
                                // CommonPay already carries the error when the chain is continued
                                // or failed.
                                reportBankError(result);
                                commonPay.setPayMethod(message);
                                ExternalJumpUtil.clearCallback();
                                handleFinanceResult(result, message, callback);
                            }
                        });
            } else {
                ExternalJumpUtil.startControllerWithCallback(activity, commonPay.order.dataJson,
                        new BankCardCallback() {
                            @Override
                            public void onResult(int result, String message) {
                                reportBankError(result);
                                commonPay.setPayMethod(message);
                                ExternalJumpUtil.clearCallback();
                                handleFinanceResult(result, message, callback);
                            }
                        });
            }
        } catch (Exception e) {
            callback.onFailure(PayError.newBuilderWithType3().setReportCode("PayException").build());
            PayLog.logException(e);
        }
    }

    /**
     * Result 1 continues the chain. Among other values, only -199 and -198 fail the chain, and
     * every other code calls onSuccess. Both non-1 branches report a dispatcher error: for
     * example, -198 with message m fails the chain and reports code "-198" with m and the order
     * details.
     */
    private void handleFinanceResult(int result, String message, Callback2 callback) {
        if (result != 1) {
            switch (result) {
                case -199:
                case -198: {
                    callback.onFailure(PayError.newBuilderWithType3().setErrorCode(String.valueOf(result)).setErrorMessage(message).build());
                    break;
                }
                default: {
                    callback.onSuccess();
                    break;
                }
            }
            // Written fully qualified because the file imports the chain's builder-style PayError
            // under the same simple name.
            com.iqiyi.basepay.error.PayError error = new com.iqiyi.basepay.error.PayError(String.valueOf(result), message);
            if (chain instanceof CommonPay) {
                if (((CommonPay) chain).order != null) {
                    PayOrder order = ((CommonPay) chain).order;
                    error.setOrderNo(order.orderNo);
                    error.setTitle(((CommonPay) chain).getTitle(order));
                    error.setBizType(order.bizType);
                }
            }
            ErrorDispatcher.report(error);
        } else {
            ((Callback2) callback).onSuccess();
        }
    }

    /**
     * Stores a builder error whose report code is "Bank" plus the result; for example, -199 gives
     * "Bank-199". Result 1 leaves the CommonPay untouched.
     */
    private void reportBankError(int result) {
        if (result != 1) {
            ((CommonPay) chain).setPayError(
                    PayError.newBuilderWithType3().setErrorCode(Integer.toString(result)).setReportCode("Bank" + result).build());
        }
    }

    @Override
    public void onResult(Object data) {
        chain.onSuccess();
    }

    /**
     * Returns a new JSON object for the first "cards" entry whose id equals order.cardId, or null
     * if the array is missing or nothing matches. Malformed dataJson or a non-object element
     * throws to pay. An error while reading a single card is logged and the loop moves on.
     */
    private JSONObject findSelectedCard(PayOrder order) throws JSONException {
        JSONArray cardArray = new JSONObject(order.dataJson).optJSONArray("cards");
        if (cardArray != null) {
            for (int i = 0; i < cardArray.length(); i++) {
                JSONObject card = cardArray.getJSONObject(i);
                if (card != null) {
                    try {
                        String bankCode = card.optString("bank_code");
                        String bankName = card.optString("bank_name");
                        // Falls back to "card_id" when "cardId" is empty. optString gives an empty
                        // string for a missing key, so cardId is never null here.
                        String cardId = card.optString("cardId");
                        if (CommonUtil.isEmpty(cardId)) {
                            cardId = card.optString("card_id");
                        }
                        String cardLast = card.optString("card_num_last");
                        String cardType = card.optString("card_type");
                        String payType = card.optString("pay_type");
                        String bankIcon = card.optString("bank_icon");
                        boolean secondCheckIdentity = card.optBoolean("second_checkIdentity");
                        boolean cardValidityDisplay = card.optBoolean("card_validity_display");
                        boolean cardCvv2Display = card.optBoolean("card_cvv2_display");

                        if (cardId.equals(order.cardId)) {
                            // The output keys differ from the input: the three boolean flags are
                            // renamed to camelCase, and the id is always written as "card_id".
                            JSONObject selected = new JSONObject();
                            selected.put("bank_code", bankCode);
                            selected.put("bank_icon", bankIcon);
                            selected.put("bank_name", bankName);
                            selected.put("card_id", cardId);
                            selected.put("card_num_last", cardLast);
                            selected.put("card_type", cardType);
                            selected.put("secondCheckIdentity", secondCheckIdentity);
                            selected.put("cardValidityDisplay", cardValidityDisplay);
                            selected.put("cardCvv2Display", cardCvv2Display);
                            return selected;
                        }
                    } catch (Exception e) {
                        PayLog.logException(e);
                    }
                }
            }
        }
        return null;
    }
}
