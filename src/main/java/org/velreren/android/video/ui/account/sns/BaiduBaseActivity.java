/*
 * Gives the SAPI login screens a shared base activity that owns the SapiWebView and decorates it.
 * Subclasses must assign sapiWebView, after setting their layout, before calling addCustomView.
 * That method inflates a no-network view and a timeout view, each of which hides itself and
 * reloads the page when tapped, and it attaches a thin horizontal progress bar. RESULT_FAIL is the
 * result code that subclasses report to the binder when authorization fails.
 */
package org.velreren.android.video.ui.account.sns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.utils.SapiUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

public class BaiduBaseActivity extends AccountBaseActivity {

    /**
     * Custom result code for failed authorization. It differs from Activity.RESULT_OK (-1) and
     * RESULT_CANCELED (0), so the receiver can tell the three outcomes apart.
     */
    public static final int RESULT_FAIL = 111;

    /**
     * Each subclass sets this from its layout. addCustomView and the click handlers dereference
     * it, so it must be non-null before they run.
     */
    protected SapiWebView sapiWebView;

    /**
     * 添加自定义视图
     */
    protected void addCustomView() {
        /**
         * 显示自定义的"没有可用的网络"视图
         */
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the view has no layout params yet; the web view shows it
        // when it needs to.
        final View noNetworkView = inflater.inflate(R.layout.psdk_load_data_exception_hint, null);
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hiding the view and reloading are posted to the web view's queue, so they run
                // after the click handler returns.
                sapiWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        noNetworkView.setVisibility(View.INVISIBLE);
                        sapiWebView.reload();
                    }
                });
            }
        });
        sapiWebView.setNoNetworkView(noNetworkView);
        /**
         * 显示自定义的"连接超时"视图
         */
        final View timeoutView = inflater.inflate(R.layout.psdk_load_data_exception, null);
        timeoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                sapiWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        timeoutView.setVisibility(View.INVISIBLE);
                        sapiWebView.reload();
                    }
                });
            }
        });
        sapiWebView.setTimeoutView(timeoutView);

        /**
         * 添加进度条
         */
        try {
            // A Throwable thrown while building the progress bar is caught and only its message is
            // logged, so the page still works without the bar.
            final ProgressBar progressBar = new ProgressBar(this, null,
                    android.R.attr.progressBarStyleHorizontal);
            // Full width, 2dp tall and placed at x=0, y=0, so it forms a thin strip along the top
            // edge of the web view.
            final AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, SapiUtils.dip2px(this, 2.0F),
                    0, 0);
            progressBar.setLayoutParams(layoutParams);
            sapiWebView.setProgressBar(progressBar);
        } catch (Throwable e) {
            PassportLog.d("AccountBaseActivity", e.getMessage());
        }
    }

}
