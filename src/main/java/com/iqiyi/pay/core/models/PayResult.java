package com.iqiyi.pay.core.models;

/** A pay that did not succeed: the message to show, unless the user ended it himself. */
public class PayResult {
    private final String errorMessage;
    private final boolean showError;

    public PayResult(String errorMessage, boolean showError) {
        this.errorMessage = errorMessage;
        this.showError = showError;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean needShowError() {
        return showError;
    }
}
