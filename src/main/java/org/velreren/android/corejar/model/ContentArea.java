/*
 * Holds a content area code parsed from JSON and maps it to localized display text. "cn" and "tw"
 * match in any case and resolve through the app's string resources via the static application
 * context, which must be set before either getter runs. Any other code yields an empty string.
 */
package org.velreren.android.corejar.model;

import com.velreren.baselib.util.res.ResourcesTool;

import java.io.Serializable;

import org.json.JSONObject;
import org.velreren.context.QyContext;

public class ContentArea implements Serializable {
    public String area;

    public String toString() {
        return "ContentArea{area='" + this.area + '\'' + '}';
    }

    public String getAreaStr() {
        if ("cn".equalsIgnoreCase(this.area)) {
            return QyContext.sAppContext.getString(ResourcesTool.getResourceIdForString("cn"));
        }
        if ("tw".equalsIgnoreCase(this.area)) {
            return QyContext.sAppContext.getString(ResourcesTool.getResourceIdForString("tw"));
        }
        return "";
    }

    /**
     * Same as getAreaStr, except that "tw" reads the "tw_region" resource instead of "tw".
     */
    public String getRegionStr() {
        if ("cn".equalsIgnoreCase(this.area)) {
            return QyContext.sAppContext.getString(ResourcesTool.getResourceIdForString("cn"));
        }
        if ("tw".equalsIgnoreCase(this.area)) {
            return QyContext.sAppContext.getString(ResourcesTool.getResourceIdForString("tw_region"));
        }
        return "";
    }

    public static ContentArea parse(JSONObject obj) {
        ContentArea contentArea = new ContentArea();
        contentArea.area = obj.optString("area", "");
        return contentArea;
    }
}
