/*
 * Runs the privacy settings screen, with three rows for camera, picture storage and location. Each
 * row has a tip label whose last six characters are highlighted and a status text that says
 * whether access is open. The status is read again on every onResume, so coming back from the
 * system app settings shows the new state. Clicking a row title opens the app settings, and
 * clicking a tip opens a privacy-policy page in the in-app web view.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.Manifest;
import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.mecomponent.ResourceIds.ColorIds;
import com.velreren.android.ticket.mecomponent.ResourceIds.DimenIds;
import com.velreren.android.ticket.mecomponent.ResourceIds.IdIds;
import com.velreren.android.ticket.mecomponent.ResourceIds.StringIds;
import com.velreren.android.ticket.mecomponent.binding.SecretSettingBinding;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.SystemInfoUtils;
import com.velreren.android.ticket.webview.WebViewActivity;

public class PrivacySettingsPresenter extends BasePresenter<SecretSettingBinding> implements View.OnClickListener {
    private TkBaseActivity tkActivity;

    public PrivacySettingsPresenter(Activity activity) {
        super(activity);
        this.tkActivity = (TkBaseActivity) activity;
    }

    @Override
    protected void initView() {
        // Makes this presenter the binding's click listener, so onClick below receives every bound
        // view's clicks; each row and label then gets its analytics tag.
        binding.setClickListener(this);
        binding.cameraRow.setPingbackData(PageTagTable.instance.getPrivacySettingB1R1());
        binding.locationRow.setPingbackData(PageTagTable.instance.getPrivacySettingB2R1());
        binding.pictureRow.setPingbackData(PageTagTable.instance.getPrivacySettingB3R1());
        binding.tvCameraLabel.setPingbackData(PageTagTable.instance.getPrivacySettingB1R2());
        binding.tvLocationLabel.setPingbackData(PageTagTable.instance.getPrivacySettingB2R2());
        binding.tvPictureLabel.setPingbackData(PageTagTable.instance.getPrivacySettingB3R2());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the status on each resume catches changes made in the system settings while the
        // screen was paused.
        refreshPermissionStatus();
    }

    @Override
    protected void loadData() {
        // Each tip's last six characters get a styled span using a 12-size font resource and an
        // orange-red color. For a 20-character tip, the span covers indexes 14 to 20.
        String title = getActivity().getResources().getString(StringIds.settings_secret_cramera_tip);
        SpannableStringBuilder builder = StringUtils2.textAppearanceSpan(title, getActivity(), title.length()-6, title.length(), 1, DimenIds.text_font_12, ColorIds.color_orange_red);
        binding.tvCameraLabel.setText(builder);

        title = getActivity().getResources().getString(StringIds.settings_secret_picture_tip);
        builder = StringUtils2.textAppearanceSpan(title, getActivity(), title.length()-6, title.length(), 1, DimenIds.text_font_12, ColorIds.color_orange_red);
        binding.tvLocationLabel.setText(builder);

        title = getActivity().getResources().getString(StringIds.settings_secret_location_tip);
        builder = StringUtils2.textAppearanceSpan(title, getActivity(), title.length()-6, title.length(), 1, DimenIds.text_font_12, ColorIds.color_orange_red);
        binding.tvPictureLabel.setText(builder);
    }

    /**
     * Camera and storage use runtime permission checks, while location uses
     * LocationUtils.isLocationReady. Each status shows either the opened text or the
     * go-to-settings text.
     */
    private void refreshPermissionStatus() {
        if (SystemInfoUtils.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
            binding.tvCameraOpen.setText(StringIds.settings_secret_opened);
        } else {
            binding.tvCameraOpen.setText(StringIds.settings_secret_go_setting);
        }

        if (SystemInfoUtils.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            binding.tvPictureOpen.setText(StringIds.settings_secret_opened);
        } else {
            binding.tvPictureOpen.setText(StringIds.settings_secret_go_setting);
        }

        if (LocationUtils.isLocationReady()) {
            binding.tvLocationOpen.setText(StringIds.settings_secret_opened);
        } else {
            binding.tvLocationOpen.setText(StringIds.settings_secret_go_setting);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // All three row titles lead to the same app settings screen. Each tip id opens its own
        // policy page tagged "privacypolicy", and any other id does nothing.
        int id = v.getId();
        if (id == IdIds.setting_secret_activity_layout_camera_title) {
            LocationUtils.openAppSettings(getActivity());
        } else if (id == IdIds.setting_secret_activity_layout_picture_title) {
            LocationUtils.openAppSettings(getActivity());
        } else if (id == IdIds.setting_secret_activity_layout_location_title) {
            LocationUtils.openAppSettings(getActivity());
        } else if (id == IdIds.setting_secret_activity_tv_camera_tip) {
            WebViewActivity.openUrl(getActivity(), "http://app.example/ext/common/yinsi/xiangjixinxi.html", "privacypolicy");
        } else if (id == IdIds.setting_secret_activity_tv_picture_tip) {
            WebViewActivity.openUrl(getActivity(), "http://app.example/ext/common/yinsi/xiangcexinxi.html", "privacypolicy");
        } else if (id == IdIds.setting_secret_activity_tv_location_tip) {
            WebViewActivity.openUrl(getActivity(), "http://app.example/ext/common/yinsi/weizhixinxi.html", "privacypolicy");
        }
    }
}
