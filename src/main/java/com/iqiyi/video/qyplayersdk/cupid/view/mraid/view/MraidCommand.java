package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import java.util.Map;

/**
 * One command that the ad page sends through the MRAID bridge, with its arguments.
 */
abstract class MraidCommand {

    protected final Map<String, String> mParams;
    protected final MraidView mView;

    MraidCommand(Map<String, String> params, MraidView view) {
        mParams = params;
        mView = view;
    }

    abstract void execute();

    protected String getStringFromParamsForKey(String key) {
        return mParams.get(key);
    }
}
