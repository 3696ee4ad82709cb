package com.iqiyi.videoview.componentmask;

/**
 * 组件Mask：各组件Mask构建器的基类
 */
public abstract class ComponentMask {
    /**
     * 当前Mask
     */
    protected long mask = 0L;

    /**
     * 设置或清除指定Mask位
     * 
     * @param enable 是否设置
     * @param componentBits Mask位
     */
    void setBits(boolean enable, long componentBits) {
        if (enable) {
            mask |= componentBits;
        } else {
            // XOR with all ones equals ~componentBits, so only the given bits are cleared and
            // every other bit keeps its value.
            mask &= 0xFFFFFFFFFFFFFFFFL ^ componentBits;
        }
    }
}
