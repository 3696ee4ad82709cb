/*
 * Builds a fullscreen control mask from five toggles and packs it under type nibble 0: pause 2,
 * seek bar 8, current position 16384, duration 32768 and orientation switch 65536. Each setter
 * sets or clears its own bit through setBits and returns this for chaining. enableAll turns on all
 * five, so FULLSCREEN_DEFAULT is 114698 (0x1C00A).
 */
package com.iqiyi.videoview.componentmask;

/**
 * 横屏全屏Mask构建器
 */
public class FullscreenComponents extends ComponentMask {
    /**
     * 全屏：默认Mask
     */
    public static final long FULLSCREEN_DEFAULT = new FullscreenComponents().enableAll().build();

    /**
     * 最近缓存的Mask
     */
    private long cachedMask = 0;

    /**
     * 暂停/播放：开关设置
     *
     * @param enable true开启，false关闭
     */
    public FullscreenComponents setPause(boolean enable) {
        setBits(enable, 2L);
        return this;
    }

    /**
     * 播放时间：开关设置
     *
     * @param enable true开启，false关闭
     */
    public FullscreenComponents setCurrentPosition(boolean enable) {
        setBits(enable, 16384L);
        return this;
    }

    /**
     * 进度条：开关设置
     *
     * @param enable true开启，false关闭
     */
    public FullscreenComponents setSeekBar(boolean enable) {
        setBits(enable, 8L);
        return this;
    }

    /**
     * 剩余时间：开关设置
     *
     * @param enable true开启，false关闭
     */
    public FullscreenComponents setDuration(boolean enable) {
        setBits(enable, 32768L);
        return this;
    }

    /**
     * 切换到竖屏：开关设置
     *
     * @param enable true开启，false关闭
     */
    public FullscreenComponents setToLandscape(boolean enable) {
        // Bit 65536 is the same value PortraitComponents.setToLandscape uses, and MaskDescriber
        // reports it as toLandscape.
        setBits(enable, 65536L);
        return this;
    }

    /**
     * 打开所有常用组件
     */
    public FullscreenComponents enableAll() {
        setPause(true);
        setCurrentPosition(true);
        setSeekBar(true);
        setDuration(true);
        setToLandscape(true);

        return this;
    }

    /**
     * 关闭所有可见组件
     */
    public FullscreenComponents clearAll() {
        // Clears every component bit at once, whereas each setter touches only its own bit.
        mask = 0;

        return this;
    }

    /**
     * 构建最终的Mask
     *
     * @return type为横屏全屏和Mask位
     */
    public long build() {
        // Type nibble 0 means describe() reports this mask through its portrait branch.
        cachedMask = BitMasks.combineBits(0L, mask);
        return cachedMask;
    }
}
