package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native player core's listener for decoded data (see PumaPlayer).
 */
public interface IMctoPlayerDataListener {

    void OnGotVideoPicture(MctoPlayerVideoPicture picture);

    void OnGotAudioData(MctoPlayerAudioFormat format, MctoPlayerAudioMeta meta);

    void OnGotCommonUserData(int type, byte[] data, int dataSize, String desc);

    void OnSnapShot(byte[] bytes, int width, int height, int fc);
}
