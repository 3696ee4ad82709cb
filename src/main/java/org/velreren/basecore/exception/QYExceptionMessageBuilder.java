/*
 * Collects level, module, tag, description, throwable and sampling proportion through chained
 * setters. It then serves the factory two lazily computed, cached answers: whether to report, and
 * the serialized message. Both caches are filled on the first call and never reset, so every
 * setter that should affect them must run before reportable() or buildBizMessage() is first
 * called. Subclasses can replace the detail or message construction through the two protected
 * build hooks.
 */
package org.velreren.basecore.exception;

import android.text.TextUtils;

import org.velreren.basecore.exception.biz.QYExceptionBizMessage;
import org.velreren.basecore.exception.biz.QYExceptionBizMessageDetail;
import org.velreren.basecore.exception.utils.QYExceptionUtils;

/**
 * 工作异常消息构建器基类
 * 以下说明：
 * <br/>等级: 根据定义，工作异常具有等级，拥有的等级范围如下：<br/>
 * 存在性：卡片问题，体验问题<br/>
 * 严重性：系统卡死，奔溃问题，卡片内容显示问题，网络问题，图片不显示<br/>
 * 根据一般的异常评级标准，定义6个等级：<br/>
 *      LEVEL_BLOCK     = 0 系统卡住<br/>
 *      LEVEL_CRITICAL  = 1 数据无法处理，有丢失风险<br/>
 *      LEVEL_MAJOR     = 2 卡片显示异常<br/>
 *      LEVEL_WARNING   = 3 用户交互失败<br/>
 *      LEVEL_NORMAL    = 4 体验问题<br/>
 *      LEVEL_TIP       = 5 提示信息<br/>
 *
 * <br/>模块：工作异常所属功能模块<br/>
 * <br/>标签：工作异常发生的具体场景（如可见逻辑）<br/>
 * <br/>详情：描述工作异常细节<br/>
 * <br/>抛出原因（现场）：包含了抛出的原始描述+抛出的线程名<br/>
 * <br/>抛出原因（场景）：抛出的类名，抛出的方法名，异常所在的行数<br/>
 */
public class QYExceptionMessageBuilder implements IQYExceptionMessageBuilder {
    /**
     * 10/100比例上报
     */
    protected int mSeed = QYExceptionConstants.ReportControl.DEFALUT_REPORT_SEED;
    /**
     * Pairs with mSeed to give 10 out of 100 until setProportion changes them.
     */
    protected int mRange = QYExceptionConstants.ReportControl.DEFAULT_MAX_REPORT_RANGE;

    /**
     * 是否可上报，-1表示尚未计算
     */
    private int mReportable = -1;

    /**
     * 级别
     */
    protected int mLevel = QYExceptionConstants.ExceptionLevel.LEVEL_WARNING;

    /**
     * 工作功能模块，指定哪个功能部分不工作，指定哪一部分导致的。
     */
    protected String mModule;

    /**
     * 问题的具体的功能标签，更偏功能实现的详细说明标签
     */
    protected String mTag;

    /**
     * "这部分功能用户在哪些情况下怎么处理，或期望是怎么样的，要取得什么效果，
     * 最终没有发生预期中的效果或者产生坏的效果"，简言之，描述一句话说明问题
     * 或"#"的注释即可。
     */
    protected String mDesc;

    /**
     * 工作功能的原始错误
     */
    protected Throwable mThrowable;

    /**
     * 是否是捕获型异常
     */
    protected boolean mCaught;

    /**
     * 整个工作业务信息整理成类{@link QYExceptionBizMessage}
     */
    protected QYExceptionBizMessage mBizMessage;

    @Override
    public QYExceptionMessageBuilder setLevel(@QYExceptionConstants.LevelDef int level) {
        mLevel = level;
        return this;
    }

    @Override
    public QYExceptionMessageBuilder setModule(@QYExceptionConstants.ModuleDef String module) {
        mModule = module;
        return this;
    }

    @Override
    public QYExceptionMessageBuilder setTag(String tag) {
        mTag = tag;
        return this;
    }

    @Override
    public QYExceptionMessageBuilder setDesc(String desc) {
        mDesc = desc;
        return this;
    }

    @Override
    public QYExceptionMessageBuilder setThrowable(Throwable throwable, boolean isCaught) {
        mThrowable = throwable;
        // isCaught picks the factory path: false gives a business exception, and true sends the
        // throwable through the classifier list.
        mCaught = isCaught;
        return this;
    }

    @Override
    public QYExceptionMessageBuilder setMessage(QYExceptionBizMessage message) {
        // A message set here bypasses buildMessage, so level, module, tag, description and
        // proportion are not written into it.
        mBizMessage = message;
        return this;
    }

    /**
     * 设置业务工作异常比例上报
     *
     * @param seed
     * @param range
     */
    @Override
    public IQYExceptionMessageBuilder setProportion(@QYExceptionConstants.SeedRange int seed,
                                                    @QYExceptionConstants.PercentRange int range) {
        // Values are stored unchecked; they only matter if stored before reportable() or
        // buildBizMessage() first runs.
        mSeed = seed;
        mRange = range;
        return this;
    }

    /**
     * 这里构建业务信息的序列字符串，传递给底层API进行上传。<br/>
     * 这之前要做好数据采集工作，包括异常码，所在页面，所在卡片，操作等关联处理，
     * 然后可以通过{@link QYExceptionMessageBuilder#setModule}，
     * {@link QYExceptionMessageBuilder#setTag}，
     * {@link QYExceptionMessageBuilder#setLevel}，
     * {@link QYExceptionMessageBuilder#setDesc}
     *
     * @return
     */
    @Override
    public String buildBizMessage() {
        // The message is built once and reused, so later calls serialize the same object even if
        // setters ran in between.
        if (mBizMessage == null) {
            QYExceptionBizMessageDetail detail = buildDetail();
            if (detail != null) {
                // A null detail from an overriding buildDetail skips the proportion and is passed
                // on to buildMessage as null.
                detail.setProportion(mSeed, mRange);
            }
            mBizMessage = buildMessage(detail);
        }
        // The result is null only when an overriding buildMessage returns null.
        return mBizMessage != null ? mBizMessage.serialize() : null;
    }

    /**
     * 构建详细信息
     * @return
     */
    protected QYExceptionBizMessageDetail buildDetail() {
        return new QYExceptionBizMessageDetail(mDesc);
    }

    /**
     * 构建消息体
     * @param detail
     * @return
     */
    protected QYExceptionBizMessage buildMessage(QYExceptionBizMessageDetail detail) {
        QYExceptionBizMessage message = new QYExceptionBizMessage();
        message.setLevel(mLevel)
                .setModule(mModule)
                .setTag(mTag)
                .setDetail(detail);
        return message;
    }

    @Override
    public boolean reportable() {
        // mReportable caches the decision as -1 unset, 0 no and 1 yes, so the result of
        // QYExceptionUtils.ratioMatch is taken at most once per builder and stays the same across
        // every later check.
        if (mReportable < 0) {
            // 没有模块或标签时不上报，否则按比例决定
            if (TextUtils.isEmpty(mModule) || TextUtils.isEmpty(mTag)) {
                // TextUtils.isEmpty treats null and the empty string alike, so an unset module or
                // tag fails the same way as a blank one.
                mReportable = 0;
            } else {
                mReportable = QYExceptionUtils.ratioMatch(mSeed, mRange) ? 1 : 0;
            }
        }
        return mReportable > 0;
    }

    @Override
    public Throwable getThrowable() {
        return mThrowable;
    }

    @Override
    public boolean isCaught() {
        return mCaught;
    }
}
