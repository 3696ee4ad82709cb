/*
 * Plain mutable bean recording one step of a redirect chain: its order number, URL, server IP and
 * a timestamp, each read and written through a getter and setter pair, with toString listing all
 * four.
 */
package org.velreren.video.module.download.exbean;

public class FollowUpBean {
    
    private int redirectOrder;//重定向顺序
    private  String url;//url地址
    private  String serverIP;//服务器IP地址
    private long timestamp;
    
    public int getRedirectOrder() {
        return redirectOrder;
    }
    public void setRedirectOrder(int redirectOrder) {
        this.redirectOrder = redirectOrder;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getServerIP() {
        return serverIP;
    }
    public void setServerIP(String server) {
        this.serverIP = server;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    /**
     * Lists url first and redirectOrder last, unlike the field order, and quotes only the two
     * string values.
     */
    @Override
    public String toString() {
        return "FollowUpBean{url='" + url + "', serverIP='"
                + serverIP + "', timestamp=" + timestamp
                + ", redirectOrder=" + redirectOrder + "}";
    }
}
