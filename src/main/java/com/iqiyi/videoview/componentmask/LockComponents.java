/*
 * Builds a lock-screen mask under type nibble 0x1, since 1152921504606846976 is
 * 0x1000000000000000. enableAll sets bits 16384 and 32768, so LOCK_DEFAULT is 0x100000000000C000.
 */
package com.iqiyi.videoview.componentmask;

/**
 * 锁屏Mask构建器
 */
public class LockComponents extends ComponentMask {
    /**
     * 锁屏：默认Mask
     */
    public static final long LOCK_DEFAULT = new LockComponents().enableAll().build();

    /**
     * 最近缓存的Mask
     */
    private long cachedMask = 1152921504606846976L;

    /**
     * 打开所有可见组件
     */
    public LockComponents enableAll() {
        return setLockBits(true)
                .setBrightness(true)
                .setVolume(true);
    }

    /**
     * 锁屏图标
     *
     * @param enable true开启，false关闭
     */
    public LockComponents setLockBits(boolean enable) {
        // 49152 is 16384 | 32768, the brightness and volume bits together, so setLockBits(false)
        // also clears both of those toggles.
        setBits(enable, 49152L);
        return this;
    }

    /**
     * 亮度：开关设置
     *
     * @param enable true开启，false关闭
     */
    public LockComponents setBrightness(boolean enable) {
        setBits(enable, 16384L);
        return this;
    }

    /**
     * 音量：开关设置
     *
     * @param enable true开启，false关闭
     */
    public LockComponents setVolume(boolean enable) {
        setBits(enable, 32768L);
        return this;
    }

    /**
     * 构建最终的Mask
     *
     * @return type为LockMask和Mask位
     */
    public long build() {
        // MaskDescriber.describe has no branch for type nibble 0x1, so it returns its unknown-type
        // text for these masks.
        cachedMask = BitMasks.combineBits(1152921504606846976L, mask);
        return cachedMask;
    }
}
