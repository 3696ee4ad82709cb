/*
 * Downloads a zipped set of native libraries on a background job, then hands the file to a
 * verifier and reports the outcome through a callback. downloadLibFile only queues a DownloadJob.
 * The job's onRun calls downloadAndCRCAndUnzip, which checks the arguments, free internal storage
 * and the network in turn, then alternates downloadStart and the verifier for up to retry count
 * plus one attempts. downloadStart resumes a partial file with a Range request and appends to it,
 * so bytes from a failed attempt are kept for the next one. Those bytes are discarded only when
 * verification fails and the zip is deleted. Failures carry the code held in mErrorCode or a
 * literal code.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkStatus;
import com.velreren.baselib.util.StringUtils2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.impl.DownloadBigcoreLibRequest;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.jobquequ.AsyncJob;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.context.QyContext;
import org.velreren.net.Response;

/**
 * 大核so库zip包下载具体实现
 */
public class DefaultDLDownloadImpl implements IDLDownloader {

    private static final String TAG = "LibsVerManager";

    /**
     * Negative failure codes; the network check and downloadStart store the last two in
     * mErrorCode, and onDownloadFail receives them as decimal strings, e.g. "-8002".
     */
    private static final int RESPONSE_NULL = -8000;
    private static final int RESPONSE_INPUTSTREAM_NULL = -8001;
    private static final int RESPONSE_NOT_AVAILABLE_NETWORK = -8002;

    // 可用内存大小：25M
    private static final int AVAILABLE_STORAGE_MIN_SIZE = 25 * 1024 * 1024;

    /* 连接超时10s */
    private static final int CONNECTION_TIMEOUT = 10 * 1000;
    /* 读取流时超时30s，避免一直阻塞 */
    private static final int SOCKET_TIMEOUT = 30 * 1000;
    /**
     * Size of the copy buffer; downloadStart writes to disk only in full 32 KiB chunks, plus one
     * final partial chunk when the stream ends.
     */
    private static final int BUFFER_SIZE = 32 * 1024;

    /**
     * Job run by the job manager that carries one download request end to end; it keeps every
     * argument of downloadLibFile so that onRun needs no parameters.
     */
    private static class DownloadJob extends AsyncJob {
        private String mFileSavePath;
        private Context mContext;
        private LibraryItem mLibObj;
        private boolean mIsOnlyWifi;
        private IDLFileVerifier mZipVerifier;
        /**
         * transient keeps this field and mConfig out of any Java serialization of the job.
         */
        private transient DLDownloadManager.IDLDownloadCallback mDownloadCallback;
        private transient DLDownloadManager.IDownloadConfig mConfig;
        /**
         * Last failure code, set by the network check or by downloadStart when no stream arrives;
         * it starts at 0 and is not reset between attempts, so the final onDownloadFail may report
         * a code from an earlier attempt, or 0.
         */
        private int mErrorCode;

        /**
         * 构造函数
         * 
         * @param context
         * @param zipFileSavePath 下载解压Zip包的完整路径
         * @param lib LibraryItem对象
         */
        DownloadJob(Context context, String zipFileSavePath, final LibraryItem lib, boolean isOnlyAllowWifi,
                IDLFileVerifier zipVerifier, DLDownloadManager.IDownloadConfig config,
                DLDownloadManager.IDLDownloadCallback callback) {
            super(Object.class);
            priority(501);

            mContext = context;
            mLibObj = lib;
            mFileSavePath = zipFileSavePath;
            mIsOnlyWifi = isOnlyAllowWifi;
            mZipVerifier = zipVerifier;
            mDownloadCallback = callback;
            mConfig = config;
        }

        @Override
        public void onAdded() {
            super.onAdded();
        }

        @Override
        public Object onRun(Object[] params) throws Throwable {
            // The boolean result is dropped; callers learn the outcome only through the callback.
            downloadAndCRCAndUnzip();
            return null;
        }

        @Override
        protected void onCancel() {
            super.onCancel();
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable throwable) {
            return super.shouldReRunOnThrowable(throwable);
        }

        @Override
        public void onPostExecutor(Object t) {
            super.onPostExecutor(t);
        }

        /**
         * 下载zip并校验
         * 
         * @return 是否下载并校验成功
         */
        boolean downloadAndCRCAndUnzip() {
            // Returns true only after a download passes the verifier, or passes with no verifier
            // set; each exit path below makes at most one onDownloadFail call.
            boolean result = false;
            // 参数检查
            if (mLibObj == null || StringUtils2.isEmpty(mLibObj.downloadUrl)
                    || StringUtils2.isEmpty(mFileSavePath)) {
                // Codes "-1" and "-2" are literal strings, not the constants above; with a null
                // mLibObj no callback is made at all, since its URL can't be read.
                if (null != mDownloadCallback && null != mLibObj) {
                    mDownloadCallback.onDownloadFail(mLibObj.downloadUrl, mFileSavePath, "-1");
                }
                return result;
            }

            // 内存空间是否大于等于25MB
            boolean isInternalAvailableSizeGreaterThanMinimum = checkInternalAvailableStorageSize();
            DebugLog.v(TAG, "[downloadAndCRCAndUnzip]", "zipId:" + mLibObj.zipId
                    + "，内存储空间是否大于等于25MB:" + isInternalAvailableSizeGreaterThanMinimum);
            if (!isInternalAvailableSizeGreaterThanMinimum) {
                if (null != mDownloadCallback) {
                    mDownloadCallback.onDownloadFail(mLibObj.downloadUrl, mFileSavePath, "-2");
                }
                return result;
            }

            // 网络是否可用于下载
            boolean isWifi = false;
            // isWifi ends up true for any available network unless wifi-only was requested and the
            // current status is not WIFI; e.g. mobile data with mIsOnlyWifi false passes.
            if (NetworkInfoUtils.getAvailableNetworkInfo(mContext) == null) {
                isWifi = false;
            } else {
                NetworkStatus netstatus = NetworkInfoUtils.getNetworkStatus(mContext);
                if (NetworkStatus.WIFI != netstatus && mIsOnlyWifi) { // 指定只允许WIFI下载，且实际网络非WIFI
                    isWifi = false;
                } else {
                    isWifi = true;
                }
            }
            DebugLog.v(TAG, "[downloadAndCRCAndUnzip]", "zipId:" + mLibObj.zipId + "，存在网络并是WIFI:" + isWifi
                    + "; isOnlyWifiAllow = " + mIsOnlyWifi);
            if (!isWifi) { // 无网络或不允许的非WIFI连接
                mErrorCode = RESPONSE_NOT_AVAILABLE_NETWORK;
                if (null != mDownloadCallback) {
                    mDownloadCallback.onDownloadFail(mLibObj.downloadUrl, mFileSavePath, "" + mErrorCode);
                }
                return result;
            }

            File zipFile = new File(mFileSavePath);
            // Only the directory is prepared here; the zip file itself is created by the append
            // stream in downloadStart.
            ensureFileExist(zipFile);
            // i runs from 0 to getRetryCount() inclusive, so a retry count of 2 allows three
            // download attempts.
            for (int i = 0; i <= mConfig.getRetryCount(); i++) {
                // Passing a null url makes downloadStart fall back to mLibObj.downloadUrl.
                boolean isDownload = downloadStart(mContext, mFileSavePath, mLibObj, null, mDownloadCallback);
                DebugLog.v(TAG, "[downloadAndCRCAndUnzip]", "zipId:" + mLibObj.zipId + "，下载结果:" + isDownload
                        + ", retry_count: " + i);
                if (isDownload) {
                    boolean verifyRet = true;
                    if (mZipVerifier != null) {
                        verifyRet = mZipVerifier.verify(mFileSavePath, mLibObj, true);
                    }
                    if (verifyRet) {
                        if (null != mDownloadCallback) {
                            mDownloadCallback.onDownloadSuccess(mLibObj.downloadUrl, mFileSavePath);
                        }
                        result = true;
                        return result;
                    } else {
                        if (zipFile.exists()) {
                            // Deleting the rejected zip makes the next downloadStart request from
                            // byte 0 instead of resuming a file that failed verification.
                            zipFile.delete();
                        }
                        // 校验失败时不等待，直接重新下载
                        continue;
                    }
                }

                try {
                    // The back-off grows by one second per attempt and is capped by
                    // CONNECTION_TIMEOUT: attempt 0 waits 6000 ms, attempt 1 7000 ms, and from
                    // attempt 4 on 10000 ms. The wait also runs after the last failed attempt,
                    // before the loop ends.
                    int waitTime = (1 + i) * 1000 + 5 * 1000;
                    Thread.sleep(Math.min(waitTime, CONNECTION_TIMEOUT));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restoring the interrupt flag keeps the interruption visible to the caller's
                    // thread; breaking skips the remaining attempts and goes straight to the
                    // failure callback.
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            // Reached when every attempt fails, either to download or to verify, or when a wait is
            // interrupted.
            if (null != mDownloadCallback) {
                // 出错处理，返回记录的错误码
                mDownloadCallback.onDownloadFail(mLibObj.downloadUrl, mFileSavePath, "" + mErrorCode);
            }

            return result;
        }

        // 检查内存储空间是否大于等于AVAILABLE_STORAGE_MIN_SIZE
        private static boolean checkInternalAvailableStorageSize() {
            // Compared in bytes against 25 * 1024 * 1024 = 26214400.
            long availableStorageSize = StorageCheckor.getAvailableInternalMemorySize();
            return (availableStorageSize >= AVAILABLE_STORAGE_MIN_SIZE);
        }

        private static void ensureFileExist(File file) {
            if (null == file)
                return;

            // For a file path only the missing parent directories are made; for an existing
            // directory the call is made on the directory itself. The results of mkdirs are not
            // checked.
            if (!file.isDirectory()) {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            } else {
                file.mkdirs();
            }
        }

        /**
         * Returns true when a full-length file is already on disk or the stream is read to its
         * end, and false on an I/O error, another exception, or no stream; only the no-stream case
         * sets mErrorCode. The callback parameter shadows the field of the same name.
         */
        private boolean downloadStart(Context context, String fileName, LibraryItem library, String url,
                DLDownloadManager.IDLDownloadCallback mDownloadCallback) {
            boolean result = false;
            long loadFileSize = 0;

            File downloadFile = new File(fileName);
            if (downloadFile.exists()) {
                loadFileSize = downloadFile.length();
                // This is a size check only; a full-length file with wrong content is left to the
                // verifier, which rejects it so the caller deletes it.
                if (loadFileSize >= library.fileSize) { // 完整文件存在
                    return true;
                }
            }

            DownloadBigcoreLibRequest request = new DownloadBigcoreLibRequest();
            String realUrl;
            if (StringUtils2.isEmpty(url)) {
                realUrl = library.downloadUrl;
            }else {
                realUrl = url;
            }
            request.setRequestUrl(realUrl);
            
            request.setGenericType(InputStream.class);
            request.addHeader("Connection", "Keep-Alive");
            // Resumes from the bytes already on disk, e.g. a 1048576-byte partial file gives
            // "bytes=1048576-", and the response is appended below.
            String header = "bytes=" + loadFileSize + "-";
            request.addHeader("Range", header);
            request.addHeader("QiyiAppTag", "Gphone-" + StringUtils2.toStr(QyContext.getClientVersion(context), "")
                    + "-" + StringUtils2.encoding(QyContext.getIMEI(context)) + "-dlibs");
            request.setConnectionTimeout(CONNECTION_TIMEOUT);
            // The request itself is also given the same retry count as the outer loop in
            // downloadAndCRCAndUnzip.
            request.setMaxRetries(mConfig.getRetryCount());
            DebugLog.v(TAG, "[downloadStart] request = " + request);
            Response response;
            try {
                response = (Response) PlayerRequestManager.getInstance().execute(context, request);
                InputStream in = null;
                if (response != null) {
                    in = (InputStream) response.result;
                }

                if (in != null) {
                    FileOutputStream fEntryOS = null;
                    BufferedInputStream bis = null;
                    byte[] buffer = new byte[BUFFER_SIZE];

                    int bytesRead = 0;
                    long totalBytesRead = 0;
                    int bytesWriteOffset = 0;

                    try {
                        bis = new BufferedInputStream(in);
                        // Append mode keeps the bytes from earlier attempts, which matches the
                        // Range offset sent above.
                        fEntryOS = new FileOutputStream(downloadFile, true);
                        while (true) {
                            // Each read fills the rest of the buffer from the current offset, so
                            // the buffer is written only when full. E.g. a read of 20000 bytes
                            // leaves the offset at 20000; the next read asks for at most 12768,
                            // and if it returns them all the sum reaches 32768 and the whole
                            // buffer is written.
                            bytesRead = in.read(buffer, bytesWriteOffset, BUFFER_SIZE - bytesWriteOffset);
                            if (bytesRead == -1) {
                                if (bytesWriteOffset > 0) {
                                    fEntryOS.write(buffer, 0, bytesWriteOffset);
                                    bytesWriteOffset = 0;
                                }
                                break;
                            }

                            // Counts only the bytes of this request, not those already on disk, so
                            // the size reported to the callback restarts from 0 on each resumed
                            // attempt.
                            totalBytesRead += bytesRead;
                            if (null != mDownloadCallback) {
                                mDownloadCallback.onDownloadSizeChange(library.downloadUrl, totalBytesRead);
                            }
                            if (bytesRead + bytesWriteOffset >= BUFFER_SIZE) {
                                fEntryOS.write(buffer, 0, BUFFER_SIZE);
                                bytesWriteOffset = 0;
                                continue;
                            } else {
                                bytesWriteOffset += bytesRead;
                            }
                        }

                        /* 下载过程中断时文件可能不完整，完整性由后续校验判断 */
                        loadFileSize = downloadFile.length();
                        if (loadFileSize >= library.fileSize) {
                            result = true;
                        } else {
                            result = true;
                        }
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        result = false;
                    } finally {
                        // Each close has its own try block so that a failing close does not stop
                        // the others.
                        if (bis != null) {
                            try {
                                bis.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (fEntryOS != null) {
                            try {
                                fEntryOS.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // 没有获得下载输入流
                    DebugLog.d(TAG, "url = " + request.getRequestUrl() + " response.statusCode = "
                            + (response == null ? "" : response.statusCode));
                    // The status code is only logged; the caller sees just the -8001 code.
                    mErrorCode = RESPONSE_INPUTSTREAM_NULL;
                }
            } catch (Exception e) {
                // Exceptions from executing the request, including a result that is not an
                // InputStream, land here as false without changing mErrorCode.
                e.printStackTrace();
                result = false;
            }

            return result;
        }

    }

    @Override
    public void downloadLibFile(Context context, String zipFileSavePath, LibraryItem lib, boolean isOnlyAllowWifi,
            IDLFileVerifier zipVerifier, DLDownloadManager.IDownloadConfig config,
            DLDownloadManager.IDLDownloadCallback callback) {
        // Returns as soon as the job is queued; success or failure arrives later through the
        // callback.
        JobManagerUtils.addJob(new DownloadJob(context, zipFileSavePath, lib, isOnlyAllowWifi, zipVerifier, config,
                callback));
    }

}
