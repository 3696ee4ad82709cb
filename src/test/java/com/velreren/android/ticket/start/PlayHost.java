package com.velreren.android.ticket.start;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import loopback.PlayServer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.velreren.stubs.SwitchDnsServer;

/**
 * The player's stand-ins as a phone meets them, for the start command and the tests: the play-info
 * server with the trailers of the ticket data, the hosts of its requests pointed at it, and each of
 * its streams known to the media player as a device's decoder finds it (Robolectric's decodes nothing: it is
 * told each stream's length, and that its first frame renders once it plays).
 */
public final class PlayHost {
    private static PlayServer server;
    /** the players whose first frame has rendered: a decoder tells it once a player */
    private static final Set<MediaPlayer> rendered = Collections.newSetFromMap(new WeakHashMap<>());

    private PlayHost() {
    }

    public static synchronized PlayServer start() throws IOException {
        if (server == null) {
            server = PlayServer.start();
        }
        SwitchDnsServer.point(server.address(), "iface2.example", "iface2.iqiyi.com", "cache.m.video.example", "serv.vip.example");
        for (Map.Entry<String, Integer> stream : server.streams().entrySet()) {
            ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(stream.getValue(), 0);
            media.scheduleEventAtOffset(1, (player, shadow) -> {
                if (rendered.add(player)) {
                    shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream.getKey()), media);
        }
        return server;
    }

    /** Stops the play-info stand-in, so that a test leaves none running. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
