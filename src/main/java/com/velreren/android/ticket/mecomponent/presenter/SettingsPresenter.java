/*
 * Runs the settings screen: it shows the image cache size, clears the image caches on request,
 * logs out after a confirmation, and hands the other rows to MeService. A UserStatusTracker
 * created in onCreated shows row 5 only while the user is logged in, and onDestroy stops it. The
 * cache size is the sum of Fresco's main file cache and the image_manager_disk_cache folder in the
 * app cache directory, shown with two decimals. Clicks reach onClick through the binding, and each
 * click looks MeService up through the router.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.login.UserStatusTracker;
import com.velreren.android.ticket.mecomponent.ResourceIds.IdIds;
import com.velreren.android.ticket.mecomponent.ResourceIds.StringIds;
import com.velreren.android.ticket.mecomponent.binding.SettingsBinding;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.ToastUtils2;

import java.io.File;
import java.text.DecimalFormat;

public class SettingsPresenter extends BasePresenter<SettingsBinding> implements View.OnClickListener {
    private TkBaseActivity tkActivity;
    /**
     * Watches login state; created in onCreated and stopped in onDestroy, with a null check for
     * the case where it was never created.
     */
    private UserStatusTracker userInfoListener;

    @Override
    public void onCreated() {
        super.onCreated();
        // Row 5 is shown only while logged in and is updated on every user-info change.
        userInfoListener = new UserStatusTracker(getActivity()) {
            @Override
            protected void onUserInfoChanged(UserInfo oldUserInfo, UserInfo newUserInfo) {
                if (PassportUtil2.isLogin()) {
                    binding.settingsRow5.setVisibility(View.VISIBLE);
                } else {
                    binding.settingsRow5.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userInfoListener != null) {
            userInfoListener.stopTracking();
        }
    }

    public SettingsPresenter(Activity activity) {
        super(activity);
        this.tkActivity = (TkBaseActivity) activity;
    }

    @Override
    protected void initView() {
        // Registers this presenter as the click handler for the bound rows, then tags each row for
        // analytics.
        binding.setClickListener(this);
        binding.settingsRow8.setPingbackData(PageTagTable.instance.getSettingB1R1());
        binding.settingsRow4.setPingbackData(PageTagTable.instance.getSettingB2R1());
        binding.settingsRow5.setPingbackData(PageTagTable.instance.getSettingB1R3());
        binding.settingsRow1.setPingbackData(PageTagTable.instance.getSettingB2R3());
        binding.settingsRow2.setPingbackData(PageTagTable.instance.getSettingB2R5());
        binding.settingsRow3.setPingbackData(PageTagTable.instance.getSettingB1R2());
        binding.settingsRow6.setPingbackData(PageTagTable.instance.getSettingB1R4());
        binding.settingsRow7.setPingbackData(PageTagTable.instance.getSettingB2R4());
    }

    @Override
    protected void loadData() {
        // The size is measured once when data loads; after a clear, the text is set to "0B"
        // instead of being measured again.
        binding.clearCacheSizeText.setText(formatSize(calculateCacheSize()));
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();

        // The service is looked up through the router on every click, before the id is checked,
        // even for rows that never use it.
        MeService meService = (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
        if (id == IdIds.settings_activity_layout_user_info) {
            PassportUtil2.startPhoneLogin(tkActivity);

        } else if (id == IdIds.settings_activity_layout_clear_cache) {
            // On confirm, the caches are cleared and a toast reports the old size. The toast reads
            // the size text before the label is reset to "0B", so the order of these steps
            // matters.
            DialogUtils.showDoubleButtonDialog(tkActivity, "", "是否清除缓存", "", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialogInterface, int i) {
                    VdsAgent.onClick(this, dialogInterface, i);
                    clearCache();
                    ToastUtils2.showShortToast(tkActivity, tkActivity.getResources().getString(StringIds.settings_cache_cleared, binding.clearCacheSizeText.getText().toString()));
                    binding.clearCacheSizeText.setText("0B");
                }
            }, "", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialogInterface, int i) {
                    VdsAgent.onClick(this, dialogInterface, i);
                    dialogInterface.dismiss();
                }
            }, null, true);
        } else if (id == IdIds.settings_activity_layout_about_us) {
            meService.openOrders(tkActivity);

        } else if (id == IdIds.settings_activity_layout_logout) {
            // On confirm, the user is logged out, the analytics user id is cleared and the screen
            // closes; the cancel button only records the click.
            DialogUtils.showDoubleButtonDialog(tkActivity, "", tkActivity.getResources().getString(StringIds.confirm_logout), "", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialogInterface, int i) {
                    VdsAgent.onClick(this, dialogInterface, i);
                    PassportUtil2.logout();
                    AnalyticsTracker.clearUserId();
                    tkActivity.finish();
                }
            }, "", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialogInterface, int i) {
                    VdsAgent.onClick(this, dialogInterface, i);
                }
            }, null, true);

        } else if (id == IdIds.settings_activity_layout_account_manager) { // 账号与安全
            meService.openCardBag(tkActivity);

        } else if (id == IdIds.settings_activity_layout_address_manager) { // 收货地址
            meService.openTicketsByStatus(context, 0);

        } else if (id == IdIds.settings_activity_layout_real_person_info) { // 实名信息
            meService.openWebPage(context, 2, 0, "");

        } else if (id == IdIds.settings_activity_layout_secret) {
            meService.openVip(getActivity());
        }
    }

    private void clearCache() {
        // Fresco's caches are cleared on the calling thread.
        Fresco.getImagePipeline().clearCaches();

        try {
            // the disk cache must not be cleared on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Glide's disk cache is cleared on a new thread when called from the main thread,
                // and directly otherwise; any exception is printed, not thrown.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(getActivity()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(getActivity()).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fresco's main file cache is trimmed to its minimum before its size is read, so the figure is
     * taken after trimming. If reading the folder throws, the result holds only the Fresco size.
     */
    private long calculateCacheSize() {
        long size = 0;
        Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
        size += Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        try {
            size += getFileSize(new File(getActivity().getCacheDir() + "/image_manager_disk_cache"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Adds up file lengths below folder, going into subfolders. If listFiles returns null, the
     * loop throws, the exception is caught and printed, and the size counted so far is returned.
     */
    private long getFileSize(File folder) throws Exception {
        long size = 0;
        try {
            File flist[] = folder.listFiles();
            for (File file : flist) {
                if (file.isDirectory()) {
                    size = size + getFileSize(file);
                } else {
                    size = size + file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return size;
    }

    /**
     * Picks the largest unit that integer division by 1024³, 1024² or 1024 reaches, and prints two
     * decimals. For example, 1536 gives 1536 / 1024 = 1, so the result is "1.50KB", and 3,145,728
     * gives "3.00MB". Anything under 1024 is printed as whole bytes with a "B" suffix.
     */
    private String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size / 1073741824 >= 1) {
            return format.format((float) size / 1073741824) + "GB";
        } else if (size / 1048576 >= 1) {
            return format.format((float) size / 1048576) + "MB";
        } else if (size / 1024 >= 1) {
            return format.format((float) size / 1024) + "KB";
        } else {
            return size + "B   ";
        }
    }
}
