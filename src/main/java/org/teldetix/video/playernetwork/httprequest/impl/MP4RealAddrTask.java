/*
 * Appends the qyid device parameter to a given MP4 URL to build the request. paras pulls the first
 * http .mp4 URL, with its optional query, out of a response string using a regular expression.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import com.velreren.baselib.util.StringUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.context.QyContext;

public class MP4RealAddrTask extends PlayerRequestImpl {
    /**
     * Matches only http URLs whose path ends in .mp4, optionally followed by '?' and name=value
     * pairs whose values run up to a quote character.
     */
    protected final Pattern pattern = Pattern
            .compile("http:\\/\\/([0-9a-zA-Z\\.:\\/-_]+)\\.mp4(\\?([0-9a-zA-Z-_]+=[^\"']*&)*([0-9a-zA-Z-_]+=[^\"']*))?");

    public MP4RealAddrTask() {
        setGenericType(String.class);
    }

    @Override
    public String buildRequestUrl(Context context, Object... args) {
        // With no args the result is just "?qyid=…". '&' is used instead of '?' when the URL
        // already contains a query.
        String mURL = StringUtils2.isArgsEmpty(args) ? "" : (String) args[0];
        String tempurl = "";
        if (mURL.indexOf('?') > -1) {
            tempurl = mURL + '&' + "qyid" + "=" + QyContext.getQiyiId(context);
        } else {
            tempurl = mURL + '?' + "qyid" + "=" + QyContext.getQiyiId(context);
        }
        DebugLog.log("MP4RealAddrTask", tempurl);
        return tempurl;
    }

    public Object paras(Object object) {
        String value = null;
        if (object != null && object instanceof String) {
            Matcher matcher = pattern.matcher((String) object);
            if (matcher.find()) {
                value = matcher.group();
            }
        }
        return value;
    }

}
