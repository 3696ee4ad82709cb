/*
 * Checks how PlayerInfoUtils.merge joins a VPlayResponse from the server with the PlayData
 * request. The ids are found in both, and the play address comes from the request. The water-mark
 * flag comes from the response unless the request's address type lets its logo value replace it.
 */
package com.iqiyi.video.qyplayersdk.player.data.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.teldetix.video.mode.PlayData;

@RunWith(RobolectricTestRunner.class)
public class PlayerInfoUtilsTest {

    /**
     * Builds a server answer for album 202 and tv 101 with the water mark on; each call returns a
     * new one, so the two tests share no state.
     */
    private static VPlayResponse response() {
        VPlayResponse response = new VPlayResponse();
        response.setPlayerAlbumInfo(new PlayerAlbumInfo.Builder().albumId("202").isShowWaterMark(true).build());
        response.setPlayerVideoInfo(new PlayerVideoInfo.Builder().tvId("101").build());
        return response;
    }

    @Test
    public void thePlayInfoJoinsTheServersAnswerWithThePlayRequest() {
        // Address type 4 with logo 0: the merged info still keeps the answer's water mark, as the
        // last assert shows.
        PlayData request = new PlayData.Builder("202", "101").playAddr("http://127.0.0.1/a.mp4").playAddressType(4).logo(0).build();

        PlayerInfo info = PlayerInfoUtils.merge(response(), request);

        assertEquals("101", PlayerInfoUtils.getTvId(info));
        assertEquals("202", PlayerInfoUtils.getAlbumId(info));
        assertEquals("http://127.0.0.1/a.mp4", info.getExtraInfo().getPlayAddress());
        assertTrue(info.getAlbumInfo().isShowWaterMark());
    }

    @Test
    public void onlyAPreparedAddressOverridesTheWaterMarkOfTheAnswer() {
        // Same ids, address and logo, but address type 6; here the request's logo 0 replaces the
        // answer's water mark, so the flag comes out false.
        PlayData prepared = new PlayData.Builder("202", "101").playAddr("http://127.0.0.1/a.mp4").playAddressType(6).logo(0).build();

        assertFalse(PlayerInfoUtils.merge(response(), prepared).getAlbumInfo().isShowWaterMark());
    }
}
