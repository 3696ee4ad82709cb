/*
 * Lists third-party account bindings and lets the user bind or unbind the one entry shown. On view
 * creation, and each time the page is shown again, getSNSBind shows a loading bar and asks the
 * passport client for the bind list. The answer comes back through SnsHandler, which refreshes the
 * button label and dismisses the bar. A click on the bind button builds an SNSType and checks the
 * current user's mBindMap. A bound type goes through a confirm dialog to an unbind request; an
 * unbound one opens the SNSBIND page with the SNSType as transform data.
 */
package org.velreren.android.video.ui.account.sns;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.icommunication.ModuleManager;

public class PhoneSNSBindList extends A_BaseUIPage implements View.OnClickListener {
    public final String TAG = getClass().getSimpleName();

    private View includeView = null;
    private TextView mSNSBtnBind_weibo;
    private SnsHandler snsHandler = new SnsHandler(this);
    /**
     * Display-name string ids indexed by bind_type - 1, so bind_type 1 reads entry 0; the array
     * holds a single entry.
     */
    private static final int[] SNSKEY = {R.string.psdk_sns_title_weibo};

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_sns_bind_list;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        includeView = contentView;
        findView();
        setOnClickListener();
        getSNSBind();
        PViewConfig.apply(mActivity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-queries the bind list whenever the page comes back into view, so the label
            // reflects binds changed while it was hidden.
            getSNSBind();
        }
    }

    public boolean setOnClickListener() {
        setOnClickListening(R.id.btn_bind_weibo);
        return false;
    }

    private void setOnClickListening(int contentId) {
        // Skips ids the layout lacks instead of throwing.
        if (includeView != null && includeView.findViewById(contentId) != null) {
            includeView.findViewById(contentId).setOnClickListener(this);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_bind_weibo) {
            doSNSBind(v.getId());
        }
    }

    private void doSNSBind(int id) {
        SNSType snsType = new SNSType();
        if (id == R.id.btn_bind_weibo) {
            snsType.config_name = "weibo";
            // bind_type holds the enum position; it serves as the mBindMap key in string form, and
            // is passed unchanged to the unbind call and to the SNSBIND page.
            snsType.bind_type = SNSType.SNSBIND_TYPE.SINA.ordinal();
            snsType.login_type = 2;
        }

        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERINFO));

        // mBindMap is looked up with bind_type converted to its decimal string; a null map counts
        // as not bound, so the bind page opens.
        if (userInfo.mBindMap != null && userInfo.mBindMap.containsKey(snsType.bind_type + "")) {
            unBind(snsType);
        } else {
            mActivity.openUIPage(PhoneAccountActivity.UiId.SNSBIND.ordinal(), snsType);
        }
    }

    private void unBind(final SNSType snsType) {
        ConfirmDialog.show(mActivity, getString(R.string.psdk_sns_unbind_msg),
                getString(R.string.psdk_sns_unbind_btn_ok), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Runs only for the confirm button; the cancel button gets a null
                        // listener.
                        doUnBindTask(snsType);
                    }
                }, getString(R.string.psdk_sns_unbind_btn_cancel), null);

    }

    private void doUnBindTask(final SNSType snsType) {
        // The bar is dismissed in both callbacks, on success and on failure.
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_data));
        ThirdpartyApi.snsUnBind(snsType.bind_type, new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                mActivity.dismissLoadingBar();
                if (result == null) {
                    Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_unbind_fail, mActivity.getString(SNSKEY[snsType.bind_type - 1])));
                } else {
                    // Only the exact result string A00000 counts as success and triggers a
                    // relabel; null and any other string show the failure toast.
                    if ("A00000".equals(result)) {
                        Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_unbind_success, mActivity.getString(SNSKEY[snsType.bind_type - 1])));
                        showBindList();
                    } else {
                        Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_unbind_fail, mActivity.getString(SNSKEY[snsType.bind_type - 1])));
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                mActivity.dismissLoadingBar();
                Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_unbind_fail, mActivity.getString(SNSKEY[snsType.bind_type - 1])));
            }
        });

    }

    private void findView() {
        mSNSBtnBind_weibo = (TextView) includeView.findViewById(R.id.btn_bind_weibo);
    }

    private void getSNSBind() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_data));
        // The result arrives as a message on snsHandler rather than as a return value.
        Passport.client().getSNSBindList(mActivity, snsHandler);
    }

    /**
     * Holds the page through a WeakReference so queued messages don't keep it reachable; once the
     * page is collected, messages are ignored.
     */
    private static class SnsHandler extends Handler {
        private WeakReference<PhoneSNSBindList> ref;

        public SnsHandler(PhoneSNSBindList phoneSNSBind) {
            ref = new WeakReference<>(phoneSNSBind);
        }

        @Override
        public void handleMessage(Message msg) {
            PhoneSNSBindList snsBind = ref.get();
            // Only what == -1 relabels the button, but every message that still finds the page
            // dismisses the loading bar.
            if (snsBind != null && msg.what == -1) {
                snsBind.showBindList();
            }

            if (snsBind != null) {
                snsBind.dismissLoadingBar();
            }
        }
    }

    private void dismissLoadingBar() {
        mActivity.dismissLoadingBar();
    }

    private void showBindList() {
        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERINFO));
        // Nothing changes when the map is null or findView has not run yet; otherwise the label
        // shows bound or bind depending on whether the SINA key is present.
        if (userInfo.mBindMap != null && mSNSBtnBind_weibo != null) {
            mSNSBtnBind_weibo.setText(userInfo.mBindMap.containsKey(SNSType.SNSBIND_TYPE.SINA.ordinal() + "")
                            ? R.string.psdk_snslist_bound : R.string.psdk_snslist_bind);
        }
    }
}
