/*
 * Rejects the MRAID setResizeProperties command: execute only fires a SET_RESIZE_PROPERTIES error
 * event on the view and ignores its arguments.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

class MraidCommandSetResizeProperties extends MraidCommand {
	
	MraidCommandSetResizeProperties(Map<String, String> args, MraidView view) {
		super(args, view);
	}
	
	@Override
	void execute() {
	    mView.fireErrorEvent(MraidCommandFactory.MraidJavascriptCommand.SET_RESIZE_PROPERTIES,"Unsupported action setResizeProperties.");
	}

}
