/*
 * Holding screen shown while a route's dynamic scheme table is refreshed remotely. onCreate reads
 * a registry key and JSON from the launching intent, shows a loading view and asks the dynamic
 * router to fetch. On success the key and JSON are resolved into an intent and forwarded to;
 * otherwise the error view replaces the loading view. Tapping the error view repeats the fetch
 * with the stored key and JSON.
 */
package org.velreren.video.router.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.velreren.video.router.dynamic.AbsDynamicRouter;
import org.velreren.video.router.exception.RouteNotFoundException;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.router.RouteControlCenter;
import org.velreren.video.router.utils.APMUtils;
import org.velreren.video.router.utils.IntentUtils;
import org.velreren.video.router.utils.LogUtils;

/**
 * <pre>
 *     desc   : 动态接口过渡页面
 * </pre>
 */
public class TransitionActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "TransitionActivity";

    /**
     * Extra names the launcher must fill; if either value is empty the page closes at once.
     */
    public static final String PARAM_REGISTRY_ID = "PARAM_REGISTRY_ID";
    public static final String PARAM_REGISTRY_JSON = "PARAM_REGISTRY_JSON";

    private View mLoadingView;
    private View mErrorView;

    /**
     * Kept after onCreate so a retry from the error view reuses the same values.
     */
    private String mParamKey;
    private String mParamJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velreren.android.ticket.R.layout.activity_router_transition);

        initViews();

        mParamKey = IntentUtils.getStringExtra(getIntent(), PARAM_REGISTRY_ID);
        mParamJson = IntentUtils.getStringExtra(getIntent(), PARAM_REGISTRY_JSON);

        if (TextUtils.isEmpty(mParamKey) || TextUtils.isEmpty(mParamJson)) {
            LogUtils.e(TAG, "Invalid Intent parameters, key=" + mParamKey + ", json=" + mParamJson);
            finish();
            return;
        }

        showLoadingView(true);
        showErrorView(false);
        updateDynamicSchemes(this, mParamKey, mParamJson);
    }

    private void initViews() {
        mLoadingView = findViewById(com.velreren.android.ticket.R.id.router_loading_view);
        mErrorView = findViewById(com.velreren.android.ticket.R.id.router_empty_view);
        mErrorView.setOnClickListener(this);
    }

    private void showLoadingView(boolean show) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showErrorView(boolean show) {
        if (mErrorView != null) {
            mErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void updateDynamicSchemes(final Context context, final String key, final String json) {

        // Reported on every attempt, retries included, before the fetch; the exception message
        // names the key.
        APMUtils.reportBizException(new RouteNotFoundException("Route " + key + " not found"), "update dynamic schemes");

        final AbsDynamicRouter dynamicRouter = ActivityRouter.getInstance().getDynamicRouter();
        if (dynamicRouter == null) {
            return;
        }
        dynamicRouter.fetchRemoteData(new AbsDynamicRouter.DynamicSchemeCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The fetch result is unused; the key and JSON are resolved again after the
                // refresh, and null means the route is still unknown.
                QYIntent intent = RouteControlCenter.getInstance().getQYIntentFromCloud(key, json);
                if (intent != null) {
                    // Finishing first keeps this page out of the back stack once the target opens;
                    // the activity still serves as the start call's context.
                    finish();
                    ActivityRouter.getInstance().start(context, intent, null);
                } else {
                    showLoadingView(false);
                    showErrorView(true);
                }
            }

            @Override
            public void onError() {
                showLoadingView(false);
                showErrorView(true);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Passes the click to the analytics instrumentation agent before handling it.
        VdsAgent.onClick(this, view);
        // Only the error view registers this listener; a tap repeats the onCreate sequence of
        // loading shown, error hidden and fetch started.
        if (view.getId() == com.velreren.android.ticket.R.id.router_empty_view) {
            showLoadingView(true);
            showErrorView(false);
            updateDynamicSchemes(this, mParamKey, mParamJson);
        }
    }
}
