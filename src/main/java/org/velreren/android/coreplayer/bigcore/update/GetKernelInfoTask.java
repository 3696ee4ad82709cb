/*
 * Builds the request URL for kernel information from the fixed base URL and the common parameters
 * from UrlAppendCommonParamTool. It then adds app_p, set to "gpad" on the GPAD platform type and
 * "gphone" otherwise, plus the sdk_v and sdk_build values.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class GetKernelInfoTask extends PlayerRequestImpl {

    private static final String URL = "https://kernel-api.example/video/3.0/kernel";

    @Override
    public String buildRequestUrl(final Context context, final Object... params) {
        StringBuffer uriBuilder = new StringBuffer(URL);
        UrlAppendCommonParamTool.appendCommonParams(uriBuilder,
                        context, 3);

        uriBuilder.append('&').append("app_p").append('=')
                        .append(AppConstants.getPlatformType() == AppConstants.PLATFORM_TYPE.GPAD ? "gpad" : "gphone");
        // sdk_v and sdk_build are constants here, so every request sends the same values.
        uriBuilder.append('&').append("sdk_v").append('=').append(176);
        uriBuilder.append('&').append("sdk_build").append('=').append("176.0.1030");
        return uriBuilder.toString();
    }
    
}
