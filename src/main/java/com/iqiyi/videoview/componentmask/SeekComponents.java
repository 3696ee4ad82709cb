/*
 * Builds a mask with one toggle, seek preview at bit 262144, under type nibble 0; SEEK_DEFAULT
 * comes from disableAll and is therefore 0.
 */
package com.iqiyi.videoview.componentmask;

/**
 * SeekBar Mask构建器
 */
public class SeekComponents extends ComponentMask {
    /**
     * 默认Mask
     */
    public static final long SEEK_DEFAULT = new SeekComponents().disableAll().build();

    /**
     * 最近缓存的Mask
     */
    private long cachedMask = 0;

    /**
     * seek preview：开关设置
     *
     * @param enable true开启，false关闭
     */
    public SeekComponents setSeekPreview(boolean enable) {
        setBits(enable, 262144L);
        return this;
    }

    /**
     * 关闭所有可见组件
     */
    public SeekComponents disableAll() {
        // Clears only the seek preview bit, so any other bits still in mask stay set; clearAll is
        // the call that zeroes the whole mask.
        setSeekPreview(false);
        return this;
    }

    /**
     * 关闭所有可见组件
     */
    public SeekComponents clearAll() {
        mask = 0;

        return this;
    }

    /**
     * 构建最终的Mask
     *
     * @return type为seek和Mask位
     */
    public long build() {
        cachedMask = BitMasks.combineBits(0L, mask);
        return cachedMask;
    }
}
