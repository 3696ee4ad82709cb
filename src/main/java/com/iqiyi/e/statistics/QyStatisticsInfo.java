/*
 * Immutable record of one statistics entry, made of an id plus remote, url, extra and info
 * strings, all fixed at construction.
 */
package com.iqiyi.e.statistics;

public class QyStatisticsInfo {

    public QyStatisticsInfo(int id, String remote, String url, String extra, String info) {
        this.id = id;
        this.remote = remote;
        this.url = url;
        this.extra = extra;
        this.info = info;
    }

    /**
     * Shorter form for entries without an id; the id is set to 0.
     */
    public QyStatisticsInfo(String remote, String url, String extra, String info) {
        this.extra = extra;
        this.id = 0;
        this.remote = remote;
        this.url = url;
        this.info = info;
    }

    public final int id;
    public final String remote;
    public final String url;
    public final String info;
    public final String extra;

    @Override
    public String toString() {
        // The text form leaves out extra.
        return "QyStatisticsInfo{" +
                "id=" + id +
                ", remote='" + remote + '\'' +
                ", url='" + url + '\'' +
                ", info='" + info + '\'' +
                '}';
    }
}
