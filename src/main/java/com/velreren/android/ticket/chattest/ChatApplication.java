/*
 * Declares an application class that adds nothing to BaseApplication.
 */
package com.velreren.android.ticket.chattest;

import com.velreren.android.ticket.base.app.BaseApplication;

public class ChatApplication extends BaseApplication {
}
