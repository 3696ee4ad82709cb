/*
 * Fronts every vplay request: it rejects empty parameters through the callback, fills in a default
 * content type and forwards to the IVPlay that VPlayFactory builds from a type number.
 */
package com.iqiyi.video.qyplayersdk.vplay;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.android.coreplayer.utils.TraceUtils;

/**
 * VPlay的代理类，代理所有VPlay请求
 *
 * @see VPlayFactory
 */
public final class VPlayHelper implements IVPlay {
    private static final String TAG = "{VPlay}";
    public static final String CONTENT_TYPE_PLAY_CONDITION = "1,2";
    public static final String CONTENT_TYPE_PLAY_INFO = "1,2,3";
    private IVPlay mVPlay;

    public VPlayHelper() {
        // Type 1 is the default implementation type handed to VPlayFactory.
        this(1);
    }

    public VPlayHelper(int vplayType) {
        mVPlay = VPlayFactory.create(vplayType);
    }

    @Override
    public void requestVPlay(Context context, VPlayParam param, final IVPlayCallback callback) {
        // When all three ids are empty, the callback gets onFail with 400 at once and no request
        // is made.
        if (TextUtils.isEmpty(param.getAlbumId()) && TextUtils.isEmpty(param.getTvId()) && TextUtils.isEmpty(param.getH5Url())) {
            callback.onFail(400, "albumId 、tvId and h5url is empty.");
            return;
        }

        // Checked after the ids, so a request with neither ids nor context reports the ids error.
        if (context == null) {
            callback.onFail(400, "context is null!");
            return;
        }

        TraceUtils.beginSection(TAG + ".requestVplay");
        // 确保contentType不为空
        VPlayParam actualParam = param;
        // VPlayParam has no setters, so a copy carries CONTENT_TYPE_PLAY_INFO and the caller's
        // object stays unchanged.
        if (TextUtils.isEmpty(param.getContentType())) {
            actualParam = new VPlayParam.Builder()
                    .copyFrom(param)
                    .contentType(CONTENT_TYPE_PLAY_INFO)
                    .build();
        }

        // 使用Application的Context发起请求
        mVPlay.requestVPlay(context.getApplicationContext(), actualParam, callback);
        // The trace section spans only the hand-off to the factory-built request, not its
        // completion.
        TraceUtils.endSection();
    }

    @Override
    public void cancel() {
        mVPlay.cancel();
    }
}
