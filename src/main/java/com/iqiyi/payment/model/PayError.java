/*
 * Error value whose fields, apart from nextError, are final and set only through the nested
 * Builder, because the constructor is private. Static factories return a Builder with errorType
 * preset to 1 through 5, while newBuilder leaves it at 0. The alias methods delegate to the same
 * setters. build copies the builder's current fields, so one builder can produce several equal
 * errors.
 */
package com.iqiyi.payment.model;

public class PayError {

    private final String errorCode;
    private final String errorMsg;
    private final String reportInfo;
    private final boolean showToast;
    private final int errorType;
    private final boolean retryable;
    /**
     * The only mutable field; the builder never sets it, so it stays null until assigned directly.
     */
    public PayError nextError;

    private PayError(Builder builder) {
        this.errorCode = builder.errorCode;
        this.errorMsg = builder.errorMsg;
        this.reportInfo = builder.reportInfo;
        this.errorType = builder.errorType;
        this.showToast = builder.showToast;
        this.retryable = builder.retryable;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getReportInfo() {
        return reportInfo;
    }

    public int getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return "errorCode : " + errorCode
                + "\n errorMsg : " + errorMsg
                + "\n reportInfo : " + reportInfo
                + "\n showToast : " + showToast;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilderWithType1() {
        return new Builder().setErrorType(1);
    }

    public static Builder newBuilderWithType2() {
        return new Builder().setErrorType(2);
    }

    public static Builder newBuilderWithType3() {
        return new Builder().setErrorType(3);
    }

    public static Builder newBuilderWithType4() {
        return new Builder().setErrorType(4);
    }

    public static Builder newBuilderWithType5() {
        return new Builder().setErrorType(5);
    }

    public static class Builder {
        private String errorCode;
        private String errorMsg;
        private String reportInfo;
        /**
         * Defaults to true, so an error shows its toast unless setShowToast(false) or cancel(true)
         * is called; whichever of these calls comes last wins.
         */
        private boolean showToast = true;
        /**
         * Zero unless set; the newBuilderWithType factories preset 1 to 5, and a later
         * setErrorType overrides that value.
         */
        private int errorType;
        private boolean retryable;

        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public Builder setReportInfo(String reportInfo) {
            this.reportInfo = reportInfo;
            return this;
        }

        public Builder setShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        public Builder setErrorType(int errorType) {
            this.errorType = errorType;
            return this;
        }

        public Builder setRetryable(boolean retryable) {
            this.retryable = retryable;
            return this;
        }

        public Builder code(String errorCode) {
            return setErrorCode(errorCode);
        }

        public Builder message(String errorMsg) {
            return setErrorMsg(errorMsg);
        }

        public Builder setErrorMessage(String errorMsg) {
            return setErrorMsg(errorMsg);
        }

        public Builder reason(String reportInfo) {
            return setReportInfo(reportInfo);
        }

        public Builder setReportCode(String reportInfo) {
            return setReportInfo(reportInfo);
        }

        /**
         * A pay the user cancelled shows no error toast.
         */
        public Builder cancel(boolean cancelled) {
            // cancel(false) sets showToast back to true, even after an earlier
            // setShowToast(false).
            return setShowToast(!cancelled);
        }

        public PayError build() {
            return new PayError(this);
        }
    }
}
