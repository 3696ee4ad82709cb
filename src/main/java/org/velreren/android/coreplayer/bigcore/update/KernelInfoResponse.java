/*
 * Turns the kernel server's bytes, text or JSON into a PlayerCoreConfigFromServer; bytes are
 * decoded with the given charset and go through the text parser, and any built config counts as
 * success.
 */
package org.velreren.android.coreplayer.bigcore.update;

import org.json.JSONObject;
import org.teldetix.video.playernetwork.response.BaseResponseAdapter;
import org.velreren.android.coreplayer.bigcore.PlayerCoreConfigFromServer;

import java.io.UnsupportedEncodingException;

/**
 * The kernel server's reply: the kernel id and the zips to download.
 */
public class KernelInfoResponse extends BaseResponseAdapter<PlayerCoreConfigFromServer> {

    @Override
    public PlayerCoreConfigFromServer convert(byte[] data, String charset) {
        // An unknown charset name yields null rather than an exception, which isSuccessData then
        // reports as failure.
        try {
            return parse(new String(data, charset));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public PlayerCoreConfigFromServer parse(JSONObject jsonObject) {
        return jsonObject == null ? null : new PlayerCoreConfigFromServer(jsonObject);
    }

    @Override
    public PlayerCoreConfigFromServer parse(String content) {
        // Unlike the JSON overload, a null string goes straight to the constructor.
        return new PlayerCoreConfigFromServer(content);
    }

    @Override
    public boolean isSuccessData(PlayerCoreConfigFromServer result) {
        return result != null;
    }
}
