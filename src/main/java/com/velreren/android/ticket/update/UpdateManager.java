/*
 * Drives the in-app update flow. checkUpdate fetches the common configs and applies the log
 * switches. In silent checks it also applies the web cache setting and uses the notify type and
 * the last prompt time from SpUtils to decide whether to prompt. A static flag blocks overlapping
 * checks. showUpdateDialog builds an optional (type "2") or forced (type "3") dialog and queues it
 * through DialogUtils. upgradeNow either installs an APK already downloaded for the target version
 * or starts DownLoadService. installApk installs the file only if its package name and signatures
 * match the installed app, and deletes it otherwise.
 */
package com.velreren.android.ticket.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.network.RxHttp;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.update.UpdateData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.resources.AppResources;
import com.velreren.android.ticket.utils.ActivityLifecycleHelper;
import com.velreren.android.ticket.utils.ActivityStack;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.GiftDialog;
import com.velreren.android.ticket.webview.WebResourceBundleManager;

import java.io.File;
import java.util.Arrays;

import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.widget.ToastUtils;

public class UpdateManager {

    /**
     * Set when a check starts and cleared in each branch of the callback. While it is true,
     * checkUpdate returns at once. After a manual check it stays set for one more second, so
     * checks started during that second are ignored.
     */
    private static boolean updating = false;

    /**
     * 手动检查更新
     *
     * @param activity
     */
    public static void checkUpdateManually(final Activity activity) {
        // Manual mode shows the "already the latest version" toasts and skips the notify-type
        // rules, so any offered upgrade reaches showUpdateDialog.
        checkUpdate(activity, false);
    }


    /**
     * 自动检查更新
     *
     * @param activity
     */
    public static void checkUpdateSilently(final Activity activity) {
        // Silent mode obeys the notify type and the last prompt time, and it records a new prompt
        // time when the dialog is shown.
        checkUpdate(activity, true);
    }

    public static void checkUpdate(final Activity activity,
                                   final boolean silent) {
        if (updating) {
            return;
        }

        // The flag is set before the asynchronous request, so a second call made before the
        // response arrives is dropped.
        updating = true;

        RxNetwork.getInstance().applySchedulers(
                RxHttp.getInstance().getApiService().getCommonConfigs())
                .subscribe(new BaseCallback<UpdateData>() {
            @Override
            protected void handleData(UpdateData data) {
                //如果返回不正常，直接返回
                if (data == null || data.getData()==null) {
                    updating = false;
                    return;
                }
                //第一：日志开关
                UpdateData.DataBean.ConfigItem configItem=data.getData().getConfigItems();
                if(configItem!=null){
                    // The feedback and tracker flags from the config switch the two user log
                    // channels. This happens before, and regardless of, any upgrade decision.
                    UserLogManager.getInstance().setTicketLogEnabled(configItem.getFeedback());
                    UserLogManager.getInstance().setDeveloperLogEnabled(configItem.getTracker());
                }

                UpdateData.DataBean.AppVersionUpgradeBean appVersionUpgrade =data.getData().getAppVersionUpgrade();
                if (appVersionUpgrade != null) {
                    // Silent checks also control the web resource cache: a webcache value of "1"
                    // fetches the bundle list, while any other value or a missing config clears
                    // the cache.
                    if (silent) {//自动检查
                        //1:开启预拉取
                        if(configItem!=null&&TextUtils.equals(configItem.webcache,"1")) {
                            WebResourceBundleManager.getInstance(activity).fetchBundleList(activity);
                        }else{
                            WebResourceBundleManager.getInstance(activity).clearCache();
                        }
                        //2:按通知类型决定是否提示
                        String notifyType = appVersionUpgrade.getNotifyType();
                        if (!StringUtils2.isBlank(notifyType)) {
                            //获取上次提示的时间
                            long lastPromptTime = SpUtils.getLong("last_update_time_prompt",0);
                            switch (notifyType) {
                                case "1"://如果只是提示一次，当上次提示时间大于0，不再提示
                                    if (lastPromptTime <= 0) {
                                        showUpdateDialog(activity, appVersionUpgrade, silent);
                                    }
                                    break;
                                case "2"://提示多次，每次都让提示
                                    showUpdateDialog(activity, appVersionUpgrade, silent);
                                    break;
                                case "3"://一段时间提示一次，如果超过指定时间再次提示
                                    long duration = System.currentTimeMillis() - lastPromptTime;
                                    // The interval is in hours. For example, notifyInterval 24
                                    // gives 24*60*60*1000 = 86,400,000 ms, so a prompt made 25
                                    // hours ago gives a larger duration and the dialog shows
                                    // again. When lastPromptTime is 0, duration is the whole epoch
                                    // time, which exceeds any interval of a few hours.
                                    long interval = appVersionUpgrade.getNotifyInterval() * 60 * 60 * 1000;
                                    if (duration > interval) {
                                        showUpdateDialog(activity, appVersionUpgrade, silent);
                                    }
                                    break;
                                // Any other notify type shows nothing, but the flag is still
                                // cleared below.
                                default:
                                    break;
                            }
                        }
                        updating = false;
                    } else {//手动检查
                        showUpdateDialog(activity, appVersionUpgrade, silent);
                        // new Handler() binds to the looper of the thread that runs this callback,
                        // so the flag is released on that thread one second later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updating = false;
                            }
                        },1000);
                    }
                } else {
                    updating = false;
                }
            }

            @Override
            protected void handleError(String errorCode, String errorMessage,
                                       String detail) {
                // Errors clear the flag. A manual check also tells the user the app is already the
                // latest version.
                updating = false;
                if (!silent) {
                    Toast toast =ToastUtils.makeText(activity,"已经是最新版本", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);

                }
            }
        });
    }

    public static void showUpdateDialog(final Activity activity, final UpdateData.DataBean.AppVersionUpgradeBean bean, boolean silent) {

        String upgradeType = bean.getUpgradeType();
        //检查更新类型
        if (StringUtils2.isBlank(upgradeType) || (upgradeType.equals("1"))) {
            if (!silent) {
                Toast toast =ToastUtils.makeText(activity,"已经是最新版本", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
            return;
        }
        String upgradeAddress = bean.getUpgradeAddress();
        // The address, after trimming, must end in "apk". A path ending in "app.apk" followed by
        // spaces passes, while one ending in "?x=1" does not.
        if (StringUtils2.isBlank(upgradeAddress) || (!upgradeAddress.trim().endsWith("apk"))) {

            if (!silent) {
                Toast toast=ToastUtils.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }

            return;
        }
        // The dialog and its inflated view belong to the activity at index 0 of ActivityStack. The
        // passed activity is still used for the network type, screen width, pingbacks and
        // upgradeNow.
        final Activity mActivity= ActivityStack.getInstance().getActivityAt(0);

            final GiftDialog giftDialog = new GiftDialog(mActivity);
            final DialogUtils.DialogRequest request = new DialogUtils.DialogRequest(giftDialog);
            final View updateView = LayoutInflater.from(mActivity).inflate(AppResources.Layout.auto_update_dialog, null);

            // Together with setCanceledOnTouchOutside(false) below, neither Back nor an outside
            // touch can dismiss the dialog, so only its buttons can.
            giftDialog.setCancelable(false);

            TextView wifiTv = (TextView) updateView.findViewById(AppResources.Id.wifi_des);
            if (NetWorkTypeUtils.isMobileNetwork(activity)) {
                wifiTv.setText("当前网络为非Wi-Fi环境，下载将会消耗流量");
            } else {
                wifiTv.setText("当前网络为Wi-Fi环境，您可点击立即更新");
            }
            ((TextView) updateView.findViewById(AppResources.Id.update_msg)).setText(bean.getUpgradeCopywriting());

            // Type "2" is optional: both buttons dismiss and dequeue the dialog, update also calls
            // upgradeNow, and each click sends its own pingback.
            if (upgradeType.equals("2")) {

                updateView.findViewById(AppResources.Id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        giftDialog.dismiss();
                        DialogUtils.dequeue(request);
                        PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.PingbackKeys.getAppAlertB1R1());
                    }
                });
                updateView.findViewById(AppResources.Id.update_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        giftDialog.dismiss();
                        DialogUtils.dequeue(request);
                        upgradeNow(activity, bean, v);
                        PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.PingbackKeys.getAppAlertB1R2());
                    }
                });

                PingbackSender.getInstance().reportPageView(activity, PageTagTable.PingbackKeys.getAppAlertB1());
            } else if (upgradeType.equals("3")) {
                // Type "3" is forced: cancel is hidden and the update button never dismisses, so
                // the dialog stays open during the upgrade. upgradeNow changes the button text,
                // and the foreground listener resets it.
                updateView.findViewById(AppResources.Id.cancel_btn).setVisibility(View.GONE);
                updateView.findViewById(AppResources.Id.update_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        upgradeNow(activity, bean, v);
                        PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.PingbackKeys.getAppAlertB2R1());
                    }
                });

                //切换到前台以后，按钮文字恢复为“现在升级”
                ActivityLifecycleHelper.getInstance().addListener(new ActivityLifecycleHelper.ForegroundListener() {
                    @Override
                    public void onForeground() {
                        if (updateView != null) {
                            TextView updateTV = (TextView) updateView.findViewById(AppResources.Id.update_btn);
                            if (updateTV != null) {
                                updateTV.setText("现在升级");
                            }
                        }
                    }
                });
                PingbackSender.getInstance().reportPageView(activity, PageTagTable.PingbackKeys.getAppAlertB2());
            }

        // Any other upgrade type reaches this point with no button listeners and no page-view
        // pingback.
        giftDialog.setCustomView(updateView);

            giftDialog.setCanceledOnTouchOutside(false);
            //入队列
            DialogUtils.enqueue(request);

            //设置宽度，左右各留出38dp
            int size = 38;
            // Leaves 38dp on each side. On a 1080px-wide screen at density 3, 38dp is 114px, so
            // width = 1080 - 228 = 852px.
            int width = UiUtils.getScreenWidth(activity) - 2 * UiUtils.dpToPxFloat(activity, size);
            // The view was inflated with a null root, so it carries no LayoutParams of its own.
            // This line relies on setCustomView having supplied them.
            updateView.getLayoutParams().width = width;
            updateView.requestLayout();

            if (silent) {
                // Only silent prompts record the time used by notify types "1" and "3". Manual
                // prompts do not reset that clock.
                SpUtils.putLong("last_update_time_prompt", System.currentTimeMillis());
            }
    }

    private static void upgradeNow(Activity activity,final UpdateData.DataBean.AppVersionUpgradeBean bean, View v) {

        // KEY_WILL_UPDATE_VERSION is written by installApk. If it equals the bean's minimum
        // version and ticket-<minVersion>.apk exists in Downloads, the file counts as downloaded
        // and is installed directly. Otherwise a new download starts, also named after minVersion.
        String currentPromptVersion = SpUtils.getString("KEY_WILL_UPDATE_VERSION", "");
        String minVersion = bean.getAppMinVersion();
        File updateFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(), "ticket-" + minVersion + ".apk");
        //已经下载新版本，待安装
        boolean waitingInstall = !StringUtils2.isBlank(currentPromptVersion) && !StringUtils2.isBlank(minVersion) && currentPromptVersion.equals(minVersion) && updateFile.exists();
        String upgradeType = bean.getUpgradeType();
        if (!StringUtils2.isBlank(upgradeType) && upgradeType.equals("3")) {
            // For forced updates the clicked view is taken to be the update TextView, and it shows
            // the in-progress text.
            TextView updateBtn = (TextView) v;
            updateBtn.setText("升级中...");
        }
        if (!waitingInstall) {
            //没有下载最新版本，通知下载更新
            checkPermissionAndDownload(activity,bean.getUpgradeAddress(), minVersion);
        } else {//如果已经下载了最新版本
            installApk((Context) activity, minVersion);
        }
    }

    public static void installApk(Context context,String version) {

        // The version is stored before any check, so a later upgradeNow treats this version as
        // waiting to install if its file is still present.
        SpUtils.putString("KEY_WILL_UPDATE_VERSION", version);

        File updateFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(), "ticket-" + version + ".apk");
        // A file that fails the package and signature check is deleted instead of installed. On a
        // match, Android N and above get a FileProvider content URI with read permission granted,
        // while older versions get a plain file URI with the new-task flag.
        if (updateFile.exists() && !isSignedLikeInstalledApp(context, updateFile)) {
            updateFile.delete();
        } else if (updateFile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.N) {
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(context, "com.velreren.android.ticket.fileprovider", updateFile);
                i.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);

        }
        // DownLoadService is stopped in every case: installed, deleted or file absent.
        context.stopService(new Intent(context, DownLoadService.class));
    }

    /**
     * True only when the archive parses, has this app's package name and carries at least one
     * signature, and its signature array equals the installed one element by element in the same
     * order.
     */
    private static boolean isSignedLikeInstalledApp(Context context, File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && installedInfo.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the installed package cannot be found, the result counts as a mismatch.
            return false;
        }
    }

    private static void checkPermissionAndDownload(Activity activity, String url, String version) {

        // On M and above, without WRITE_EXTERNAL_STORAGE granted, it only shows a toast asking the
        // user to enable the permission. When the permission is granted, or below M, any old
        // ticket-<version>.apk is deleted first, and if that delete fails no download is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast toast = ToastUtils.makeText(activity, "请开启读取手机权限，进行下载", Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            } else {
                File updateFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(), "ticket-" + version + ".apk");
                if (updateFile.exists()) {
                    boolean deleted = updateFile.delete();
                    if (deleted) {
                        startDownloadService(activity, url, version);
                    }
                } else {
                    startDownloadService(activity, url, version);
                }
            }
        } else {

            File updateFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(), "ticket-" + version + ".apk");
            if (updateFile.exists()) {
                boolean deleted = updateFile.delete();
                if (deleted) {
                    startDownloadService(activity, url, version);
                }
            } else {
                startDownloadService(activity, url, version);
            }

        }
    }

    private static void startDownloadService(Activity activity, String url, String version) {
        // The same intent first stops any running DownLoadService, then starts it again carrying
        // the URL and TARGETVERSION extras.
        Intent i = new Intent(activity, DownLoadService.class);
        activity.stopService(i);
        i.putExtra("URL", url);
        i.putExtra("TARGETVERSION", version);
        activity.startService(i);
    }


    /**
     * A separate config request that can only make the entry view visible, for an upgrade type
     * other than blank or "1". It never hides the view, ignores errors and leaves the updating
     * flag untouched.
     */
    public static void showUpdateEntry(Activity activity, final View entryUpdate) {
        RxNetwork.getInstance().applySchedulers(
                RxHttp.getInstance().getApiService().getCommonConfigs())
                .subscribe(new BaseCallback<UpdateData>() {
            @Override
            protected void handleData(UpdateData data) {
                if (data==null||data.getData()==null) {
                    return;
                }
                UpdateData.DataBean.AppVersionUpgradeBean appVersionUpgrade = data.getData().getAppVersionUpgrade();
                if (appVersionUpgrade != null) {
                    String upgradeType = appVersionUpgrade.getUpgradeType();

                    if (!StringUtils2.isBlank(upgradeType) && (!upgradeType.equals("1"))) {
                        entryUpdate.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected void handleError(String errorCode, String errorMessage,
                                       String detail) {

            }
        });

    }
}
