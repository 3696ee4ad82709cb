package com.iqiyi.finance.base;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 数据基础model
 */
@SuppressWarnings("serial")
public abstract class BaseModel extends JsonBase implements Serializable {

    /**
     * Holds the source JSON text. JsonParser fills it only when it is still empty after
     * parseObject.
     */
    private String raw = "";

    public interface Rankable {
        /**
         * data rank for sort，the smaller to the front.
         *
         * @return integer
         */
        int getRank();
    }

    /**
     * Compare elements
     */
    private final static Comparator<Rankable> comparator = new Comparator<Rankable>() {
        /**
         * comparator the rank of the two elements.
         *
         * @param m1 model
         * @param m2 model
         * @return integer
         */
        @Override
        public int compare(Rankable m1, Rankable m2) {
            return m1.getRank() - m2.getRank();
        }
    };

    /**
     * toString
     *
     * @return raw data or super toString.
     */
    @Override
    public String toString() {
        // An empty or null raw falls back to the default Object toString.
        return TextUtils.isEmpty(raw) ? super.toString() : raw;
    }

    /**
     * Getter for raw data
     *
     * @return raw data
     */
    public String getRaw() {
        return raw;
    }

    /**
     * Setter for raw data
     */
    public void setRaw(final String raw) {
        this.raw = raw;
    }
}
