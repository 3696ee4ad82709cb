package org.velreren.android.corejar.model;

import java.io.Serializable;

import org.json.JSONObject;

/** One kind of membership that can play a video (typeId 1 = coupon compatible, 13 = TVOD). */
public class VipTypeDisplay implements Serializable {
    public int typeId;
    public String name;

    /** Missing fields give 0 and "". */
    public static VipTypeDisplay parse(JSONObject json) {
        VipTypeDisplay display = new VipTypeDisplay();
        display.typeId = json.optInt("typeId", 0);
        display.name = json.optString("name", "");
        return display;
    }

    @Override
    public String toString() {
        return "VipTypeDisplay{typeId=" + typeId + ", name=" + name + "}";
    }
}
