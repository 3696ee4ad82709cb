/*
 * Shows the user's security summary: phone number, pay password state and ID number, each as a row
 * with a left label and a right value, plus an optional prompt to complete missing information.
 * Every onResume hides the content, shows loading and asks the presenter to loadData. The
 * presenter answers with showContent, which reveals the content and builds the rows from its
 * getters, or with showError or showEmptyView, which show a retry view that reloads. Taps on the
 * phone and password rows leave through BaseInfoUtils.bindPhone or PwdFlowNavigator, while back
 * and the completion prompt go to the presenter's click listener.
 */
package com.iqiyi.pay.wallet.pwd.states;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.pwd.contracts.SecuritySettingContract;
import com.iqiyi.pay.wallet.pwd.presenters.SecuritySettingPresenterImpl;
import com.iqiyi.pay.wallet.pwd.f.PwdFlowNavigator;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.util.CommonUtils2;

public class WSecuritySettingState extends WalletBaseFragment implements SecuritySettingContract.SecuritySettingView {

    private SecuritySettingContract.SecuritySettingPresenter presenter;

    @Override
    public void setPresenter(SecuritySettingContract.SecuritySettingPresenter presenter) {
        // A null argument falls back to a SecuritySettingPresenterImpl with this fragment as its
        // view.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new SecuritySettingPresenterImpl(getActivity(), this);
        }
    }

    @Override
    public void showEmptyView() {
        dismissLoading();
        showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent.onClick hands the click to the GrowingIO SDK before the retry work
                // runs.
                VdsAgent.onClick(this, v);
                // Retry runs in this order: the empty view is removed and loading is shown before
                // the presenter reloads.
                hideEmptyView();
                showLoading();
                presenter.loadData();
            }
        });
    }

    @Override
    public void showContent() {
        dismissLoading();
        // Reveals the container hidden in onResume and rebuilds every row from the presenter's
        // latest data. Because this runs after each load, text is refilled and click listeners are
        // replaced rather than added.
        findViewSafe(R.id.sview).setVisibility(View.VISIBLE);
        initViews();
    }

    @Override
    public void showError(String error) {
        dismissLoading();
        // The empty view with retry replaces the content. The toast falls back to p_getdata_error
        // when the message is null or empty.
        showEmptyView();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils2.showToast(getActivity(), error);
        } else {
            ToastUtils2.showToast(getActivity(), R.string.p_getdata_error);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_show_user_security_info, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides the content, shows loading and reloads, so the rows are refreshed
        // every time the page returns to the front.
        findViewSafe(R.id.sview).setVisibility(View.GONE);
        showLoading();
        presenter.loadData();
        initTitleBar();

    }

    public void onBackPressed() {
    }

    private void initTitleBar() {
        setTitle(getString(R.string.qy_w_security_setting));

        ImageView back = (ImageView) getBackView();
        // getBackView may return null here, and then no back listener is bound.
        if (back != null) {
            back.setOnClickListener(presenter.getClickListener());
        }
    }

    @Override
    protected void initViews() {
        initInfoHeader();
        initPhoneItem();
        initPwdItem();
        initIdItem();
        initNextButton();
    }


    private void initInfoHeader() {
        RelativeLayout infoLayout = (RelativeLayout) findViewSafe(R.id.p_w_security_info_layout);
        TextView leftTv = (TextView) infoLayout.findViewById(R.id.p_w_item_left);
        TextView rightTv = (TextView) infoLayout.findViewById(R.id.p_w_item_right);
        // INVISIBLE rather than GONE, so the hidden right text still keeps its space in the header
        // row.
        rightTv.setVisibility(View.INVISIBLE);
        // With one argument, setTextSize uses sp units.
        leftTv.setTextSize(14);
        leftTv.setTextColor(getResources().getColor(R.color.p_color_999999));
        leftTv.setText(getString(R.string.p_w_security_info));
    }

    /**
     * 手机号码项
     */
    private void initPhoneItem() {
        RelativeLayout phoneLayout = (RelativeLayout) findViewSafe(R.id.p_w_tel_layout);
        TextView leftTv = (TextView) phoneLayout.findViewById(R.id.p_w_item_left);
        leftTv.setText(getString(R.string.p_w_tel_num));

        TextView rightTv = (TextView) phoneLayout.findViewById(R.id.p_w_item_right);
        // With a phone number, the row shows the number and the right icon with a 30 dp margin.
        // Both branches open BaseInfoUtils.bindPhone on tap.
        if (!TextUtils.isEmpty(presenter.getPhone())) {
            rightTv.setText(presenter.getPhone());
            ImageView rightIcon = (ImageView) phoneLayout.findViewById(R.id.p_w_item_right_icon);

            alignRightWithMargin(rightTv, 30);
            rightIcon.setVisibility(View.VISIBLE);
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    BaseInfoUtils.bindPhone(getActivity());
                }
            });
        } else {//未设置手机号码

            // The unset case gets grey placeholder text, no icon and a 12 dp margin. The grey
            // color is applied only in this branch.
            rightTv.setText(getString(R.string.p_w_unset));
            rightTv.setTextColor(getResources().getColor(R.color.p_color_999999));
            alignRightWithMargin(rightTv, 12);
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    BaseInfoUtils.bindPhone(getActivity());
                }
            });

        }
    }

    /**
     * 密码项
     */
    private void initPwdItem() {
        RelativeLayout pwdLayout = (RelativeLayout) findViewSafe(R.id.p_w_pwd_layout);
        TextView leftTv = (TextView) pwdLayout.findViewById(R.id.p_w_item_left);
        leftTv.setText(getString(R.string.p_w_pay_pwd));

        TextView rightTv = (TextView) pwdLayout.findViewById(R.id.p_w_item_right);
        // Starts PwdFlowNavigator with flow 1001 when a pay password exists, and with flow 1000
        // plus "pageSecurity" when it does not.
        if (presenter.hasPayPwd()) {
            rightTv.setText(getString(R.string.p_w_has_set));
            ImageView rightIcon = (ImageView) pwdLayout.findViewById(R.id.p_w_item_right_icon);
            alignRightWithMargin(rightTv, 30);
            rightIcon.setVisibility(View.VISIBLE);

            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    //重置支付密码
                    PwdFlowNavigator.startPwdFlow(getActivity(), 1001);
                }
            });
        } else {

            rightTv.setText(getString(R.string.p_w_unset));
            rightTv.setTextColor(getResources().getColor(R.color.p_color_999999));
            alignRightWithMargin(rightTv, 12);

            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    //设置支付密码
                    PwdFlowNavigator.startPwdFlow(getActivity(), 1000, "pageSecurity");
                }
            });

        }
    }

    /**
     * 身份证项
     */
    private void initIdItem() {
        RelativeLayout idLayout = (RelativeLayout) findViewSafe(R.id.p_w_id_layout);
        TextView leftTv = (TextView) idLayout.findViewById(R.id.p_w_item_left);
        leftTv.setText(getString(R.string.p_w_id_num));

        TextView rightTv = (TextView) idLayout.findViewById(R.id.p_w_item_right);
        // The ID row always uses the 12 dp margin and gets no click listener in either case.
        alignRightWithMargin(rightTv, 12);
        if (!TextUtils.isEmpty(presenter.getIdNumber())) { //已经认证
            rightTv.setText(presenter.getIdNumber());
        } else {
            rightTv.setText(getString(R.string.p_w_unset));
            rightTv.setTextColor(getResources().getColor(R.color.p_color_999999));

        }
    }


    /**
     * 信息未补全时显示
     */
    private void initNextButton() {
        TextView nextTv = (TextView) findViewSafe(R.id.p_w_next_tv);
        // Shown and bound to the presenter's shared click listener only when needCompleteInfo is
        // true. Otherwise it is GONE and takes no space.
        if (presenter.needCompleteInfo()) {
            nextTv.setText(getString(R.string.p_w_completion_info_notice));
            nextTv.setOnClickListener(presenter.getClickListener());
            nextTv.setVisibility(View.VISIBLE);
        } else {
            nextTv.setVisibility(View.GONE);
        }

    }

    private void alignRightWithMargin(TextView rightTv, int margin) {
        // Replaces the view's layout params outright, so any rules from the layout XML are
        // dropped. The new params are wrap_content, vertically centred and pinned to the parent's
        // right edge, with the right margin converted from dp by CommonUtils2.dp2px. Callers pass
        // 30 when the right icon is shown and 12 otherwise.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, 0, CommonUtils2.dp2px(getContext(), margin), 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTv.setLayoutParams(params);
    }


}
