/*
 * Drives the about/settings screen. initView wires click handlers on the bound rows, fills in the
 * version name and sets pingback tags on four of the rows. The handlers open two web pages in
 * WebViewActivity, show the service phone in a dialog, start a manual update check, or open
 * DevActivity after a quick run of taps on the top row. loadData passes the update flag view to
 * UpdateManager. The update check may first request storage permission, and onPermissionsResult
 * resumes it once granted, so both places must use the same request code 100.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.AboutBinding;
import com.velreren.android.ticket.mecomponent.ui.DevActivity;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.update.UpdateManager;
import com.velreren.android.ticket.utils.DeviceUtils2;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.webview.WebViewActivity;

public class MeSettingsPresenter extends BasePresenter<AboutBinding> {

    public MeSettingsPresenter(TkBaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        binding.userAgreementRela.setPingbackData(PageTagTable.INSTANCE.getAboutUsB1R1());
        binding.userAgreementRela.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                WebViewActivity.openUrl(getActivity(), "https://www.ticketapp.example/common/loginProtocol.html", "privacypolicy");
            }
        });

        binding.privacyAgreementRela.setPingbackData(PageTagTable.INSTANCE.getAboutUsB1R2());
        binding.privacyAgreementRela.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String url = "https://www.ticketapp.example/common/privateh5.html";
                if (!StringUtils2.isBlank(url)) {
                    WebViewActivity.openUrl(getActivity(), url, "privacypolicy");
                    // Only this row also reports a page view, tagged as the privacy policy root,
                    // after opening its page.
                    PingbackSender.getInstance().reportPageView(getActivity(), PageTagTable.INSTANCE.getPrivacyPolicyRoot());
                }
            }
        });

        binding.servicePhoneRela.setPingbackData(PageTagTable.INSTANCE.getAboutUsB1R3());
        binding.servicePhoneRela.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog offers a single entry, the service phone string resource.
                DialogUtils.showItemsDialog(getActivity(), new String[]{getActivity().getString(ResourceIds.StringIds.me_service_phone)});
            }
        });

        binding.updateRela.setPingbackData(PageTagTable.INSTANCE.getAboutUsB1R4());
        binding.updateRela.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Runtime permission checks exist only from API 23 (M); on older versions the
                // check goes straight to UpdateManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Stops here; onPermissionsResult continues the update check if the user
                        // grants the permission, and nothing follows a denial.
                        getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        return;
                    }
                }
                UpdateManager.checkUpdateManually(getActivity());
            }
        });

        binding.topRela.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // clickCount 1 means no run is in progress, so this tap's time is stored and every
                // later tap is timed against the first tap, not the previous one. Example: taps at
                // 0, 0.5, 1.0, 1.5 and 1.9 s move clickCount 1→2→3→4→5, and the fifth tap sees 5,
                // resets it to 1 and launches DevActivity.
                if (clickCount == 1) {
                    lastClickTime = System.currentTimeMillis();
                }
                if ((System.currentTimeMillis() - lastClickTime) < 2000) {
                    if (clickCount == 5) {
                        clickCount = 1;
                        DevActivity.launch(getActivity());
                    } else {
                        ++clickCount;
                    }
                } else {
                    // A tap 2000 ms or more after the run's first tap starts a new run with this
                    // tap already counted, which is why clickCount becomes 2 rather than 1.
                    lastClickTime = System.currentTimeMillis();
                    clickCount = 2;
                }
            }
        });
        binding.versionName.setText(DeviceUtils2.getVersionName(getActivity()));
    }

    @Override
    protected void loadData() {
        UpdateManager.showUpdateEntry(getActivity(), binding.updateFlag);
    }

    /**
     * State shared by the top-row listener across taps; lastClickTime 0 is overwritten by the
     * first tap of each run before it is compared.
     */
    private int clickCount = 1;
    private long lastClickTime = 0;

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks the permission itself instead of reading grantResults, and runs the update
        // check only when it is now granted; other request codes are left to the base class.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    UpdateManager.checkUpdateManually(getActivity());
                }
            }
        }
    }

}
