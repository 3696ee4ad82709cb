/*
 * Holds one flag, whether immersive mode is enabled, which defaults to false. getDefault returns a
 * single shared instance built from a fresh Builder. The Builder can start from an existing config
 * via copyFrom and then change the flag. equals compares the flag, and hashCode is cached after
 * the first call.
 */
package com.iqiyi.video.qyplayersdk.model;

public class QYPlayerFunctionConfig {

    /**
     * Built once when the class loads and returned by each getDefault call. Every caller gets the
     * same object, which has isEnableImmersive false.
     */
    private static final QYPlayerFunctionConfig DEFAULT = new Builder().build();

    public static QYPlayerFunctionConfig getDefault() {
        return DEFAULT;
    }

    private volatile int hashCode;

    private boolean mIsEnableImmersive;

    private QYPlayerFunctionConfig(Builder builder) {
        mIsEnableImmersive = builder.isEnableImmersive;
    }

    public boolean isEnableImmersive() {
        return mIsEnableImmersive;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an object of a different runtime class is never
        // equal to this one.
        if (o == null || getClass() != o.getClass()) return false;

        QYPlayerFunctionConfig that = (QYPlayerFunctionConfig) o;

        return mIsEnableImmersive == that.mIsEnableImmersive;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The hash is 31 * 17 + 1 = 528 when immersive mode is enabled, and 527 otherwise.
            // Both are non-zero, so the value is computed only once.
            result = 17;
            result = 31 * result + (mIsEnableImmersive ? 1 : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("QYPlayerFunctionConfig{");
        sb.append(", mIsEnableImmersive=").append(mIsEnableImmersive);
        sb.append("}");
        return sb.toString();
    }

    public static class Builder {
        private boolean isEnableImmersive = false;

        public Builder() {

        }

        /**
         * Copies the flag from config. A null config leaves the builder's current value, false by
         * default, in place.
         */
        public Builder copyFrom(QYPlayerFunctionConfig config) {
            if (config != null) {
                isEnableImmersive(config.mIsEnableImmersive);

            }
            return this;
        }

        public Builder isEnableImmersive(boolean isEnableImmersive) {
            this.isEnableImmersive = isEnableImmersive;
            return this;
        }

        public QYPlayerFunctionConfig build() {
            return new QYPlayerFunctionConfig(this);
        }

    }

}
