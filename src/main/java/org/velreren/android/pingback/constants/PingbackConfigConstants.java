/*
 * Groups the default limits and intervals used when configuring pingback sending. Sizes are in KB,
 * counts are plain numbers, and time values state their unit in the name or comment.
 */
package org.velreren.android.pingback.constants;

/**
 * The parameters for configuring PingbackManager.
 */
public class PingbackConfigConstants {
    /**
     * 自动发送时延，30秒。
     */
    public static final int AUTO_DELAY_TIME_SECONDS = 30;

    /**
     * Retry counts: default, off (zero retries) and a higher guaranteed level.
     */
    public static final int MAX_RETRY_DEFAULT = 3;

    public static final int MAX_RETRY_DISABLED = 0;

    public static final int MAX_RETRY_GUARANTEE = 10;

    /**
     * Kept in KB: PingbackConfiguration multiplies it by 1024, so the default limit is 500 * 1024
     * = 512000 bytes.
     */
    public static final int BODY_SIZE_LIMIT_DEFAULT = 500;

    /**
     * PingbackConfiguration returns this when no count is stored or the stored count is zero or
     * less.
     */
    public static final int ACCUMULATION_NUM_DEFAULT = 20;

    /**
     * 5分钟最高重试频率
     */
    public static final long RETRY_INTERVAL_MAX_IN_SECONDS = 5 * 60;

    /**
     * 10秒重试递增步长
     */
    public static final long RETRY_INTERVAL_STEP_IN_SECONDS = 10;

    /**
     * At most 7 days for stale pingback
     */
    public static final long PINGBACK_MAXINUM_LIFE = 7 * 24 * 3600 * 1000;

    /**
     * Qos数据默认dump间隔时间（毫秒）
     */
    public static final long DEFAULT_AUTO_QOS_DUMP_INTERVAL = 15000L;

    private PingbackConfigConstants() {
        //no instance
    }
}
