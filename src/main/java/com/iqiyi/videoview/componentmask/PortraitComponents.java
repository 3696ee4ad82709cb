/*
 * Builds a portrait control mask from ten independent toggles, each a single bit set or cleared
 * through setBits, and packs it under type nibble 0x8, which is Long.MIN_VALUE. Setters return
 * this, so calls can be chained before build. enableAll turns on all ten but leaves bits 1 and 4
 * off, giving component bits 0x8FE00A and PORTRAIT_DEFAULT 0x80000000008FE00A.
 */
package com.iqiyi.videoview.componentmask;

/**
 * 竖屏Mask构建器
 */
public class PortraitComponents extends ComponentMask {
    /**
     * 竖屏：默认Mask
     */
    public static final long PORTRAIT_DEFAULT = new PortraitComponents().enableAll().build();

    /**
     * 最近缓存的Mask
     */
    private long cachedMask = Long.MIN_VALUE;

    /**
     * 暂停/播放：开关设置
     *
     * @param enable true开启，false关闭
     */
    public PortraitComponents setPause(boolean enable) {
        setBits(enable, 2L);
        return this;
    }

    /**
     * 进度条模块：开关设置
     *
     * @param enable true开启，false关闭
     */
    public PortraitComponents setSeekBar(boolean enable) {
        setBits(enable, 8L);
        return this;
    }

    /**
     * 锁屏：开关设置
     *
     * @param enable true开启，false关闭
     */
    public PortraitComponents setLock(boolean enable) {
        setBits(enable, 524288L);
        return this;
    }

    /**
     * 当前播放位置：开关设置
     *
     * @param enable true开启，false关闭
     */
    public PortraitComponents setCurrentPosition(boolean enable) {
        setBits(enable, 16384L);
        return this;
    }

    /**
     * 总时长：开关设置
     *
     * @param enable true开启，false关闭
     */
    public PortraitComponents setDuration(boolean enable) {
        setBits(enable, 32768L);
        return this;
    }

    /**
     * 横竖屏切换按钮：开关设置
     *
     * @param enable true开启，false关闭
     */
    public PortraitComponents setToLandscape(boolean enable) {
        // Bit 65536 is the same value FullscreenComponents.setToLandscape uses.
        setBits(enable, 65536L);
        return this;
    }

    /**
     * 预留1开关设置
     *
     * @param enable true开启，false关闭
     */
    public PortraitComponents setExtraOne(boolean enable) {
        setBits(enable, 131072L);
        return this;
    }

    /**
     * 预留2开关设置
     *
     * @param enable true开启，false关闭
     */
    public PortraitComponents setExtraTwo(boolean enable) {
        // Bit 262144 is the same value SeekComponents.setSeekPreview uses.
        setBits(enable, 262144L);
        return this;
    }

    /**
     * speedPlay按钮开关设置
     *
     * @param enable true开启，false关闭
     */
    public PortraitComponents setSpeedPlay(boolean enable) {
        setBits(enable, 8388608L);
        return this;
    }

    /**
     * 预留3开关设置
     *
     * @param enable true开启，false关闭
     */
    public PortraitComponents setExtraThree(boolean enable) {
        // Bit 8192 is the same value LandscapeComponents.setExtraTwo uses.
        setBits(enable, 8192L);
        return this;
    }

    /**
     * 打开所有可见组件
     */
    public PortraitComponents enableAll() {
        // The ten bits sum to 2+8+524288+16384+32768+65536+131072+262144+8388608+8192 = 9429002,
        // which is 0x8FE00A.
        setPause(true);
        setSeekBar(true);
        setLock(true);
        setCurrentPosition(true);
        setDuration(true);
        setToLandscape(true);

        setExtraOne(true);
        setExtraTwo(true);
        setSpeedPlay(true);
        setExtraThree(true);
        return this;
    }

    /**
     * 构建最终的Mask
     *
     * @return type为PortraitMask和Mask位
     */
    public long build() {
        // Because the type nibble is 0x8, MaskDescriber.describe reports these masks through its
        // landscape branch, which lists only pause, seek bar and speed play for PORTRAIT_DEFAULT.
        cachedMask = BitMasks.combineBits(Long.MIN_VALUE, mask);
        return cachedMask;
    }
}
