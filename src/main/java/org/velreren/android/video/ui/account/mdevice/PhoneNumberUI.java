/*
 * Shows the account's bound phone number on the primary-device page and offers change, verify and
 * help actions. The page action comes from saved state or the host's transform Bundle. Actions 4
 * and 5 are entry points. Using cached or freshly fetched device info, they either replace this
 * page with the change-phone page or fall back to action 2. initView then sets up the submit
 * button for the action, writes the formatted number and wires the verify and online-service
 * links. Action 0 leaves the layout as inflated.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.utils.FormatStringUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class PhoneNumberUI extends A_BaseUIPage {
    /**
     * A missing action reads as 0, which no constant names; initView draws nothing for 0, and a
     * failed fetch resets the action to 0.
     */
    public final static int PAGE_ACTION_ISMDEVICE = 1; //已开启主设备
    public final static int PAGE_ACTION_NOTMDEVICE = 2; //未开启设备
    public final static int PAGE_ACTION_MDEVICE_DANGER = 3; //设备异常
    public final static int PAGE_ACTION_FROM_H5 = 4; //来自H5的跳转
    public final static int PAGE_ACTION_FROM_NATIVE = 5; //来自Native的跳转
    public final static String PAGE_TAG = "PhoneNumberUI";
    /**
     * Root view passed to onViewCreated; findViews reads every view through it.
     */
    private View includeView = null;
    /**
     * Defaults to 0 when the Bundle lacks the key, because getInt returns 0 then.
     */
    private int mPageAction;
    private String areaCode;
    private String phoneNumber;
    private TextView tv_submit;
    private TextView tv_submit2;
    private TextView tv_primarydevice_text2;
    private TextView tv_primarydevice_text3;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_phonenumber;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        includeView = v;
        findViews();

        // Restored values take precedence over transform data, so recreation keeps what
        // onSaveInstanceState stored.
        if (savedInstanceState != null) {
            mPageAction = savedInstanceState.getInt("page_action_vcode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        } else {
            getTransformData();
        }
        isFromH5OrNative();
        PViewConfig.apply(mActivity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onViewCreated.
        outState.putInt("page_action_vcode", mPageAction);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-showing re-reads the transform data and redraws through initView directly, so an
        // action of 4 or 5 arriving here takes initView's default branch.
        if (!hidden) {
            getTransformData();
            initView();
        }
    }

    private void findViews() {
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        tv_submit2 = (TextView) includeView.findViewById(R.id.tv_submit2);
        tv_primarydevice_text2 = (TextView) includeView.findViewById(R.id.tv_primarydevice_text2);
        tv_primarydevice_text3 = (TextView) includeView.findViewById(R.id.tv_primarydevice_text3);
    }

    private void initView() {
        // For action 0 no text is set and no listener is attached.
        if (mPageAction != 0) {
            if (mPageAction == PAGE_ACTION_NOTMDEVICE) {
                // Action 2 shows its message on a disabled, unclickable button, and action 3 below
                // does the same.
                tv_submit.setEnabled(false);
                tv_submit.setText(R.string.psdk_phone_my_account_primarydevice_cantset);
                tv_submit.setClickable(false);
            } else if (mPageAction == PAGE_ACTION_MDEVICE_DANGER) {
                tv_submit.setEnabled(false);
                tv_submit.setText(R.string.psdk_phone_my_account_primarydevice_danger);
                tv_submit.setClickable(false);
            } else {
                // Every other non-zero action, including 1, enables the change-phone button.
                tv_submit.setEnabled(true);
                tv_submit.setText(R.string.psdk_account_phonenumber_modify);//更换号码
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isMdeviceChangePhone", true);//来自于设备管理模块
                        mActivity.openUIPage(PhoneAccountActivity.UiId.CHANGE_PHONE.ordinal(), bundle);
                    }
                });
            }
            // Formats the fields taken from the transform data or saved state.
            tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
            tv_submit2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The verify page gets the account's own phone from PassportUtil, not the
                    // fields displayed above.
                    bundle.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
                    bundle.putString("phoneNumber", PassportUtil.getUserPhone());
                    mActivity.openUIPage(PhoneAccountActivity.UiId.VERIFY_PHONE_NUM.ordinal(), bundle);
                }
            });
            tv_primarydevice_text3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Passport.client().startOnlineServiceActivity(mActivity);
                }
            });
        }
    }


    /**
     * Thin wrapper that delegates to FormatStringUtils.getFormatNumber with the area code and
     * number.
     */
    private String getFormatPhone(String areaCode, String phoneNum) {
        return FormatStringUtils.getFormatNumber(areaCode, phoneNum);
    }

    private void getTransformData() {
        Object t = mActivity.getTransformData();
        // Missing keys give null strings and action 0; a non-Bundle value leaves all three fields
        // unchanged.
        if (t != null && t instanceof Bundle) {
            Bundle b = (Bundle) t;
            areaCode = b.getString("areaCode");
            phoneNumber = b.getString("phoneNumber");
            mPageAction = b.getInt("page_action_vcode");
        }
    }

    /**
     * 判断数据是来啦H5 还是来自Native
     */
    private void isFromH5OrNative() {
        // H5 and native entries never draw as actions 4 or 5; they are rewritten first. With
        // device info already cached, the page skips the request and applies the same
        // isOpenEditPhoneAndMDevice check.
        if (mPageAction == PAGE_ACTION_FROM_H5 || mPageAction == PAGE_ACTION_FROM_NATIVE) {
            if (MdeviceCache.get().getMdeviceInfo() == null) {
                // Only on this path does the page wait on a request, showing the loading bar until
                // the callback arrives.
                mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
                MdeviceApi.getMdeviceInfo(new ICallback<MdeviceInfo>() {
                    @Override
                    public void onSuccess(MdeviceInfo data) {
                        // A null payload takes the same path as a network failure.
                        if (data == null) {
                            onFailed(null);
                        } else {
                            MdeviceCache.get().setMdeviceInfo(data);
                            // If the page detached during the request, the info is still cached
                            // but no view changes.
                            if (isAdded()) {
                                mActivity.dismissLoadingBar();
                                if (PassportHelper.isOpenEditPhoneAndMDevice()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isMdeviceChangePhone", true);//来自于设备管理模块
                                    // Replaces this page with the change-phone page, flagged as
                                    // coming from device management.
                                    mActivity.replaceUIPage(PhoneAccountActivity.UiId.CHANGE_PHONE.ordinal(), true, bundle);
                                } else {
                                    // Without that option the page falls back to action 2 and
                                    // draws the disabled button.
                                    mPageAction = PAGE_ACTION_NOTMDEVICE;
                                    initView();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailed(Object obj) {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                            // Resetting to 0 makes initView draw nothing beyond the layout; the
                            // toast is the only sign of the failure.
                            mPageAction = 0;
                            initView();
                        }
                    }
                });
            } else if (PassportHelper.isOpenEditPhoneAndMDevice()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMdeviceChangePhone", true);//来自于设备管理模块
                mActivity.replaceUIPage(PhoneAccountActivity.UiId.CHANGE_PHONE.ordinal(), true, bundle);
            } else {
                mPageAction = PAGE_ACTION_NOTMDEVICE;
                initView();
            }
        } else {
            // Actions other than 4 and 5 are drawn at once.
            initView();
        }
    }
}
