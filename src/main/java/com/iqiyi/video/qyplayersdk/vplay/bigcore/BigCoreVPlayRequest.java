/*
 * Turns a VPlayParam into the GET URL for the v_play endpoint. buildRequestUrl returns an empty
 * string unless its first extra argument is a VPlayParam. Otherwise it starts from the base
 * address, either with common parameters or a bare '?'. It then appends fixed key-value pairs
 * taken from the param, saved preferences, device and codec state and the client type. It adds
 * h5_url and rate only when they have values.
 */
package com.iqiyi.video.qyplayersdk.vplay.bigcore;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.util.CommonParamTool;
import com.iqiyi.video.qyplayersdk.util.QYContextUtil;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;
import com.iqiyi.video.qyplayersdk.vplay.VPlayRequest;
import com.velreren.baselib.util.StringUtils2;

import org.teldetix.video.mode.PlayerCodecInfo;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * Big Core用vPlay请求
 */
final class BigCoreVPlayRequest extends VPlayRequest {

    private static final String TAG = "BigCoreVPlayRequest";
    private static final String BASE_URL = "https://iface2.iqiyi.com/video/3.0/v_play";

    BigCoreVPlayRequest(Context context) {
        super(context);
    }

    @Override
    public String buildRequestUrl(Context context, Object... argv) {
        // Stays empty, and is returned as is, when the argument check fails.
        String url = "";
        if (StringUtils2.isEmptyArray(argv, 1) || !(argv[0] instanceof VPlayParam)) {
            return url;
        }

        // Set only after the argument check, so a rejected build leaves the flag unchanged.
        this.setCallbackOnWorkThread(true);

        // 1500 is only the initial capacity; the buffer grows if the URL is longer.
        StringBuffer urlStringBuffer = new StringBuffer(1500);
        VPlayParam param = (VPlayParam) argv[0];

        if (param.isNeedCommonParam()) {
            urlStringBuffer.append(CommonParamTool.appendCommonParams(BASE_URL, context, param.getPassportAdapter()));
        } else {
            // The '?' lets every later pair start with '&', for example "...v_play?&app_p=gphone".
            urlStringBuffer.append(BASE_URL).append('?');
        }

        String contentType = param.getContentType();
        String tvId = param.getTvId();
        String albumId = param.getAlbumId();
        String h5Url = param.getH5Url();

        // Null album or tv ids are sent as empty values. play_res falls back to 0 and net_ip to ""
        // when the preference is unset. ctl_dubi is 0 when dolbyShow is 1, and 2 for any other
        // value.
        urlStringBuffer.append('&').append("app_p").append('=').append(QYContextUtil.isPlatFormGpad() ? "gpad" : "gphone")
                .append('&').append("album_id").append('=').append(albumId == null ? "" : albumId)
                .append('&').append("tv_id").append('=').append(tvId == null ? "" : tvId)
                .append('&').append("play_retry").append('=').append(0)
                .append('&').append("content_type").append('=').append(contentType)
                .append('&').append("secure_p").append('=').append(Utility.getPlatFormType())
                .append('&').append("play_res").append('=').append(SharedPreferencesFactory.get(context, "USER_CURRENT_RATE_TYPE", 0))
                .append('&').append("play_core").append('=').append(1)
                .append('&').append("sdk_v").append('=').append(176)
                .append('&').append("sdk_build").append('=').append("176.0.1030")
                .append('&').append("sdk_ctrl_v").append('=').append("10.3.0")
                .append('&').append("dev_mem").append('=').append(getTotalMemory())
                .append('&').append("net_ip").append('=').append(SharedPreferencesFactory.get(context, "PPS_IP_MESSAGE", ""))
                .append('&').append("ctl_dubi").append('=').append(DLController.getInstance().getCodecRuntimeStatus().dolbyShow == 1 ? 0 : 2)
                .append('&').append("src").append('=').append(PlayerStrategy.getInstance().getIQIYIClientType().getValue());

        // The H5 address is URL-encoded so that its own '&' and '=' characters do not split this
        // query. It is skipped when empty.
        if (!StringUtils2.isEmpty(h5Url)) {
            String h5url = StringUtils2.encodeUrl(h5Url);
            urlStringBuffer.append('&').append("h5_url").append('=').append(h5url);
        }
        // adid is sent on every request, unlike h5_url and rate.
        urlStringBuffer.append('&').append("adid").append('=').append(param.getAdId());
        String h265SupportedRate = PlayerCodecInfo.getH265SupportedRate();
        // rate is added only when the codec reports a non-empty H.265 rate list.
        if(!TextUtils.isEmpty(h265SupportedRate)) {
            urlStringBuffer.append('&').append("rate").append('=').append(h265SupportedRate);
        }

        url = urlStringBuffer.toString();
        // The full URL is logged only in debug builds.
        if (DebugLog.isDebug()) {
            DebugLog.i("PLAY_SDK_V_PLAY", TAG + "; url len = ", url.length(),", url = " + url);
        }

        return url;
    }
}
