/*
 * Routes React exceptions by build type. Debug builds rethrow them wrapped in QYReactException;
 * other builds log them and send them on for reporting. Exceptions of the two JS exception types
 * go to the baseline bridge, labelled with the bizId or with bizId and tabId. All other exceptions
 * go through ReactExceptionUtil.report under a tag built from the bizId.
 */
package com.velreren.qyreact.exception;

import android.text.TextUtils;

import com.facebook.react.common.JavascriptException;
import com.facebook.react.devsupport.JSException;
import com.velreren.qyreact.base.QYReactExceptionHandler;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.utils.QYReactLog;

import org.velreren.android.corejar.debug.DebugLog;

public class QYReactExceptionHandlerBaseImpl implements QYReactExceptionHandler.IQYReactExceptionHandler {

    /**
     * 不做处理
     *
     * @param bizId bizId
     * @param e     React 异常
     */
    @Override
    public void handle(String bizId, Exception e) {

    }

    @Override
    public void handle(String bizId, String tabId, Exception e) {
        // A null exception is ignored in every build, so nothing is thrown, logged or reported.
        if (e == null) {
            return;
        }
        //debug包直接抛出异常
        if (DebugLog.isDebug()) {
            /**
             * 如果bizId还没有设置, 就使用原来的exception
             */
            if (TextUtils.isEmpty(bizId)) {
                // With an empty bizId the wrapper carries only the cause; otherwise the bizId is
                // attached too.
                throw new QYReactException(e);
            } else {
                //抛出异常,带上bizId
                throw new QYReactException(bizId, e);
            }
        }
        //将异常通过log的形式打到客户端
        QYReactLog.e("exception handle", bizId, e);
        String reportDetail = "{'bizId':'" + bizId + "'}";
        //JS异常交给 baseline 上报
        if (e instanceof JSException || e instanceof JavascriptException) {

            String msg;
            // For bizId "home" and tabId "feed" the message is "home-feed"; with an empty tabId it
            // is just "home".
            if (TextUtils.isEmpty(tabId)) {
                msg = bizId;
            }else {
                msg = bizId+"-"+tabId;
            }
            BaseLineService.getBridge().reportRNException(msg, new QYReactException(bizId, e));
        } else {
            //其他异常直接上报
            ReactExceptionUtil.report(ReactExceptionUtil.TAG_REACT_EXCEPTION + "_" + bizId, reportDetail, e, true);
        }
    }
}
