/*
 * Adapts the network layer's callback, whose result pairs the raw JSON text with a parsed
 * VPlayResponse, to an IVPlay.IVPlayCallback. On success it first reports success or failure to
 * the wrapped callback. Whatever it reported, it then feeds the raw JSON to DLController and any
 * error message info to PlayErrorMessageMgr. Failures pass straight through.
 */
package com.iqiyi.video.qyplayersdk.vplay;

import android.util.Pair;

import org.teldetix.video.data.PlayErrorMessageMgr;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.tools.PlayerTools;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;

public class VPlayCallbackWrapper implements IPlayerRequestCallBack<Pair<String, VPlayResponse>> {
    private static final String TAG = "VPlayCallbackWrapper";
    /**
     * May be null; every call to it is guarded, and the success side work still runs without it.
     */
    private IVPlay.IVPlayCallback mCallback;

    public VPlayCallbackWrapper(IVPlay.IVPlayCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onSuccess(int httpCode, Pair<String, VPlayResponse> result) {
        DebugLog.i("PLAY_SDK_V_PLAY", TAG, " big core vplay request successful.");
        String jsonContent = result.first;
        VPlayResponse response = result.second;
        if (mCallback != null && response == null) {
            // A body that gives no play info (an error code, or no JSON) fails the request.
            mCallback.onFail(httpCode, jsonContent);
        } else if (mCallback != null) {
            mCallback.onSuccess(response);
        }

        // Runs even after onFail was reported, so kernel info is updated from any body that parses
        // as JSON; text that does not parse only logs a warning.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.w("PLAY_SDK_V_PLAY", TAG, e.getMessage());
        }
        if (jsonObject != null) {
            DLController.getInstance().updateKernelInfoFromServer(jsonObject, true, PlayerTools.isOnlyWifiAllow(PlayerGlobalStatus.playerGlobalContext));
        }

        // Needs a parsed response that carries error message info, so a failed parse skips this
        // update.
        if (response != null && response.getErrorMsgInfo() != null) {
            PlayErrorMessageMgr.getInstance().updateErrorMsgVersion(response.getErrorMsgInfo());
        }
    }

    @Override
    public void onFail(int httpCode, Object response) {
        DebugLog.i("PLAY_SDK_V_PLAY", TAG, " big core vplay request failture.");
        if (mCallback != null) {
            mCallback.onFail(httpCode, response);
        }
    }
}
