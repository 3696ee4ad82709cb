/*
 * Groups the shared values used to tag and throttle exception reports: a default message text, six
 * severity levels where a smaller number is more severe, module name strings, sampling defaults
 * and a tag string. Nested holder classes cannot be instantiated. The marker annotations have
 * source retention and no elements, so they only document which values a parameter expects, and
 * the compiler enforces nothing.
 */
package org.velreren.basecore.exception;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 工作异常常量
 */
public final class QYExceptionConstants {
    /**
     * 业务默认错误
     */
    public static final String DEFAULT_BIZ_ERROR = "qiyi_biz_exception";

    /**
     * 工作异常等级
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LevelDef { }
    /**
     * 工作异常级别
     */
    public static final class ExceptionLevel {
        /**
         * Throwing here blocks instantiation even through reflection, since a private constructor
         * alone only stops ordinary callers.
         */
        private ExceptionLevel() {
            throw new IllegalStateException("Utility class");
        }
        /**
         * 级别：系统卡住
         */
        public static final int LEVEL_BLOCK = 0;
        /**
         * 级别：数据无法处理，有丢失风险
         */
        public static final int LEVEL_CRITICAL = 1;
        /**
         * 级别：卡片显示异常
         */
        public static final int LEVEL_MAJOR = 2;
        /**
         * 级别：用户交互失败
         */
        public static final int LEVEL_WARNING = 3;
        /**
         * 级别：体验问题
         */
        public static final int LEVEL_NORMAL = 4;
        /**
         * 级别：提示信息
         */
        public static final int LEVEL_TIP = 5;
    }

    /**
     * 异常功能模块：模块必需配置一批常量，用于统一上报
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModuleDef { }
    /**
     * 异常所属模块
     */
    public static final class BizModule {
        /**
         * Module names are the values reportable() checks for emptiness; any non-empty string
         * passes, and these are only the agreed set.
         */
        private BizModule() {
            throw new IllegalStateException("Utility class");
        }
        /**
         * 目前的卡片SDK
         */
        public static final String MODULE_CARD_V1 = "card_v1";
        /**
         * 新版卡片SDK
         */
        public static final String MODULE_CARD_V2 = "card_v2";
        /**
         * 第三代卡片SDK
         */
        public static final String MODULE_CARD_V3 = "card_v3";
        /**
         * 统计SDK，这里包括播放质量统计部分
         */
        public static final String MODULE_ANALYTICS = "analytics";
        /**
         * 泡泡业务
         */
        public static final String MODULE_PAOPAO = "paopao";
        /**
         * React模块
         */
        public static final String MODULE_REACT = "react";
        /**
         * 页面框架
         */
        public static final String MODULE_PAGE = "page";
        /**
         * 卡片中的播放模块
         */
        public static final String MODULE_CARD_PLAYER = "card_player";
        /**
         * 独立活动页的播放模块
         */
        public static final String MODULE_PLAYER = "player";
        /**
         * 部件模块
         */
        public static final String MODULE_WIDGET = "widget";
        /**
         * 支付模块
         */
        public static final String MODULE_PAY = "pay";
    }

    /**
     * 上报控制比例
     */
    @SeedRange
    @PercentRange
    public static final class ReportControl {
        /**
         * Read together as seed over range, the defaults give 10 of 100, the ten percent rate a
         * builder keeps when setProportion is never called.
         */
        private ReportControl() {
            throw new IllegalStateException("Utility class");
        }
        /**
         * 种子上报值最小是1，若是有需要，可以为0
         */
        @SeedRange
        public static final int MIN_REPORT_SEED = 1;

        /**
         * 默认的范围最大值
         */
        @PercentRange
        public static final int DEFAULT_MAX_REPORT_RANGE = 100;

        /**
         * 种子默认上报值，这个值可以被覆盖
         */
        @SeedRange
        public static final int DEFALUT_REPORT_SEED = 10;


        /**
         * Constant booleans are inlined into every class that reads them, so changing either flag
         * takes effect only after those classes are recompiled.
         */
        public static final boolean BIZ_EXCEPTION_ENABLE = true;
        /**
         * 打开返回异常比例
         */
        public static final boolean BIZ_EXCEPTION_RATIO_ENABLE = true;
    }

    /**
     * Tag strings for setTag; a report with an empty tag is never reportable, so callers need some
     * tag, even if only this generic one.
     */
    public static final class Tag {
        private Tag() {
            throw new IllegalStateException("Utility class");
        }
        /**
         * try/catch
         */
        public static final String TAG_TRY_CATCH = "try/catch";
    }

    /**
     * 种子范围注解
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SeedRange {
    }

    /**
     * 百分比范围注解
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PercentRange {
    }
}
