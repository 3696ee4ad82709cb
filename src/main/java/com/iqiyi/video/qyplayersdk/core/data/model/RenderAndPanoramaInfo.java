/*
 * Holds a render effect code and two field-of-view values, either given directly or parsed from a
 * JSON string.
 */
package com.iqiyi.video.qyplayersdk.core.data.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class RenderAndPanoramaInfo {
    private int renderEffect = 0;
    private double fovBase;
    private double fovCurrent;
    public RenderAndPanoramaInfo(int renderEffect, double fovBase, double fovCurrent) {
        this.renderEffect = renderEffect;
        this.fovBase = fovBase;
        this.fovCurrent = fovCurrent;
    }

    public RenderAndPanoramaInfo(String infoJason) {
        init(infoJason);
    }

    /**
     * Null or empty input, or text that fails to parse, keeps the defaults 0 and 0.0. For JSON
     * that does parse, optInt gives 0 for a missing render_effect, while optDouble gives NaN for a
     * missing fov key, so "{}" yields a fovBase of NaN.
     */
    private void init(String infoJason) {
        if (!TextUtils.isEmpty(infoJason)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(infoJason);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                renderEffect = jsonObject.optInt("render_effect");
                fovBase = jsonObject.optDouble("fov_base");
                fovCurrent = jsonObject.optDouble("fov_current");
            }
        }
    }

    public int getRenderEffect() {
        return renderEffect;
    }

    public double getFovBase() {
        return fovBase;
    }

    public double getFovCurrent() {
        return fovCurrent;
    }

}
