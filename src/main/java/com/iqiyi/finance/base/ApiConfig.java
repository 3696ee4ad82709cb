/*
 * Base URL prefixed to endpoint paths, which carry no leading slash.
 */
package com.iqiyi.finance.base;

/**
 * 接口地址管理类
 */
public class ApiConfig {
    public static String walletBaseUrl = "https://wallet.finance.example/";
}
