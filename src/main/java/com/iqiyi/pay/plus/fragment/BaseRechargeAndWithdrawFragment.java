/*
 * Base fragment for recharge and withdraw screens that inflates one shared layout, reads its mode
 * and codes from the arguments, and keeps the content hidden behind a loading state until a
 * subclass passes a ResultInfo to bindData. A non-null result runs the subclass setup hooks in a
 * fixed order; a null one shows an empty view whose tap retries loading. Edits in watched fields
 * are debounced so that refresh runs one second after the last change. A keyboard helper shows a
 * security notice while the soft keyboard is up.
 */
package com.iqiyi.pay.plus.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basefinance.base.PayBaseFragment;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.velreren.financesdk.forpay.util.CommonUtils2;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.plus.model.AccountInfo;
import com.iqiyi.pay.plus.model.ResultInfo;
import com.iqiyi.pay.plus.utils.KeyboardHelper;
import com.iqiyi.pay.plus.view.PwdDialog;
import com.iqiyi.pay.plus.view.RechargeAndWithdrawCommonView;
import com.iqiyi.pay.plus.view.SmsDialog;
import com.iqiyi.pay.plus.view.pop.PopDisplayUtils;

import java.util.List;

public abstract class BaseRechargeAndWithdrawFragment<T> extends PayBaseFragment implements TextWatcher {

    public ScrollView contentScroll;
    public RelativeLayout bottomLayout;
    public RechargeAndWithdrawCommonView commonView;
    /**
     * Starts at 1, but onCreate overwrites it whenever arguments exist; Bundle.getInt returns 0
     * when the "RechargeType" key is absent, so the value then becomes 0, not 1.
     */
    public int rechargeType = 1;
    public String prodCode;
    public String vfcCode;
    public ResultInfo info;
    public Activity activity;
    public T data;
    public LinearLayout protocolLayout;
    public CheckBox protocolCheck;
    public TextView protocolContent;

    public View securityNoticeLayout;

    /**
     * While true, scheduleRequest returns at once and text changes queue no refresh.
     */
    public boolean locked;
    public Handler handler;
    public PwdDialog pwdDialog;
    public SmsDialog smsDialog;

    /**
     * 创建数据
     */
    public abstract T createData();

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Lazily creates the data on the first call and returns the same object afterwards; after
     * setData(null), the next call runs createData again.
     */
    public T getData() {
        if (data == null) {
            data = createData();
        }
        return data;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept here because onCreate, which runs after onAttach, needs the activity to set the
        // soft input mode.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Keeps the soft keyboard closed when the screen opens, until the user focuses an input.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (args != null) {
            rechargeType = args.getInt("RechargeType");
            vfcCode = args.getString("v_fc");
            prodCode = args.getString("prod");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.f_plus_fragment_recharge_withdraw, container, false);

        RelativeLayout bottomView = (RelativeLayout) contentView.findViewById(R.id.bottom_view);
        // The bottom_view container is passed with hasBottomView true, and the returned view is
        // ignored because the inflated layout is what gets returned.
        createContentView(contentView, bottomView, true);

        return contentView;
    }

    /**
     * 创建内容视图
     *
     * @param contentView   总的视图容器View
     * @param containerView 底部容器View
     * @param hasBottomView 是否有底部View
     */
    public abstract View createContentView(View contentView, ViewGroup containerView, boolean hasBottomView);

    public abstract void initViews();

    public abstract boolean isReadyToRefresh();

    public abstract void refresh();

    public abstract void retryLoad();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        commonView = (RechargeAndWithdrawCommonView) findChildView(R.id.cmmon_view);
        contentScroll = (ScrollView) findChildView(R.id.content_scrollview);
        bottomLayout = (RelativeLayout) findChildView(R.id.recharge_bottom);
        protocolLayout = (LinearLayout) findChildView(R.id.protocol_lin);
        protocolCheck = (CheckBox) findChildView(R.id.protocol_check);
        protocolContent = (TextView) findChildView(R.id.protocol_content);
        securityNoticeLayout = findChildView(R.id.ecurity_notice_layout);
        // The lookups above must come first because setContentVisible and initKeyboardAdjust
        // dereference contentScroll, bottomLayout and securityNoticeLayout; initViews runs last so
        // subclasses see every field set.
        setContentVisible(false);
        showLoading();
        initKeyboardAdjust();
        initViews();
    }

    @Override
    public boolean interceptBack() {
        return false;
    }

    @Override
    public void handleBackPress() {
    }

    public void setContentVisible(boolean visible) {
        contentScroll.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Loading is dismissed in both outcomes. A non-null info shows the content and then runs
     * protocol, header, input, button and footer setup before updateBottomView, so later steps can
     * rely on earlier ones. A null info leaves the content hidden and shows the retry view.
     */
    public void bindData(ResultInfo info) {
        this.info = info;
        dismissLoading();
        if (info != null) {
            hideEmptyView();
            showContent();
            setupProtocol();
            setupHeader();
            setupInput();
            setupButton();
            setupFooter();
            updateBottomView();
        } else {
            showEmptyView();
        }
    }

    public abstract void updateBottomView();

    private void showContent() {
        setContentVisible(true);
        hideEmptyView();
    }

    private void showEmptyView() {
        setContentVisible(false);
        showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Without a network the tap does nothing, and the empty view stays visible.
                if (CommonUtils2.isNetworkAvailable(getActivity())) {
                    showLoading();
                    retryLoad();
                }
            }
        });
    }

    public abstract void setupProtocol();

    public abstract void setupHeader();

    public abstract void setupInput();

    public abstract void setupButton();

    public abstract void setupFooter();

    /**
     * Static, so the keyboard state is shared by every instance of every subclass, not kept per
     * screen.
     */
    public static boolean softKeyboardVisible = false;

    public static int paddingPx = 30;

    private void initKeyboardAdjust() {
        // Overwrites the initial 30 with a pixel value converted from 10dp each time a view is
        // created.
        paddingPx = (int) PopDisplayUtils.dipToPx(getContext(), 10.0F);
        KeyboardHelper.adjust(contentScroll, contentScroll, bottomLayout, paddingPx, new KeyboardHelper.Callback() {
            @Override
            public int onKeyboardShow() {
                softKeyboardVisible = true;
                securityNoticeLayout.setVisibility(View.VISIBLE);
                // The notice height is handed back to the helper for its layout adjustment,
                // together with getKeyboardOffset.
                return securityNoticeLayout.getHeight();
            }

            @Override
            public void onKeyboardHide() {
                softKeyboardVisible = false;
                securityNoticeLayout.setVisibility(View.GONE);
                onKeyboardHidden();
            }

            @Override
            public int getOffset() {
                return getKeyboardOffset();
            }
        });
    }

    public abstract void onKeyboardHidden();

    public abstract int getKeyboardOffset();

    public String getVfcCode() {
        return vfcCode;
    }

    /**
     * 设置标题栏
     */
    public void setPhoneTitle(String action) {
        // Does nothing before the fragment is attached or when action is null, so the title keeps
        // its previous text.
        if (activity == null) {
            return;
        }
        if (action != null) {
            TextView titleText = (TextView) findChildView(com.iqiyi.basefinance.R.id.phoneTitle);
            titleText.setText(action);
        }
    }

    /**
     * An empty icon makes the image INVISIBLE rather than GONE, so it keeps its space. The dialog
     * is stored in loadingDialog, which lets dismissLoading close it. It cannot be cancelled, so
     * only the OK button closes it, and that runs the caller's listener first.
     */
    public void showResultDialog(String icon, String message, final View.OnClickListener listener) {
        View view = View.inflate(getActivity(), R.layout.p_w_plus_result_dialog, null);
        if (view != null) {
            ImageView cartoonIcon = (ImageView) view.findViewById(R.id.cartoon_icon);
            if (!CommonUtils2.isEmptyString(icon)) {
                cartoonIcon.setTag(icon);
                ImageLoader.loadImage(cartoonIcon);
                cartoonIcon.setVisibility(View.VISIBLE);
            } else {
                cartoonIcon.setVisibility(View.INVISIBLE);
            }
            TextView content = (TextView) view.findViewById(R.id.content);
            TextView okButton = (TextView) view.findViewById(R.id.ok_button);
            content.setText(message);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listener.onClick(v);
                    dismissLoading();
                }
            });
            loadingDialog = PayDialog.create(getActivity(), view);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * Debounce: each call clears everything pending on the handler and posts a new refresh. For
     * example, with three keystrokes 300ms apart, the first two posts are removed, and refresh
     * runs once, 1000ms after the third. The handler is created lazily on the main looper, so
     * refresh always runs on the UI thread.
     */
    public void scheduleRequest() {
        if (locked) return;
        if (isReadyToRefresh()) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 1000);
        }
    }

    /**
     * Drops any pending refresh without creating a handler if none exists yet.
     */
    public void cancelScheduled() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Removing before adding keeps this fragment registered at most once per EditText, even when
     * the method is called repeatedly for the same field.
     */
    public void watchEditText(EditText editText) {
        editText.removeTextChangedListener(this);
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change, including a deletion or a programmatic setText, restarts the one-second
        // wait.
        scheduleRequest();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Returns the first account whose defaultFlag equals "1". It returns null for a null or empty
     * list, or when no account is marked.
     */
    public AccountInfo findDefaultItem(List<AccountInfo> accountInfoList) {
        if (accountInfoList == null || accountInfoList.size() == 0) {
            return null;
        }
        for (AccountInfo item: accountInfoList) {
            if (item.defaultFlag.equals("1")) {// 1 表示默认
                return item;
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a queued refresh so it cannot run after the views it would update are gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
