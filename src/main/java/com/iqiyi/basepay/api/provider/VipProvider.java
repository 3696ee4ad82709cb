package com.iqiyi.basepay.api.provider;

/**
 * Vip相关定义
 */
public interface VipProvider {


    /**
     * 是否是台服模式
     * @return
     */
    boolean isTwMode();

    /**
     * 对应 String
     * @return
     */
    String getBossPlatform();

    /**
     * 返回值 String
     * @return
     */
    String getBossPlatformCode();

    /**
     * 返回值String
     * @return
     */
    String getBossPlatformName();

}
