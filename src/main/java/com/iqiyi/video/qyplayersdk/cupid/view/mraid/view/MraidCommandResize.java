/*
 * Answers the MRAID resize command by firing a RESIZE error event on the view, leaving the view
 * unchanged.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

class MraidCommandResize extends MraidCommand {

    MraidCommandResize(Map<String, String> args, MraidView view) {
        super(args, view);
    }

    @Override
    void execute() {
        mView.fireErrorEvent(MraidCommandFactory.MraidJavascriptCommand.RESIZE, "Unsupported action resize.");
    }

}
