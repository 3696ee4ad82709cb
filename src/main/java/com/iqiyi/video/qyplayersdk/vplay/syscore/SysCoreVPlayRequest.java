/*
 * Builds the query URL for the play-address request. It starts from the base address from
 * QYContextUtil, with or without the common params. It then appends fixed fields taken from the
 * VPlayParam and from player-wide state: stored IP, saved user rate, Dolby status and client type.
 * An h5 url and an H.265 rate list are added only when present.
 */
package com.iqiyi.video.qyplayersdk.vplay.syscore;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.util.CommonParamTool;
import com.iqiyi.video.qyplayersdk.util.QYContextUtil;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;
import com.iqiyi.video.qyplayersdk.vplay.VPlayRequest;
import com.velreren.baselib.util.StringUtils2;

import org.teldetix.video.mode.PlayerCodecInfo;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.utils.SharedPreferencesFactory;

final class SysCoreVPlayRequest extends VPlayRequest {

    SysCoreVPlayRequest(Context context) {
        super(context);
    }

    @Override
    public String buildRequestUrl(Context context, Object... args) {
        // An unusable args array, or a first argument that is not a VPlayParam, gives an empty URL
        // instead of an exception.
        if (StringUtils2.isEmptyArray(args, 1)) {
            return "";
        }

        if (!(args[0] instanceof VPlayParam)) {
            return "";
        }

        VPlayParam param = (VPlayParam) args[0];

        StringBuffer sb = new StringBuffer();

        String baseUrl = QYContextUtil.getIFACE2_GETPLAYADDR();
        // The fixed fields below each start with '&', so they extend the query that the common
        // params, or the '?' put after the bare base address, opens.
        if (param.isNeedCommonParam()) {
            sb.append(CommonParamTool.appendCommonParams(baseUrl, context, param.getPassportAdapter()));
        } else {
            sb.append(baseUrl).append('?');
        }

        String tvId = param.getTvId();
        String albumId = param.getAlbumId();
        String contentType = param.getContentType();
        String h5Url = param.getH5Url();

        // Null album and tv ids become empty values, so albumId null and tvId "123" give
        // "&album_id=&tv_id=123&play_retry=0&...". contentType is appended as it is. ctl_dubi is 0
        // when dolbyShow is 1 and 2 otherwise, and res_support always sends "1,32,2".
        sb.append('&').append("album_id").append('=').append(albumId == null ? "" : albumId).append('&')
                .append("tv_id").append('=').append(tvId == null ? "" : tvId).append('&')
                .append("play_retry").append('=').append(0).append('&')
                .append("content_type").append('=').append(contentType).append('&')
                .append("secure_p").append('=').append(Utility.getPlatFormType()).append('&')
                .append("net_ip").append('=').append(SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "PPS_IP_MESSAGE", "")).append('&')
                .append("ctl_dubi").append('=').append(DLController.getInstance().getCodecRuntimeStatus().dolbyShow == 1 ? 0 : 2).append('&') // 杜比音频
                .append("src").append('=').append(PlayerStrategy.getInstance().getIQIYIClientType().getValue()).append('&')
                .append("res_type").append('=').append(0).append('&')
                .append("res_usr").append('=').append(SharedPreferencesFactory.get(context, "USER_CURRENT_RATE_TYPE", 0)).append('&')
                .append("res_support").append('=').append(1).append(",").append(32).append(",").append(2).append('&')
                .append("qdv").append('=').append("1");

        // The h5 url is encoded first so that its own '&' or '=' characters cannot split the
        // query.
        if (!StringUtils2.isEmpty(h5Url)) {
            String encodedUrl = StringUtils2.encoding(h5Url);
            sb.append('&').append("h5_url").append('=').append(encodedUrl);
        }

        // The rate field appears only when the codec info reports a non-empty H.265 rate list.
        String supportRate = PlayerCodecInfo.getH265SupportedRate();
        if (!TextUtils.isEmpty(supportRate)) {
            sb.append('&').append("rate").append('=').append(supportRate);
        }

        return sb.toString();
    }
}
