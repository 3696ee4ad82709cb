/*
 * Runs the MRAID play-video command: a non-empty "uri" argument goes to the view listener's
 * showVideo, and a null or empty one fires a PLAY_VIDEO error event instead.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

class MraidCommandPlayVideo extends MraidCommand {

    public MraidCommandPlayVideo(Map<String, String> arguments, MraidView mraidView) {
        super(arguments, mraidView);
    }

    @Override
    void execute() {
        String url = getStringFromParamsForKey("uri");

        if (url != null && !url.equals("")) {
            mView.getMraidListener().showVideo(url);
        } else {
            mView.fireErrorEvent(MraidCommandFactory.MraidJavascriptCommand.PLAY_VIDEO, "Video can't be played with null or empty URL");
        }

    }

}
