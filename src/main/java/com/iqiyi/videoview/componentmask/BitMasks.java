package com.iqiyi.videoview.componentmask;

/**
 * 提供位运算的工具方法，降低和Mask相关的复杂度
 */
public class BitMasks {
    /**
     * 获取type位
     * 
     * @param mask mask
     * @return type位
     */
    public static final long getTypeBits(long mask) {
        // The top 4 bits (63 to 60) hold the type. For example, 0x8000000000000005L gives
        // 0x8000000000000000L.
        return mask & 0xF000000000000000L;
    }

    /**
     * 获取component位
     * 
     * @param mask mask
     * @return component位
     */
    public static final long getComponentBits(long mask) {
        // The low 60 bits hold the component flags, and the type nibble is cleared. For example,
        // 0x8000000000000005L gives 5.
        return mask & 0x0FFFFFFFFFFFFFFFL;
    }

    /**
     * 组合type位和component位
     * 
     * @param typeBits type位
     * @param componentBits component 位
     * @return type位和 component位
     */
    public static final long combineBits(long typeBits, long componentBits) {
        // Each side is masked first, so component bits passed as typeBits, or type bits passed as
        // componentBits, are dropped instead of mixed in.
        return (typeBits & 0xF000000000000000L) | (componentBits & 0x0FFFFFFFFFFFFFFFL);
    }

    /**
     * 计算type位为0的Mask
     * 
     * @param typeBits 写入component位的值
     * @return mask typeBits&0x0FFFFFFFFFFFFFFFL，type位为0
     */
    public static final long typeOnly(long typeBits) {
        // The argument goes into the component field, so the result always has type nibble 0.
        return combineBits(0, typeBits);
    }

    /**
     * 计算type位为0x8的Mask
     * 
     * @param componentBits Component位
     * @return mask 0x8000000000000000L | componentBits&0x0FFFFFFFFFFFFFFFL
     */
    public static final long typeAndComponents(long componentBits) {
        // The type nibble is 0x8, the same value Long.MIN_VALUE gives in the other build()
        // methods.
        return combineBits(0x8000000000000000L, componentBits);
    }


}
