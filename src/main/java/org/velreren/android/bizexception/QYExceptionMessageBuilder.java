/*
 * Collects the module, tag, level, description, throwable and sampling proportion for one report
 * through chained setters. It then serializes a business message and decides whether to report.
 * Both results are computed lazily and cached. After the first buildBizMessage, setters other than
 * setMessage no longer change the message. After the first reportable call, no setter changes the
 * decision.
 */
package org.velreren.android.bizexception;

import android.text.TextUtils;
import android.util.Log;

import org.velreren.android.bizexception.biz.QYExceptionBizMessage;
import org.velreren.android.bizexception.biz.QYExceptionBizMessageDetail;
import org.velreren.basecore.exception.utils.QYExceptionUtils;

public class QYExceptionMessageBuilder implements IQYExceptionMessageBuilder {


    protected String mModule;
    protected String mTag;
    protected String mDesc;
    protected Throwable mThrowable;
    protected QYExceptionBizMessage mBizMessage;
    protected boolean mCaught;

    /**
     * This seed and range pair goes both to QYExceptionUtils.ratioMatch and to the message detail.
     */
    protected int mSeed = 10;
    protected int mRange = 100;
    protected int mLevel = Log.DEBUG;

    /**
     * A tri-state cache: -1 means undecided, 0 means not reportable, and 1 means reportable.
     */
    private int mReportable = -1;

    public QYExceptionMessageBuilder setLevel(final int level) {
        mLevel = level;
        return this;
    }

    public QYExceptionMessageBuilder setModule(final String module) {
        mModule = module;
        return this;
    }

    public QYExceptionMessageBuilder setTag(final String tag) {
        mTag = tag;
        return this;
    }

    public QYExceptionMessageBuilder setDesc(final String detail) {
        mDesc = detail;
        return this;
    }

    public QYExceptionMessageBuilder setThrowable(final Throwable throwable, final boolean caught) {
        mThrowable = throwable;
        mCaught = caught;
        return this;
    }

    public QYExceptionMessageBuilder setMessage(final QYExceptionBizMessage bizMessage) {
        mBizMessage = bizMessage;
        return this;
    }

    public IQYExceptionMessageBuilder setProportion(final int seed, final int range) {
        mSeed = seed;
        mRange = range;
        return this;
    }

    public String buildBizMessage() {
        // A message supplied through setMessage is serialized as is. buildDetail and buildMessage
        // are skipped, so the module, tag, level and proportion set here are not added to it.
        if (mBizMessage == null) {
            QYExceptionBizMessageDetail detail = buildDetail();
            if (detail != null) {
                detail.setProportion(mSeed, mRange);
            }
            mBizMessage = buildMessage(detail);
        }
        return (mBizMessage != null) ? mBizMessage.serialize() : null;
    }

    protected QYExceptionBizMessageDetail buildDetail() {
        return new QYExceptionBizMessageDetail(mDesc);
    }

    protected QYExceptionBizMessage buildMessage(final QYExceptionBizMessageDetail detail) {
        QYExceptionBizMessage bizMessage = new QYExceptionBizMessage();
        bizMessage.setLevel(mLevel)
                .setModule(mModule)
                .setTag(mTag)
                .setDetail(detail);
        return bizMessage;
    }

    public boolean reportable() {
        if (mReportable < 0) {
            // A missing module or tag rejects the report without sampling. Otherwise the ratio
            // check runs once and its answer is kept.
            if (TextUtils.isEmpty(mModule) || TextUtils.isEmpty(mTag)) {
                mReportable = 0;
            } else {
                mReportable = QYExceptionUtils.ratioMatch(mSeed, mRange) ? 1 : 0;
            }
        }
        return mReportable > 0;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public boolean isCaught() {
        return mCaught;
    }


}
