package com.velreren.net.dns.listener;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

public interface DnsEventListener {

    /**
     * 连接开始
     * @param domain 域名
     * @param inetAddress ip地址
     * @param proxy 代理
     */
    void connectStart(String domain,InetSocketAddress inetAddress, Proxy proxy);

    /**
     * 连接成功
     * @param domain 域名
     * @param inetAddress ip地址
     * @param proxy 代理
     * @param protocol 协议
     */
    void connectEnd(String domain, InetSocketAddress inetAddress, Proxy proxy, String protocol);

    /**
     * 连接失败
     * @param domain 域名
     * @param inetAddress ip地址
     * @param proxy 代理
     * @param protocol 协议
     * @param e 异常
     */
    void connectFailed(String domain, InetSocketAddress inetAddress, Proxy proxy, String protocol, IOException e);

    /**
     * Ipv6 fallback Ipv4
     * @param domain 域名
     * @param ipv6 ipv6地址
     * @param ipv4 ipv4地址
     * @param e 异常
     */
    void connectV6FallbackV4(String domain, Inet6Address ipv6, Inet4Address ipv4, Exception e);

    /**
     * Transfer Ipv6 fallback Ipv4
     * @param domain 域名
     * @param ipv6 ipv6地址
     * @param ipv4 ipv4地址
     * @param e 异常
     */
    void transferV6FallbackV4(String domain, Inet6Address ipv6, Inet4Address ipv4, Exception e);
}
