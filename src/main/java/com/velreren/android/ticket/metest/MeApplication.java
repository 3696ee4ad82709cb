/*
 * Application class that adds nothing to BaseApplication and inherits all of its startup
 * behaviour.
 */
package com.velreren.android.ticket.metest;

import com.velreren.android.ticket.base.app.BaseApplication;

public class MeApplication extends BaseApplication {
}
