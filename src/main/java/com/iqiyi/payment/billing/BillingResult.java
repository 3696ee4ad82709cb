package com.iqiyi.payment.billing;

/**
 * Error of a billing call, handed to the pay steps: the response code, a message and the
 * purchase data that came with it.
 */
public class BillingResult {
    private int responseCode;
    private String message;
    private String purchaseData;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public static class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setCode(int code) {
            result.responseCode = code;
            return this;
        }

        public Builder setMessage(String message) {
            result.message = message;
            return this;
        }

        public Builder setPurchaseData(String purchaseData) {
            result.purchaseData = purchaseData;
            return this;
        }

        public BillingResult build() {
            return result;
        }
    }
}
