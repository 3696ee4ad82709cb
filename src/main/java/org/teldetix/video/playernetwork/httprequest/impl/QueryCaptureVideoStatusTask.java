/*
 * Builds the URL that polls a capture task's status: the common parameters followed by a task_id
 * taken from params[0].
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class QueryCaptureVideoStatusTask extends PlayerRequestImpl
{
  private static final String URL = "http://iface2.iqiyi.com/video/3.0/v_cut_query";

  @Override
  public String buildRequestUrl(Context context, Object... params)
  {
    StringBuffer urlBuffer = new StringBuffer("http://iface2.iqiyi.com/video/3.0/v_cut_query");
    UrlAppendCommonParamTool.appendCommonParams(urlBuffer, context, 3);
    // params must hold at least one element; params[0] is appended in its string form, so a null
    // value becomes the text null.
    String url = urlBuffer.append('&').append("task_id").append('=').append(params[0]).toString();
    DebugLog.d("QueryCaptureVideoStatusTask", new Object[] { "capture qurey url = ", url });
    return url;
  }
}
