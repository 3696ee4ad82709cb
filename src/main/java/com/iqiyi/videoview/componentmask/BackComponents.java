/*
 * Builds a component mask in which only the back button, bit value 1, can be toggled, and packs it
 * under type nibble 0; BACK_DEFAULT has that bit set and so equals 1.
 */
package com.iqiyi.videoview.componentmask;

/**
 * 返回按钮Mask构建器
 */
public class BackComponents extends ComponentMask {
    /**
     * 默认Mask
     */
    public static final long BACK_DEFAULT = new BackComponents().enableAll().build();

    /**
     * 最近缓存的Mask
     */
    private long cachedMask = 0;

    /**
     * 返回按钮：开关设置
     *
     * @param enable true开启，false关闭
     */
    public BackComponents setBack(boolean enable) {
        // setBits ORs the bit in when enabling and clears only this bit when disabling, and
        // returning this lets calls be chained before build.
        setBits(enable, 1L);
        return this;
    }

    /**
     * 打开所有可见组件
     */
    public BackComponents enableAll() {
        setBack(true);

        return this;
    }

    /**
     * 关闭所有可见组件
     */
    public BackComponents clearAll() {
        mask = 0;

        return this;
    }

    /**
     * 构建最终的Mask
     *
     * @return type位和Mask位
     */
    public long build() {
        // Type nibble 0 makes MaskDescriber.describe use its portrait branch: BACK_DEFAULT, which
        // is 1, yields portraitComponents={back=true,;len=34}.
        cachedMask = BitMasks.combineBits(0L, mask);
        return cachedMask;
    }
}
