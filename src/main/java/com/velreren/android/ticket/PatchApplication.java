/*
 * BaseApplication subclass whose constructor takes a process name but does not use it.
 */
package com.velreren.android.ticket;

import com.velreren.android.ticket.base.app.BaseApplication;

public class PatchApplication extends BaseApplication {

	public PatchApplication(String process) {
		super();
	}
}
