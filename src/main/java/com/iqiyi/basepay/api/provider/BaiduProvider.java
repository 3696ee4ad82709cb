package com.iqiyi.basepay.api.provider;

import android.content.Context;

import com.iqiyi.basepay.api.ResultCallback;

/**
 * 百度相关
 */
public interface BaiduProvider {

    /**
     * 初始化SAPI
     */
    void init();

    /**
     * 百度绑定
     * @param callback
     */

    void bind(ResultCallback callback);

    /**
     * 检测当前是否安装了百度钱包
     * @param context
     * @return
     */
    boolean isInstalled(Context context);

}
