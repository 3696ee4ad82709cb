package org.velreren.basecore.constant;

import android.content.Context;

/**
 * The application context for base code that is handed none; the Application sets it at start.
 */
public class ApplicationContext {
    public static Context app;
}
