package com.iqiyi.videoview.componentmask;

/**
 * 手势Mask构建器
 */
public class GestureComponents extends ComponentMask {
    /**
     * 手势：默认Mask
     */
    public static final long GESTURE_DEFAULT = new GestureComponents().enableAll().build();

    /**
     * 最近缓存的Mask
     */
    private long cachedMask = 0L;

    /**
     * 左侧手势：开关设置
     *
     * @param enable true开启，false关闭
     * @return GestureComponents
     */
    public GestureComponents setGestureLeft(boolean enable) {
        // Gesture flags use bits 4 to 8 (values 16 to 256), which none of the other builders here
        // set.
        setBits(enable, 64L);
        return this;
    }

    /**
     * 右侧手势：开关设置
     *
     * @param enable true开启，false关闭
     * @return GestureComponents
     */
    public GestureComponents setGestureRight(boolean enable) {
        setBits(enable, 128L);
        return this;
    }

    /**
     * 顶部手势：开关设置
     *
     * @param enable true开启，false关闭
     * @return GestureComponents
     */
    public GestureComponents setGestureTop(boolean enable) {
        setBits(enable, 256L);
        return this;
    }

    /**
     * 中间手势：开关设置
     *
     * @param enable true开启，false关闭
     * @return GestureComponents
     */
    public GestureComponents setGestureCenter(boolean enable) {
        setBits(enable, 16L);
        return this;
    }

    /**
     * 底部手势：开关设置
     *
     * @param enable true开启，false关闭
     * @return GestureComponents
     */
    public GestureComponents setGestureBottom(boolean enable) {
        setBits(enable, 32L);
        return this;
    }

    /**
     * 打开所有可见组件
     */
    public GestureComponents enableAll() {
        // Sets 64 + 128 + 256 + 16 + 32 = 0x1F0, so GESTURE_DEFAULT is 0x1F0 with type nibble 0.
        // Only sets bits and never clears them, so bits enabled earlier stay set.
        setGestureLeft(true);
        setGestureRight(true);
        setGestureTop(true);
        setGestureCenter(true);
        setGestureBottom(true);

        return this;
    }

    /**
     * 构建最终的Mask
     *
     * @return type为GestuerMask和Mask位
     */
    public long build() {
        // typeOnly places mask in the component field with type nibble 0, the same as
        // combineBits(0, mask).
        cachedMask = BitMasks.typeOnly(mask);
        return cachedMask;
    }
}
