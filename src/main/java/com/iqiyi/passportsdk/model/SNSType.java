package com.iqiyi.passportsdk.model;

import java.io.Serializable;

/**
 * A third-party way of signing in or binding: its login type, the name of its web config and the
 * bind source (SNSBIND_TYPE ordinal).
 */
public class SNSType implements Serializable {

    /**
     * Bind sources by ordinal: 2 Weibo, 4 QQ.
     */
    public enum SNSBIND_TYPE {
        NONE, BAIDU, SINA, RENREN, QZONE
    }

    public int login_type;
    public int bind_type;
    public String config_name;
}
