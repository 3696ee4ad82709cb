/*
 * Password login page that accepts either a phone number with a selectable region or an e-mail
 * address. The base class binds the password field, its delete icon and the login button; this
 * class binds the region chooser, the account field and its delete icon. The login button is
 * enabled only when the password is non-empty and isPhoneLengthValid() accepts the account. That
 * check is re-run by both text watchers, when the page becomes visible again, and after a region
 * is picked. The area code comes from the last saved region or a mode-based default, and the
 * region picker's result replaces it and saves it for later visits.
 */
package org.velreren.android.video.ui.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

/**
 * 手机密码登录页
 */
public class LoginByPhoneUI extends AbsPwdLoginUI {

    public static final String PAGE_TAG = "LoginByPhoneUI";
    private TextView mAreaNameTv;
    private EditText et_phone;
    private ImageView img_delete_t;
    /**
     * Updated only by the password watcher; the phone watcher and refreshLoginBtn() read this
     * cached value so that they do not have to re-read the password field.
     */
    private boolean isPwdNotEmpty;
    /**
     * Set by setRegion() during onViewCreated, before any watcher can fire; isPhoneLengthValid()
     * switches on it, and a switch on a null String throws NullPointerException.
     */
    private String area_code;

    @Override
    protected int getContentLayoutId() {
        LoginFlow.get().setPageTag(getPageTag());
        return R.layout.psdk_login_phone;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // setRegion() runs after initView() because it writes to mAreaNameTv, which initView()
        // binds.
        setRegion();

        ImageView iv_icon_logo = (ImageView) includeView.findViewById(R.id.iv_icon_logo);
        iv_icon_logo.setImageDrawable(Passport.uiconfig().getLogoDrawable());
        PViewConfig.startLogoAlphaIn(iv_icon_logo);
        onUICreated();
    }

    public void initView() {
        mAreaNameTv = (TextView) includeView.findViewById(R.id.phone_my_account_region_choice);
        mAreaNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PassportPingback.click("psprt_region", getRpage());
                PassportHelper.hideSoftkeyboard(mActivity);
                Intent intent = new Intent(mActivity, AreaCodeListActivity.class);
                // Request code 0 is the one onActivityResult checks to recognise the region
                // picker's reply.
                startActivityForResult(intent, 0);
            }
        });

        img_delete_t = (ImageView) includeView.findViewById(R.id.img_delete_t);
        img_delete_t.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing the text triggers the phone watcher, which hides this icon and disables
                // the login button.
                et_phone.setText(null);
            }
        });

        TextView mProtocolTv = (TextView) this.includeView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, mProtocolTv);

        et_phone = (EditText) includeView.findViewById(R.id.et_phone);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    img_delete_t.setVisibility(View.VISIBLE);
                } else {
                    img_delete_t.setVisibility(View.GONE);
                }
                // The button is re-evaluated using the cached password flag, because this watcher
                // only sees the phone text.
                tv_login.setEnabled(isPwdNotEmpty && isPhoneLengthValid());
            }

        });

        // et_pwd and img_delete_b come from the base class, so super.onViewCreated must have bound
        // them before initView() runs.
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    img_delete_b.setVisibility(View.VISIBLE);
                } else {
                    img_delete_b.setVisibility(View.GONE);
                }
                if (s != null) {
                    // The flag is cached here so that the phone watcher and refreshLoginBtn() can
                    // combine it with the account check.
                    isPwdNotEmpty = s.toString().length() != 0;
                    tv_login.setEnabled(isPwdNotEmpty && isPhoneLengthValid());
                }
            }
        });

        initTopRightButton();
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // When the page is shown again, the top-right button is rebuilt and the login button is
        // recomputed from the current flags and area code.
        if (!hidden) {
            initTopRightButton();
            refreshLoginBtn();
        }
    }

    /**
     * Whether the entered account allows the login button to be clicked:
     * an e-mail address always does, a phone number must match the length for its area code.
     */
    private boolean isPhoneLengthValid() {
        boolean isPhoneLengthValid = true;
        // An e-mail address skips the length check and stays valid; an empty or non-e-mail entry
        // is checked against the area code. For example, with code 86, "1380013800" (10 digits)
        // fails and an 11-digit number passes; 886 needs exactly 10; any other code accepts any
        // non-empty entry.
        if (et_phone.length() == 0 || !PsdkUtils.isEmail(et_phone.getText().toString())) {
            //区号不一样，手机位数也不一样，这里是根据区号来判断的
            switch (area_code) {
                case "86":
                    //中国大陆
                    if (et_phone.length() != 11) {
                        isPhoneLengthValid = false;
                    }
                    break;
                case "886":
                    //台湾地区
                    if (et_phone.length() != 10) {
                        isPhoneLengthValid = false;
                    }
                    break;
                default:
                    if (et_phone.length() == 0) {
                        isPhoneLengthValid = false;
                    }
                    break;
            }
        }
        return isPhoneLengthValid;
    }

    private void setRegion() {
        String region_code = UserBehavior.getLastRegionCode();
        String region_name = UserBehavior.getLastRegionName();
        // If either saved value is empty, both are replaced by a default: the Taiwan name and code
        // 886 in Taiwan mode, otherwise the mainland name and code 86.
        if (TextUtils.isEmpty(region_code) || TextUtils.isEmpty(region_name)) {
            String regionName;
            boolean isTwMode = Passport.client().isTaiwanMode();
            if (isTwMode) {
                regionName = this.getString(R.string.psdk_phone_my_setting_region_taiwan);
            } else {
                regionName = this.getString(R.string.psdk_phone_my_setting_region_mainland);
            }
            mAreaNameTv.setText(regionName);
            area_code = isTwMode ? "886" : "86";
        } else {
            area_code = region_code;
            mAreaNameTv.setText(region_name);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode -1 is Activity.RESULT_OK, so a cancelled picker leaves the region unchanged.
        if (requestCode == 0 && resultCode == -1) {
            Region region = data.getParcelableExtra("region");
            if (region != null) {
                area_code = region.regionCode;
                // area_code is updated before the refresh so the length rule uses the new region;
                // the code and name are then saved for setRegion() on later visits.
                refreshLoginBtn();
                mAreaNameTv.setText(region.regionName);
                UserBehavior.setLastRegionCode(area_code);
                UserBehavior.setLastRegionName(region.regionName);
            }
        }
    }

    private void refreshLoginBtn(){
        // Applies the same rule as the text watchers, through the base class's
        // refreshLoginBtnEnable.
        refreshLoginBtnEnable(isPwdNotEmpty && isPhoneLengthValid());
    }

    @Override
    protected String getAreaCode() {
        return area_code;
    }

    @Override
    protected String getAreaName() {
        // Read back from the label, which setRegion() or the region picker filled in.
        return mAreaNameTv.getText().toString();
    }

    @Override
    protected String getName() {
        // Returns the raw text, which may be a phone number or an e-mail address.
        return et_phone.getText().toString();
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getRpage() {
        // A fixed page name, used for example by the region-click pingback.
        return "account_login";
    }

    @Override
    protected Fragment getCurrentFragment() {
        return this;
    }
}
