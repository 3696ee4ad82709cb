/*
 * Holds the module, tag, level and detail text of a business exception and turns them into a
 * string through QYExceptionUtils. Each setter returns this, so calls can be chained. A detail
 * object attached with setDetail is only turned into text when serialize runs, so call serialize
 * after setDetail.
 */
package org.velreren.basecore.exception.biz;

import android.text.TextUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.exception.utils.QYExceptionUtils;

/**
 * the biz message define for the QY exception
 */
public class QYExceptionBizMessage implements IQYExceptionBizSerializable{
    protected String module;
    protected String tag;
    protected String detail;
    /**
     * The level is kept as text. The default is "3", and setLevel(5) stores "5".
     */
    protected String level = String.valueOf(3);

    public QYExceptionBizMessage setModule(String module){
        this.module = module;
        return this;
    }
    public final QYExceptionBizMessage setLevel(int level){
        this.level = String.valueOf(level);
        return this;
    }
    public QYExceptionBizMessage setTag(String tag){
        this.tag = tag;
        return this;
    }
    public QYExceptionBizMessage setDetail(QYExceptionBizMessageDetail d){
        this.moreDetail = d;
        return this;
    }

    private transient QYExceptionBizMessageDetail moreDetail;
    public String serialize(){
        try {
            // A non-empty serialized detail replaces the detail field. A null or empty result
            // leaves any earlier detail value in place.
            if(moreDetail!=null){
                String moreDetailString = moreDetail.serialize();
                if(!TextUtils.isEmpty(moreDetailString)) {
                    detail = moreDetailString;
                }
            }
            return QYExceptionUtils.serizlize(this);
        } catch (Exception e) {
            // In debug builds the failure is thrown on to the caller. Otherwise it is swallowed
            // and serialize returns an empty string.
            if (DebugLog.isDebug()) throw e;
        }
        return "";
    }
}
