package com.iqiyi.videoview.componentmask;

/**
 * 横屏Mask构建器
 */
public class LandscapeComponents extends ComponentMask {
    /**
     * 横屏：默认Mask
     */
    public static final long LANDSCAPE_DEFAULT = new LandscapeComponents().enableAll().build();

    /**
     * 最近缓存的Mask
     */
    private long cachedMask = Long.MIN_VALUE;

    /**
     * 返回按钮：开关设置
     *
     * @param enable true开启，false关闭
     * @return LandscapeComponents
     */
    public LandscapeComponents setBack(boolean enable) {
        setBits(enable, 1L);
        return this;
    }

    /**
     * 标题：开关设置
     *
     * @param enable true开启，false关闭
     * @return LandscapeComponents
     */
    public LandscapeComponents setTitle(boolean enable) {
        setBits(enable, 4L);
        return this;
    }


    /**
     * 预留键1开关设置
     *
     * @param enable true开启，false关闭
     * @return LandscapeComponents
     */
    public LandscapeComponents setExtraOne(boolean enable) {
        // 1048576 is bit 20.
        setBits(enable, 1048576L);
        return this;
    }

    /**
     * 预留键2开关设置
     *
     * @param enable true开启，false关闭
     * @return LandscapeComponents
     */
    public LandscapeComponents setExtraTwo(boolean enable) {
        // 8192 is bit 13, shared with PortraitComponents.setExtraThree.
        setBits(enable, 8192L);
        return this;
    }

    /**
     * 打开所有可见组件
     */
    public LandscapeComponents enableAll() {
        // Sets 1 + 4 + 1048576 + 8192 = 0x102005, so LANDSCAPE_DEFAULT is 0x8000000000102005L.
        return setBack(true)
                .setTitle(true)
                .setExtraOne(true)
                .setExtraTwo(true);
    }

    /**
     * 构建最终的Mask
     *
     * @return type为LandscapeMask和Mask位
     */
    public long build() {
        // Uses the same 0x8 type nibble as PortraitComponents.build, so the type alone does not
        // tell the two apart.
        cachedMask = BitMasks.combineBits(Long.MIN_VALUE, mask);
        return cachedMask;
    }
}
