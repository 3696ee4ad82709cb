package com.iqiyi.basepay.util;

import android.net.Uri;
import android.os.Bundle;

public class BundleUtil {

    /**
     * Retrieve the Uri from the Bundle, the Uri should be saved in the value with key "uri_data"
     *
     * @param data: Bundle that contains the Uri info
     * @return the Uri retrieved from the Bundle, null if it doesn't contain the value with key "uri_data"
     */
    public static Uri getUriFromBundle(Bundle data) {
        if (data != null) {
            String uriData = data.getString("uri_data");
            // An empty or "null" string also returns null. Uri.parse does not check that the text
            // is a valid URI.
            if (!CommonUtil.isEmpty(uriData)) {
                return Uri.parse(uriData);
            }
        }
        return null;
    }
}
