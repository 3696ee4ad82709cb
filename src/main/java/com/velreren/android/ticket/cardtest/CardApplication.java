/*
 * Adds nothing to BaseApplication; all its behaviour is inherited.
 */
package com.velreren.android.ticket.cardtest;

import com.velreren.android.ticket.base.app.BaseApplication;

public class CardApplication extends BaseApplication {
}
