/*
 * Discards every ping, because sendPingback and all three Alt hooks do nothing; the base class's
 * final helpers still build their maps before they are dropped.
 */
package org.teldetix.video.statistics;

import java.util.Map;

/**
 * 空的pingback发送实现代码
 */
public class EmptyPingbackImpl extends AbstractPingbackAdapter {
    @Override
    public void sendPingback(PingbackUrlType type, Map<String, String> map) {

    }

    @Override
    public void sendLongYuanAltClickPingback(String rpage, String rseat, String block) {

    }

    @Override
    public void sendLongYuanAltAreaDisPlayPingback(String rpage, String rseat, String block) {
    }

    @Override
    public void sendLongYuanAltPageDisPlayPingback(String rpage, String rseat, String block) {
    }
}
