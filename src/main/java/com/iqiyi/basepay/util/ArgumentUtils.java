package com.iqiyi.basepay.util;

import android.net.Uri;
import android.os.Bundle;

/** Hands a cashier URI to a fragment in its arguments. */
public class ArgumentUtils {

    public static Bundle toBundle(Uri uri) {
        Bundle bundle = new Bundle();
        bundle.putString("uri_data", uri == null ? "" : uri.toString());
        return bundle;
    }

}
