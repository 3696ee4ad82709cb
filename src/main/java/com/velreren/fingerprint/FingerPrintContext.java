/*
 * Static holder for the application Context, written by FingerPrintManager and FingerPrintModule.
 */
package com.velreren.fingerprint;

import android.content.Context;

public class FingerPrintContext {
    public static Context appContext;
}
