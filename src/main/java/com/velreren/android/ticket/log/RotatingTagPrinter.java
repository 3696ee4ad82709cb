/*
 * Prints each message to logcat under its tag prefixed by a random digit, and the digit never
 * repeats the previous one.
 */
package com.velreren.android.ticket.log;

import android.util.Log;

import com.orhanobut.logger.LogStrategy;

/**
 * Logger的Tag标签
 */

public class RotatingTagPrinter implements LogStrategy {
    private int lastTag;

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, nextTag() + tag, message);
    }

    private String nextTag() {
        int newTag = (int) (10.0 * Math.random());
        // 避免与上一次的标签相同
        if (newTag == lastTag) {
            // Adding one modulo ten keeps the digit within 0-9 yet different: 9 becomes 0.
            newTag++;
            newTag %= 10;
        }
        lastTag = newTag;
        return String.valueOf(newTag);
    }

}
