/*
 * Builds a mask with no component bits under type nibble 0x8, so EMPTY_DEFAULT equals
 * Long.MIN_VALUE, 0x8000000000000000.
 */
package com.iqiyi.videoview.componentmask;

/**
 * 空组件Mask构建器
 */
public class EmptyComponents extends ComponentMask {
    /**
     * 空：默认Mask
     */
    public static final long EMPTY_DEFAULT = new EmptyComponents().clearAll().build();

    /**
     * 最近缓存的Mask
     */
    private long cachedMask = Long.MIN_VALUE;

    /**
     * 关闭所有可见组件
     */
    public EmptyComponents clearAll() {
        mask = 0L;
        return this;
    }

    /**
     * 构建最终的Mask
     *
     * @return type为EmptyMask和Mask位
     */
    public long build() {
        // With mask 0, describe() sends this value to its landscape branch and returns
        // landscapeComponents={;len=25}.
        cachedMask = BitMasks.typeAndComponents(mask);
        return cachedMask;
    }
}
