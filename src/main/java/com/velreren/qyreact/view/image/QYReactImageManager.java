/*
 * Registers the native image component as QYRNImageView, creates QYReactImageView instances and
 * maps extra props onto them: loading-indicator rotation, a nine-patch background, and a blur
 * given either as the cinema preset or as an explicit parameter map. A single blob: source is
 * rewritten into a base64 data URL, read through the React Native BlobModule, before the sources
 * go to the base image manager.
 */
package com.velreren.qyreact.view.image;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.blob.BlobModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ReactImageManager;
import com.facebook.react.views.image.ReactImageView;
import com.velreren.baselib.utils.graphics.ColorUtil;
import com.velreren.qyreact.utils.QYReactLog;

@ReactModule(name = "QYRNImageView")
public class QYReactImageManager extends ReactImageManager {

    @Override
    public String getName() {
        return "QYRNImageView";
    }

    @Override
    public ReactImageView createViewInstance(ThemedReactContext context) {
        return new QYReactImageView(context, getDraweeControllerBuilder(), getCallerContext());
    }

    /**
     * 是否显示的图片加载过程中的旋转loading动画（默认会旋转）
     */
    @ReactProp(name = "isDisableRotate")
    public void disbaleRotate(QYReactImageView view, boolean disableRotate) {
        view.disableRotate(disableRotate);
    }

    @ReactProp(name = "ninePatchImage")
    public void ninePatchImage(QYReactImageView view, String fileName) {
        // An empty name is ignored, so a nine-patch set earlier is not cleared by this prop.
        if (!TextUtils.isEmpty(fileName)) {
            view.setNinePatchImage(fileName);
        }
    }

    /**
     * 图片专辑模糊
     */
    @ReactProp(name = "blurMode")
    public void blurMode(QYReactImageView view, String blurMode) {
        // 暂时只考虑专辑模糊
        if ("cinema".equals(blurMode)) {
            // The cinema preset blurs with radius 20 on a bitmap scaled to a tenth and tints it
            // with black at 0.15 alpha through ColorUtil. Any other value leaves earlier blur
            // params in place.
            WritableMap blurMap = new WritableNativeMap();
            blurMap.putInt(QYReactImageView.BLUR_RADIUS, 20);
            blurMap.putDouble(QYReactImageView.BLUR_SCALE, 0.1D);
            blurMap.putInt(QYReactImageView.BLUR_TINT_COLOR, ColorUtil.withAlpha(0.15F, Color.BLACK));
            view.setBlurParams(blurMap);
        }
    }

    @ReactProp(name = "blur")
    public void blurMode(QYReactImageView view, ReadableMap params) {
        // All three keys are required because the blur postprocessor reads each of them; a partial
        // map is ignored and the previous params stay.
        if (params != null && params.hasKey(QYReactImageView.BLUR_RADIUS)
                && params.hasKey(QYReactImageView.BLUR_SCALE)
                && params.hasKey(QYReactImageView.BLUR_TINT_COLOR)) {
            view.setBlurParams(params);
        }
    }

    /**
     * @param view 图片View组件
     * @param sources 图片资源数组 格式：{ "uri": "uri..." }
     */
    @Override
    @ReactProp(name = "src")
    public void setSource(ReactImageView view, ReadableArray sources) {
        // blob: 地址转为 base64 data URL
        if (sources != null && sources.size() == 1) {
            ReadableMap map = sources.getMap(0);
            String uriString = map.getString("uri");
            if (!TextUtils.isEmpty(uriString) && uriString.startsWith("blob:")) {
                // Everything up to the first colon is dropped, e.g. blob:abc?offset=0 becomes
                // abc?offset=0, and that text is passed to the blob module as the blob reference.
                uriString = uriString.substring(uriString.indexOf(":") + 1);
                String content = readAsDataURL(view, uriString);
                // If the blob could not be read, the original sources pass through unchanged.
                if (!TextUtils.isEmpty(content)) {
                    WritableArray array = new WritableNativeArray();
                    WritableNativeMap dataMap = new WritableNativeMap();
                    dataMap.putString("uri", content);
                    array.pushMap(dataMap);
                    super.setSource(view, array);
                    return;
                }
            }
        }
        super.setSource(view, sources);
    }

    private BlobModule getBlobModule(ReactImageView view) {
        // The view's context is cast to ReactContext to reach the registered native module.
        return ((ReactContext) view.getContext()).getNativeModule(BlobModule.class);
    }

    private String readAsDataURL(ReactImageView view, String uriString) {
        String content = null;
        BlobModule module = getBlobModule(view);
        // Offset 0 and size -1 ask for the blob from its start to its end; null means no bytes
        // were found.
        byte[] bytes = module.resolve(uriString, 0, -1);
        if (bytes != null) {
            try {
                // The MIME type is always the generic octet-stream, whatever the bytes hold, and
                // NO_WRAP keeps line breaks out of the encoded text. On failure null is returned,
                // and the caller falls back to the original source.
                content = new StringBuilder()
                        .append("data:application/octet-stream;base64,")
                        .append(Base64.encodeToString(bytes, Base64.NO_WRAP))
                        .toString();
            } catch (Exception e) {
                QYReactLog.e("readAsDataURL fail", e);
            }
        }
        return content;
    }
}
