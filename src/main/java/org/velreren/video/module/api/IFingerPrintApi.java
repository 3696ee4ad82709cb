package org.velreren.video.module.api;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

/**
 * Typed API of the "fingerprint" module: the device fingerprint (dfp) and its environment info.
 */
public interface IFingerPrintApi {
    String getCachedDfp();

    String getSpCachedDfp();

    String getCachedEnvInfo();

    JSONObject getCachedAllInfo();

    void getCachedDfpOrDoRequest(Callback<String> callback);
}
