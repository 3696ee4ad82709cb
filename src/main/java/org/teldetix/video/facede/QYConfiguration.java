/*
 * Builds a configuration bound to a Context, and its setters apply each setting right away: the
 * skip flag goes into shared preferences and the prompt goes to QYPromptTools. The constructor is
 * private, so get an instance only through builder, which is the only place mContext is set.
 */
package org.teldetix.video.facede;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.util.IPrompt;

import org.teldetix.video.utils.QYPromptTools;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * 播放器外部接口配置生成器
 */
public class QYConfiguration {

    private QYConfiguration() {

    }

    private Context mContext;

    public static QYConfiguration builder(Context context) {
        QYConfiguration configuration = new QYConfiguration();
        configuration.mContext = context;
        return configuration;
    }

    /**
     * 设置片头片尾跳过功能
     */
    public QYConfiguration setEnableSkipTitles(boolean enable) {
        // Saved as the string "1" when enabled and "-1" when disabled, not as a boolean.
        SharedPreferencesFactory.set(mContext, "KEY_SETTING_SKIP", enable ? "1" : "-1");
        return this;
    }

    /**
     * 设置提示弹窗的实现
     */
    public QYConfiguration setPromptImpl(IPrompt prompt) {
        QYPromptTools.setPrompt(prompt);
        return this;
    }

}
