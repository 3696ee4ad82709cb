/*
 * Builds the request that creates a capture task for a time range of one video. buildRequestUrl
 * appends the common parameters, then the range, the device and login identity, the token and dfp.
 * getRequestHeader supplies the security headers separately.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import java.util.Map;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.PlayerPassportUtils;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.context.QyContext;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class CreateCaptureVideoTaskRequest extends PlayerRequestImpl
{
  private static final String URL = "https://iface2.iqiyi.com/video/3.0/v_cut_create";

  @Override
  public String buildRequestUrl(Context context, Object... params)
  {
    StringBuffer urlBuffer = new StringBuffer("https://iface2.iqiyi.com/video/3.0/v_cut_create");
    String tvId = "";
    long startTime = 0L;
    UrlAppendCommonParamTool.appendCommonParams(urlBuffer, context, 3);
    String token = "";
    long endTime = 0L;
    String dfp = "";
    // Expected params: tvId, startTime, endTime, token, dfp
    if ((params != null) && (params.length == 5))
    {
      if ((params[0] instanceof String))
        tvId = (String)params[0];
      if ((params[1] instanceof Long))
        startTime = ((Long)params[1]).longValue();
      if ((params[2] instanceof Long))
        endTime = ((Long)params[2]).longValue();
      if ((params[3] instanceof String))
        token = (String)params[3];
      if ((params[4] instanceof String))
        dfp = (String)params[4];
    }
    if (StringUtils.isEmpty(tvId))
      return null;
    String userId = PlayerPassportUtils.getUserId();
    String authCookie = PlayerPassportUtils.getAuthCookie();
    // Uses the IMEI first and falls back to the context's other id when the IMEI is empty.
    String deviceId = QyContext.getIMEI(QyContext.sAppContext);
    if (StringUtils.isEmpty(deviceId))
      deviceId = QyContext.getQiyiId();
    // tvId must be numeric text, or Long.valueOf throws NumberFormatException; e.g. "123", 0 and
    // 15000 add &tv_id=123&start_time=0&end_time=15000 before the identity pairs.
    String url = urlBuffer.append('&').append("tv_id").append('=').append(Long.valueOf(tvId)).append('&').append("start_time").append('=').append(startTime).append('&').append("end_time").append('=').append(endTime).append('&').append("device_id").append('=').append(deviceId).append('&').append("uid").append('=').append(userId).append('&').append("authcookie").append('=').append(authCookie).append('&').append("token").append('=').append(token).append('&').append("dfp").append('=').append(dfp).toString();
    // Only the logged copy has the auth cookie replaced by ***; the returned URL keeps it.
    DebugLog.i("CreateCaptureVideoTaskRequest", new Object[] { "creat capture task URL = ", StringUtils.isEmpty(authCookie) ? url : url.replace(authCookie, "***") });
    return url;
  }

  @Override
  public Map getRequestHeader()
  {
    // Uses the global player context, not the one passed to buildRequestUrl.
    return Utility.getCaptureSecurityHeader(PlayerGlobalStatus.playerGlobalContext);
  }
}
