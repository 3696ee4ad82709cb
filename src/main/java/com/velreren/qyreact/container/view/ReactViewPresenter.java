/*
 * Chooses where a React business bundle comes from before it is shown in a QYReactView: inline JS,
 * a local file or asset, or a zip download. setReactArguments picks the source. A remote fetch
 * goes through getBundleUrl and PatchCallback, then startDownload and the DownloadBundleFromURL
 * AsyncTask, which downloads, verifies and unpacks the zip. Each path ends in onBizBundleReady,
 * which asks PatchUtil for the base bundle path and hands both to the view via CallBack on the UI
 * thread. The nested callbacks and task hold the presenter only weakly, and onDestroy cancels any
 * request or download still in flight.
 */
package com.velreren.qyreact.container.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.iqiyi.video.download.filedownload.verify.VerifyHelper;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkType;
import com.velreren.qyreact.R;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.baseline.services.SimpleService;
import com.velreren.qyreact.exception.ReactExceptionUtil;
import com.velreren.qyreact.utils.BundleInfo;
import com.velreren.qyreact.utils.PatchDownloadParam;
import com.velreren.qyreact.utils.PatchInfo;
import com.velreren.qyreact.utils.PatchUtil;
import com.velreren.qyreact.utils.QYReactChecker;
import com.velreren.qyreact.utils.QYReactLog;
import com.velreren.qyreact.utils.QYReactPatchManager;
import com.velreren.qyreact.utils.QYReactPerfMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.velreren.basecore.utils.SharedPreferencesFactory;

class ReactViewPresenter {
    private static final String TAG = "ReactViewPresenter";
    /**
     * Set by setReactArguments and mutated here (bundle path, bundle info), so the view later
     * receives the resolved values.
     */
    private HostParamsParcel mHostParams;
    private QYReactView mReactView;
    private Activity mActivity;
    private PatchCallback mPatchCallback;
    /**
     * Held only so onDestroy can cancel the running download.
     */
    private DownloadBundleFromURL mDownloadTask;
    /**
     * Filled by PatchCallback before a download starts; supplies the signature for verification
     * and the id/version saved afterwards.
     */
    private PatchInfo mPatchInfo;
    /**
     * Mode passed through the callbacks: a failed PATCH_DOWNLOAD ends in onLoadFail, while a
     * failed PATCH_UPGRADE falls back to the bundle already on disk.
     */
    public static final int PATCH_DOWNLOAD = 1;
    public static final int PATCH_UPGRADE = 2;

    public ReactViewPresenter(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Checks sources in priority order: a non-empty inline JS string wins, then an empty URL means
     * a local lookup, then an http(s) URL is downloaded directly; any other URL is only logged and
     * nothing is loaded.
     */
    public void setReactArguments(QYReactView view, HostParamsParcel params) {
        mReactView = view;
        mHostParams = params;
        String bundlePath = mHostParams.getBundleUrl();
        String bizId = mHostParams.getBizId();
        String localBundlePath = mHostParams.getBundlePath();
        int version = mHostParams.getBundleVersion();
        if(!StringUtils2.isEmpty(params.getJsString())) {
            onBizBundleReady();
        } else if (StringUtils2.isEmpty(bundlePath)) {
            // A caller-supplied local path is used as is; otherwise the downloaded file is
            // preferred over a packaged asset, and debug mode forces the asset URI even if the
            // asset is absent.
            if (StringUtils2.isEmpty(localBundlePath)){
                String filePath = QYReactPatchManager.getInstance(mActivity)
                        .getFilePath(bizId, mActivity);
                File bundleFile = new File(filePath);
                if (bundleFile.exists()) {
                    localBundlePath = "file://"+filePath;
                } else if (QYReactChecker.assetExists(mActivity, bizId+".bundle") || mHostParams.getDebugMode()) {
                    localBundlePath = "assets://"+bizId+".bundle";
                } else {//no local bundle, then download
                    getBundleUrl(PATCH_DOWNLOAD);
                    return;
                }
                mHostParams.setBundlePath(localBundlePath);
            }
            // A non-positive version from the host means "unknown", so the pending patch version
            // recorded by the patch manager is used instead.
            if (version <= 0) {
                version = QYReactPatchManager.getInstance(mActivity).getPendingPatchVersion(bizId);
            }
            // Example: host version 0, pending version 5, local bundle parsed as version 3 gives 5
            // > 3, so an upgrade download starts. If the local bundle cannot be parsed (null) or
            // is already current, loading continues with what is on disk.
            if (version > 0) {
                BundleInfo oldBundleInfo = BundleInfo.parseBundle(mActivity, localBundlePath);
                if (oldBundleInfo != null && version > oldBundleInfo.getVersion()) {//has new version, then download new version
                    PatchDownloadParam param = BaseLineService.getBridge().getPatchDownloadParam(mActivity);
                    // Without download parameters the upgrade is skipped and the old bundle is
                    // used, rather than failing the page.
                    if (param != null) {
                        getBundleUrl(PATCH_UPGRADE);
                        return;
                    } else {
                        QYReactLog.e("PatchDownloadParam is null", "implements AbsBaseLineBridge#getPatchDownloadParam");
                    }
                }
                mHostParams.setBundleInfo(oldBundleInfo);
            }
            onBizBundleReady();
        } else if (bundlePath.startsWith("http://") || bundlePath.startsWith("https://")) {
            mReactView.showLoading();
            startDownload(bundlePath, PATCH_DOWNLOAD);
        } else {
            QYReactLog.e(TAG, "bundlePath should start with http:// or https://, error bundlePth:", bundlePath);
        }
    }

    /**
     * Shows loading, then asks PatchUtil for patch info for this bizId. The answer arrives in
     * PatchCallback, which starts the actual download with the same opType.
     */
    public void getBundleUrl(int opType) {
        QYReactLog.d(TAG, "bundle no exist or has new version, get bundle url");
        mReactView.showLoading();
        PatchDownloadParam param = BaseLineService.getBridge().getPatchDownloadParam(mActivity);
        if (param == null) {
            QYReactLog.e("PatchDownloadParam is null", "implements AbsBaseLineBridge#getPatchDownloadParam");
            onLoadFail("PatchDownloadParam is null");
            return;
        }
        // Kept in a field so onDestroy can flag it cancelled if the page closes before the patch
        // query answers.
        mPatchCallback = new PatchCallback(this, opType);
        PatchUtil.getBundleUrl(mActivity, param.qyid, param.platformId, mHostParams.getBizId(), mPatchCallback);
        QYReactPerfMonitor.postBundleDownloadInfo(mActivity, mHostParams.getBizId());
    }

    public void setPatchInfo(PatchInfo patchInfo) {
        mPatchInfo = patchInfo;
    }

    public PatchInfo getPatchInfo() {
        return mPatchInfo;
    }

    /**
     * Neither cancellation is immediate: the callback only checks its flag when it is answered,
     * and the task checks isCancelled between reads.
     */
    public void onDestroy() {
        if(mPatchCallback != null) {
            mPatchCallback.cancell();
        }
        if (mDownloadTask != null)
            mDownloadTask.cancel(true);
    }

    /**
     * Builds the four task arguments in the order doInBackground reads them: source URL, temp
     * file, final zip path, unpack directory. The millisecond suffix gives each attempt its own
     * temp file name.
     */
    public void startDownload(String bundlePath, int opType) {
        String zipPath = QYReactPatchManager.getInstance(mActivity).getZipPath(mActivity, mHostParams.getBizId());
        QYReactLog.d("addFileDownloadTask:", bundlePath);
        String[] tempStrs = {bundlePath, zipPath + System.currentTimeMillis(),
                zipPath,
                QYReactPatchManager.getInstance(mActivity).getBizPath(mActivity, mHostParams.getBizId())};
        mDownloadTask = new DownloadBundleFromURL(this, opType);
        mDownloadTask.execute(tempStrs);
    }

    public void onProgressUpdate(String progress) {
        mReactView.onProgressUpdate(progress);
    }

    /**
     * Runs on the download task's worker thread after a successful unpack; does nothing when the
     * download came from a direct URL, since no patch info was set.
     */
    public void saveBundleVersion() {
        if (mPatchInfo != null) {
            SharedPreferencesFactory.set(mActivity, mPatchInfo.id, mPatchInfo.version);
            FileDownloadAgent.deleteFileDownloadTaskWithUrl(mPatchInfo.download);
        }
    }

    /**
     * Points the host params at the freshly unpacked file and clears the pending patch so the next
     * setReactArguments does not request it again. For the bizIds "xinying" and "kaleidoscope" the
     * loading view is left visible here.
     */
    public void onBizBundleDownloaded() {
        String localBundlePath = "file://" + QYReactPatchManager.getInstance(mActivity).getFilePath(mHostParams.getBizId(), mActivity);
        mHostParams.setBundlePath(localBundlePath);
        if (!"xinying".equals(mHostParams.getBizId()) && !"kaleidoscope".equals(mHostParams.getBizId())) {
            mReactView.hideLoading();
        }
        QYReactPatchManager.getInstance(mActivity).removePendingPatch(mHostParams.getBizId());
        onBizBundleReady();
    }

    /**
     * Used only for failed upgrades: the previous local bundle path and info were already stored,
     * so loading just continues with them.
     */
    public void downLoadFailFallback() {
        mReactView.hideLoading();
        onBizBundleReady();
    }

    /**
     * Every successful path converges here; the base bundle path is resolved asynchronously and
     * delivered to CallBack.
     */
    public void onBizBundleReady() {
        PatchUtil.getBaseBundlePath(mActivity, new CallBack(this, mHostParams));
    }

    public void onBundleReady(String basePath) {
        mReactView.setReactArgumentsInternal(mHostParams, basePath);
    }

    /**
     * May be called from callback or worker-completion threads, so the view update is posted to
     * the UI thread; the failure report is sent from the calling thread.
     */
    public void onLoadFail(final String cause) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mReactView.showLoadFail();
            }
        });
        reportDownloadFail(cause);
    }

    /**
     * Receives the base bundle path; the presenter is weakly held and re-read inside the posted
     * Runnable because it may be collected between posting and running.
     */
    static class CallBack implements PatchUtil.ReactPatchCallback<String> {

        WeakReference<ReactViewPresenter> ref;
        HostParamsParcel parcel;
        public CallBack(ReactViewPresenter ref, HostParamsParcel parcel) {
            this.ref = new WeakReference<>(ref);
            this.parcel = parcel;
        }

        @Override
        public void onSuccess(final String data) {
            if(ref.get() != null) {
                Activity act = ref.get().getActivity();
                if (act instanceof Activity) {
                    act.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ReactViewPresenter presenter = ref.get();
                            if (presenter != null) {
                                presenter.onBundleReady(data);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onFail(String msg) {
            if(ref.get() != null) {
                Context act = ref.get().getActivity();
                if(act instanceof Activity) {
                    SimpleService.getBridge().makeToast(act, act.getResources().getString(R.string.page_init_fail));
                    ReactExceptionUtil.report("react_base_bundle_no_exist", "bizId:" + parcel.getBizId(),
                            new Throwable("react_base_bundle_no_exist"), false);
                }
            }
        }
    }

    /**
     * Receives the patch query result; cancellation is a flag checked on arrival, and a cancelled
     * success is turned into a load failure instead of a download.
     */
    static class PatchCallback implements PatchUtil.ReactPatchCallback<PatchInfo> {

        WeakReference<ReactViewPresenter> presenterRef;
        int mode;
        boolean isCancelled = false;
        public PatchCallback(ReactViewPresenter presenter, int opType) {
            presenterRef = new WeakReference<>(presenter);
            mode = opType;
        }

        public void cancell() {
            this.isCancelled = true;
        }

        @Override
        public void onSuccess(PatchInfo data) {
            ReactViewPresenter presenter = presenterRef.get();
            if(presenter != null) {
                if(isCancelled) {
                    presenter.onLoadFail("isCancelled");
                } else {
                    // Patch info must be stored before the download starts, because the task reads
                    // its signature during verification.
                    presenter.setPatchInfo(data);
                    presenter.startDownload(data.download, mode);
                }
            }
        }

        @Override
        public void onFail(String msg) {
            ReactViewPresenter presenter = presenterRef.get();
            if(presenter != null) {
                presenter.onLoadFail(msg);
            }
        }
    }

    /**
     * Streams the zip to a temp file, verifies it, renames it to the final zip path and unpacks
     * it; returns a DownloadResult that onPostExecute maps to success, fallback or failure.
     */
    static class DownloadBundleFromURL extends AsyncTask<String, String, DownloadResult> {
        WeakReference<ReactViewPresenter> actRef;
        String mDestPath;
        String mUnpackDir;
        int mode;

        public DownloadBundleFromURL(ReactViewPresenter react, int opType) {
            this.actRef = new WeakReference<>(react);
            mode = opType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DownloadResult doInBackground(String... params) {
            QYReactLog.d("DownloadBundleFromURL doInBackground", params[0]);
            String url = params[0];
            String tmpPath = params[1];
            mDestPath = params[2];
            mUnpackDir = params[3];

            // count_lenght stays -1 when the server sends no Content-Length, in which case no
            // progress is published.
            int count = -1;
            int count_lenght = -1;
            int percent = 0;
            HttpURLConnection connection = null;
            InputStream input = null;
            FileOutputStream output = null;
            boolean completed = false;
            try {
                URL connectUrl = new URL(url);
                connection = (HttpURLConnection) connectUrl.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.connect();

                if (connection.getResponseCode() == 200) {
                    count_lenght = connection.getContentLength();
                    input = connection.getInputStream();
                    File tempFile = new File(tmpPath);
                    File parentFile = tempFile.getParentFile();
                    if(!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    output = new FileOutputStream(tempFile);

                    byte data[] = new byte[1024 * 4];
                    long total = 0;
                    long lastPercent = 0;
                    // Progress is published only when it grows by more than 20 points or reaches
                    // 100. Example: length 1000 bytes, total 250 gives 25, which is 25 above 0, so
                    // "25" is sent; the next update needs more than 45.
                    while ((count = input.read(data)) != -1) {
                        // Cancellation is checked after each read but before the write, so the
                        // last chunk read is dropped and completed stays false.
                        if (isCancelled()) {
                            QYReactLog.d("download task cancell",tmpPath);
                            break;
                        }
                        total += count;
                        if (count_lenght > 0) {
                            percent = (int) (total * 100 / count_lenght);
                            if(percent - lastPercent > 20 || percent == 100){
                                lastPercent = percent;
                                publishProgress(String.valueOf(percent));
                            }
                        }
                        output.write(data, 0, count);
                    }
                    if (!isCancelled()) {
                        completed = true;
                    }

                    output.close();
                    input.close();
                } else {
                    QYReactLog.e("download fail, code:", connection.getResponseCode());
                    return new DownloadResult(false, "download fail:" + connection.getResponseCode());
                }
            } catch (Exception e) {
                QYReactLog.e(e);
                return new DownloadResult(false, "download fail:" + e.getMessage());
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception e) {
                    QYReactLog.e(e);
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                    QYReactLog.e(e);
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Any incomplete, cancelled or unverified temp file is deleted so a later attempt does
            // not find a partial zip.
            File file = new File(tmpPath);
            if (!completed) {
                QYReactPatchManager.deleteFile(file);
                return new DownloadResult(false, "download fail:completed false");
            } else if (isCancelled() || !verifyFile(tmpPath)) {
                QYReactPatchManager.deleteFile(file);
                return new DownloadResult(false, "download fail:verify fail");
            }
            // The rename result is not checked; unpacking then reads from the final path.
            file.renameTo(new File(mDestPath));
            if (!PatchUtil.unpackZipBundle(mDestPath,mUnpackDir)) {
                return new DownloadResult(false, "download fail: unpack fail");
            }
            ReactViewPresenter act = actRef.get();
            if(act != null) {
                act.saveBundleVersion();
            }
            return new DownloadResult(true, null);
        }

        /**
         * Compares the temp file against the patch signature through VerifyHelper; with no
         * presenter or no patch info it returns false, so the download is rejected.
         */
        private boolean verifyFile(String tmpPath) {
            if(actRef.get() != null && actRef.get().getPatchInfo() != null) {
                return VerifyHelper.isDownloadFileModified(tmpPath, actRef.get().getPatchInfo().sig);
            }
            return false;
        }

        /**
         * Runs on the UI thread; forwards only the first value, the percent string.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            ReactViewPresenter act = actRef.get();
            if(act != null) {
                act.onProgressUpdate(values[0]);
            }
        }

        @Override
        protected void onPostExecute(DownloadResult downloadResult) {
            ReactViewPresenter act = actRef.get();
            if (act != null) {
                if(isCancelled()) {
                    act.onLoadFail("download isCancelled");
                } else if (downloadResult.success) {
                    act.onBizBundleDownloaded();
                } else {
                    if(mode == PATCH_UPGRADE) {
                        act.downLoadFailFallback();
                    } else {
                        act.onLoadFail(downloadResult.msg);
                    }
                }
            }
        }
    }

    /**
     * Outcome of one download; msg is null on success and otherwise is passed to onLoadFail as the
     * failure cause.
     */
    static class DownloadResult {
        boolean success;
        String msg;

        public DownloadResult(boolean success, String msg) {
            this.success = success;
            this.msg = msg;
        }
    }

    /**
     * Failures are reported only when some network is available, tagged with bizId and network
     * type name; with the network off nothing is reported.
     */
    private void reportDownloadFail(String msg) {
        NetworkType networkType = NetworkInfoUtils.getNetworkState(mActivity);
        if (NetworkType.OFF != networkType) {
            ReactExceptionUtil.report("react_bundle_download_fail", "bizId:" + mHostParams.getBizId()+
                        ",network:" + networkType.name(),
                    new Throwable(msg), false);
        }
    }
}
