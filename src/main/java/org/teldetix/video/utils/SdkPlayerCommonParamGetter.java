package org.teldetix.video.utils;

import android.content.Context;

import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.context.utils.UrlAppendCommonParamTool;

import java.util.HashMap;
import java.util.Map;

/**
 * The common request parameters of an app that embeds the player SDK: its platform code and the
 * signed-in user.
 */
public class SdkPlayerCommonParamGetter implements UrlAppendCommonParamTool.ICommonParamGetter {

    @Override
    public Map<String, String> getCommonParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform_code", Utility.getPlatformCode(context));
        params.put("psp_uid", PlayerPassportUtils.getUserId());
        return params;
    }
}
