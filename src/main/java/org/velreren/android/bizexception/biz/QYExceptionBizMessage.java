/*
 * Holds a crash's business context (module, level, tag, detail) and turns it into a string through
 * QYExceptionUtils.serizlize. The setters return this so calls can be chained. setDetail keeps a
 * QYExceptionBizMessageDetail in a transient field. serialize first serializes that object and
 * copies a non-empty result into the detail field, then serializes this object.
 */
package org.velreren.android.bizexception.biz;

import android.text.TextUtils;

import org.velreren.basecore.exception.utils.QYExceptionUtils;

/**
 * 描述此异常的业务信息。
 */
public class QYExceptionBizMessage implements IQYExceptionBizSerializable {
    /** 异常分组; 一般用于表示在哪个工程发生的异常。 */
    protected String module;
    /** 异常等级，默认为 3 */
    protected String level = String.valueOf(3);
    /** 异常其他描述 核心业务逻辑  */
    protected String detail;
    /** 原因和表现  */
    protected String tag;
    /** 扩展描述信息，序列化时写入 detail */
    private transient QYExceptionBizMessageDetail moreDetail;

    public QYExceptionBizMessage setModule(String module) {
        this.module = module;
        return this;
    }

    /**
     * The level is kept as text, so setLevel(5) stores "5"; without this call the field stays "3".
     */
    public final QYExceptionBizMessage setLevel(int level) {
        this.level = String.valueOf(level);
        return this;
    }

    public QYExceptionBizMessage setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public QYExceptionBizMessage setDetail(QYExceptionBizMessageDetail moreDetail) {
        this.moreDetail = moreDetail;
        return this;
    }

    @Override
    public String serialize() {
        // Any exception thrown while serializing is swallowed, and the empty string is returned
        // instead.
        String ret = "";

        try {
            if (moreDetail != null) {
                String _moreDetail = moreDetail.serialize();
                // TextUtils.isEmpty also covers null, so a null or empty nested result leaves the
                // detail value from an earlier call in place.
                if (!TextUtils.isEmpty(_moreDetail)) {
                    detail = _moreDetail;
                }
            }
            ret = QYExceptionUtils.serizlize(this);
        } catch (Exception e) {
        }
        return ret;
    }
}
