/*
 * Immutable input for the VIP-rate and Dolby decisions. Its Builder assigns the given arrays
 * directly, so later changes to those arrays show through.
 */
package com.iqiyi.video.memberbenefit.videosource;

import java.util.Arrays;

public class VipRateSource {

    /**
     * A value of 0 or -1 grants the VIP rate whenever the s-based rule applies.
     */
    public final int s;
    /**
     * The user types the source was decided for; null disables change detection.
     */
    public final int[] ut;
    /**
     * 1 requires only a login, 0 chooses between s and vut, and any other value uses s.
     */
    public final int ctype;
    /**
     * VIP types allowed the rate and Dolby; null or empty means unrestricted.
     */
    public final int[] vut;

    private VipRateSource(Builder builder) {
        s = builder.s;
        ut = builder.ut;
        vut = builder.vut;
        ctype = builder.ctype;
    }

    @Override
    public String toString() {
        return "VipRateSource{" +
                "s=" + s +
                ", ut=" + Arrays.toString(ut) +
                ", vut=" + Arrays.toString(vut) +
                ", ctype=" + ctype +
                '}';
    }

    public static final class Builder {

        private int s;
        private int[] ut;
        private int[] vut;
        private int ctype;

        public Builder() {
        }

        public Builder s(int val) {
            s = val;
            return this;
        }

        public Builder ctype(int val) {
            ctype = val;
            return this;
        }

        public Builder ut(int[] val) {
            ut = val;
            return this;
        }

        public Builder vut(int[] val) {
            vut = val;
            return this;
        }

        public VipRateSource build() {
            return new VipRateSource(this);
        }
    }
}
