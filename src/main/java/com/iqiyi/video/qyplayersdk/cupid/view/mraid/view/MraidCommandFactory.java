package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

/**
 * Makes the command that an MRAID bridge call names; null for a command that is not supported.
 */
class MraidCommandFactory {

    enum MraidJavascriptCommand {
        PLAY_VIDEO("playVideo"),
        RESIZE("resize"),
        SET_RESIZE_PROPERTIES("setResizeProperties");

        private final String mJavascriptString;

        MraidJavascriptCommand(String javascriptString) {
            mJavascriptString = javascriptString;
        }

        String toJavascriptString() {
            return mJavascriptString;
        }
    }

    /**
     * Calling equals on the constant means a null or unknown name such as "close" returns null
     * instead of throwing; "resize" yields an MraidCommandResize.
     */
    static MraidCommand create(String command, Map<String, String> params, MraidView view) {
        if (MraidJavascriptCommand.PLAY_VIDEO.toJavascriptString().equals(command)) {
            return new MraidCommandPlayVideo(params, view);
        } else if (MraidJavascriptCommand.RESIZE.toJavascriptString().equals(command)) {
            return new MraidCommandResize(params, view);
        } else if (MraidJavascriptCommand.SET_RESIZE_PROPERTIES.toJavascriptString().equals(command)) {
            return new MraidCommandSetResizeProperties(params, view);
        }
        return null;
    }
}
