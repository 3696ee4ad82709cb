/*
 * Connects the app to a hotfix library: it stores the application in AppContext, installs the
 * library with channel, app and device identifiers, requests patch info, and downloads, checks and
 * applies newer patches. setAppContext must run before loadPatch, which reads the stored
 * ApplicationLike and does nothing without it. checkUpdate compares the reported patch version
 * with a saved integer, and only a higher one reaches downloadPatch. The finished zip is applied
 * only when its MD5 digest matches the signature from the patch info.
 */
package com.velreren.android.ticket.hotfix;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.AppContext;
import com.velreren.android.ticket.TicketApplicationLike;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.rn.RnLauncher;
import com.velreren.android.ticket.utils.ChannelUtils;
import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.qyhotfix.PatchCallbacks;
import com.velreren.qyhotfix.QyHotfixConfig;
import com.velreren.qyhotfix.model.PatchInfo2;
import com.tencent.tinker.entry.ApplicationLike;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class PatchManager {

    private static String tag = "TicketHotfix";

    private static String patchUrl = "https://hotfix-api.example/fusion/3.0/hotfix/common";


    /**
     * A null argument is ignored. Anything other than a TicketApplicationLike makes the cast throw
     * ClassCastException after the first two fields are already set.
     */
    public static void setAppContext(ApplicationLike applicationLike) {
        if (applicationLike != null) {
            AppContext.application = applicationLike.getApplication();
            AppContext.context = applicationLike.getApplication();
            AppContext.applicationLike = (TicketApplicationLike) applicationLike;
        }

    }

    /**
     * Without a stored ApplicationLike this returns silently, so setAppContext must be called
     * first.
     */
    public static void loadPatch() {
        if (AppContext.applicationLike != null) {

            final ApplicationLike applicationLike = AppContext.applicationLike;

            PatchCallbacks.install(applicationLike, new QyHotfixConfig.Builder(applicationLike)
                    .channel(ChannelUtils.getChannelKey())
                    .bizId(RnLauncher.bizId)
                    .qiyiId(QyContext.getQiyiId(applicationLike.getApplication()))
                    .qiyiIdV2(QyContext.getQiyiIdV2(applicationLike.getApplication()))
                    .appVersion("1.6.0")
                    .buildNumber("2_22_260")
                    .debug(Boolean.valueOf(AppConfig.debugMode))
                    .requestUrl(patchUrl)
                    .platform("GPhone")
                    .appType("1")
                    .productCode("CNT")
                    .channel(ChannelUtils.getChannelKey())
                    .build());
        }
    }

    /**
     * Requests patch info through the library. delay is in seconds and is multiplied by 1000, so 5
     * schedules the download 5000 ms later.
     */
    public static void checkUpdate(boolean checkMob, String pkgVersion, Context context, int delay) {
        PatchCallbacks.requestPatch(checkMob, pkgVersion, new PatchCallbacks.OnPatchListener() {
            @Override
            public void onPatchInfo(PatchInfo2 info) {
                if (info != null) {
                    int lastUpdateVersion = SpUtils.getInt("last_update_hotfix_version", 0);
                    int patchVersion = 0;
                    // An empty version keeps patchVersion at 0, which never beats the stored value
                    // because that also defaults to 0. A non-numeric version makes parseInt throw
                    // NumberFormatException.
                    if (!TextUtils.isEmpty(info.getVersion())) {
                        patchVersion = Integer.parseInt(info.getVersion());
                    }
                    // only download a patch newer than the last recorded one
                    if (lastUpdateVersion < patchVersion) {
                        // The version is saved before the download is queued, so a later reply
                        // with the same version is skipped whatever happens to this download. For
                        // example, stored 3 and reply 4 saves 4 and downloads; a second reply of 4
                        // does nothing.
                        SpUtils.putInt("last_update_hotfix_version", patchVersion);
                        PatchManager.downloadPatch(context, info.getDownloadUrl(), info.getSig(), info.getVersion(), delay * 1000);
                    }
                }
            }
        });
    }

    public static void init(Application application) {
        PatchCallbacks.init(application);
    }

    /**
     * Queues the patch download into the app's files directory, with the delay in milliseconds; a
     * null context skips everything.
     */
    private static void downloadPatch(Context context, String url, final String md5, final String patchVersion, long delay) {
        if (context != null) {
            // Version 12 yields patch_12.zip.
            String patchName = String.format("patch_%s.zip", patchVersion);
            final File patchFile = new File(context.getFilesDir(), patchName);
            if (patchFile.exists()) {
                patchFile.delete();
            }
            FileDownloadObject fileDownloadObject = new FileDownloadObject(url, patchName, patchFile.getAbsolutePath());

            FileDownloadObject.DownloadConfig downloadConfig = new FileDownloadObject.DownloadConfig();
            // The downloader does not verify the file; onComplete checks the MD5 itself.
            downloadConfig.needVerify = false;
            downloadConfig.allowedInMobile = true;
            downloadConfig.priority = 10;
            downloadConfig.type = 9;

            // With no delay the task may jump the download queue; otherwise jumping is off and the
            // delay is set on the config.
            if (delay <= 0) {
                downloadConfig.supportJumpQueue = true;
            } else {
                downloadConfig.supportJumpQueue = false;
                downloadConfig.setDelayInMills(delay);
            }
            fileDownloadObject.mDownloadConfig = downloadConfig;


            TicketLogger.logTagged(tag, "Start to download tinker patch file. \nPatch patch: " + patchFile.getAbsolutePath());
            FileDownloadAgent.addFileDownloadTask(context, fileDownloadObject,
                    new FileDownloadCallback() {
                        @Override
                        public void onStart(FileDownloadObject fileDownloadObject) {

                        }

                        @Override
                        public void onDownloading(FileDownloadObject fileDownloadObject) {

                        }

                        @Override
                        public void onAbort(FileDownloadObject fileDownloadObject) {
                            TicketLogger.logTagged(tag, "Abort to download patch file");
                        }

                        @Override
                        public void onError(FileDownloadObject fileDownloadObject) {
                            TicketLogger.logObject("TAG", "Download patch file failed! error code : " + fileDownloadObject.errorCode);

                        }

                        @Override
                        public void onComplete(FileDownloadObject fileDownloadObject) {
                            TicketLogger.logObject(tag, "Download patch successfully!");
                            // A mismatch, including an empty expected digest, deletes the file and
                            // returns, so applyPatch is reached only for a verified file.
                            if (!matchesMd5(patchFile, md5)) {
                                TicketLogger.logTagged(tag, "Patch file md5 mismatch");
                                patchFile.delete();
                                return;
                            }
                            PatchCallbacks.applyPatch("", patchFile.getAbsolutePath());
                        }
                    });
        }
    }

    /**
     * Streams the file through MD5 in 8192-byte chunks, writes the 16-byte digest as 32 lowercase
     * hex digits and compares it with the trimmed expected string, ignoring case. An empty
     * expected string, a missing file or a read error gives false.
     */
    private static boolean matchesMd5(File file, String expected) {
        if (TextUtils.isEmpty(expected) || file == null || !file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns byte -1 into 255, printed as ff, and %02x pads 0x0a to
                // 0a, keeping two digits per byte.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(expected.trim());
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
