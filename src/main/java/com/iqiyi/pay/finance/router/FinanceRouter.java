/*
 * Opens a product's url in the web view. Every public entry goes through open, which appends one
 * query parameter and titles the page with the product name. Entries differ only in the parameter
 * key: "source" for openProduct, "entryPoint" for openItemDetail and openLoanDetail, and "apply"
 * for openLoanApply.
 */
package com.iqiyi.pay.finance.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.pay.finance.models.LoanProductItem;

/** Opens a loan product's page (details, application) in the web page, with where the user came from. */
public class FinanceRouter {

    public static void openProduct(Activity activity, String source, LoanProductItem item) {
        open(activity, item, "source", source);
    }

    public static void openItemDetail(Activity activity, LoanProductItem item, String entryPoint) {
        open(activity, item, "entryPoint", entryPoint);
    }

    public static void openLoanDetail(Activity activity, LoanProductItem item, String entryPoint) {
        open(activity, item, "entryPoint", entryPoint);
    }

    public static void openLoanApply(Activity activity, String entryPoint, LoanProductItem item) {
        open(activity, item, "apply", entryPoint);
    }

    private static void open(Activity activity, LoanProductItem item, String key, String value) {
        // Opens nothing when there is no activity, no item, or an empty url.
        if (activity == null || item == null || TextUtils.isEmpty(item.url)) {
            return;
        }
        // appendQueryParameter keeps any existing query and encodes the value, so key "entryPoint"
        // with value "home" adds "entryPoint=home". A null value is sent as an empty parameter.
        String url = Uri.parse(item.url).buildUpon().appendQueryParameter(key, value == null ? "" : value).build().toString();
        BaseInfoUtils.toWebview(activity, new WebParams.Builder().url(url).title(item.name).build());
    }
}
