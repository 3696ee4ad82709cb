package com.iqiyi.pay.core.models;

/** A pay that did not succeed: the message to show, unless the user ended it himself. */
public class PayResult {
    private final String errorMessage;
    private final boolean showError;
    /** The engine's error type (4: the order was not confirmed) and the answer that came with it. */
    public int errorType;
    public Object resultData;

    public PayResult(String errorMessage, boolean showError) {
        this.errorMessage = errorMessage;
        this.showError = showError;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorType() {
        return errorType;
    }

    public boolean needShowError() {
        return showError;
    }
}
