/*
 * Uploads VV strings as a POST parameter named "vv", and keeps data that could not be sent in
 * files handled by VVStatFileOperator. The newest file, the last one in the list, receives data
 * while the device is offline; when online, its content is sent together with the current data.
 * Older files are sent one by one by uploadFailStat and deleted when their upload succeeds.
 * vvFileList is refreshed at the start of writeVV2File and uploadVVdata, and file edits lock on
 * mVVFileOperator. uploadVV2data instead parses a JSON string and sends its pairs as a pingback on
 * a serial job queue.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.message.BasicNameValuePair;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.pingback.contract.PlayerPingbackModel;
import org.velreren.basecore.jobquequ.JobManagerUtils;

class VVStatController {
    /**
     * Created lazily by the first getInstance call; the context passed in that call decides which
     * files directory is used from then on.
     */
    private static VVStatController mVVStatController;

    private VVStatFileOperator mVVFileOperator;

    /**
     * A snapshot of the fail-file list, refreshed at the start of writeVV2File and uploadVVdata.
     * uploadFailStat reads it, so it must only run after one of those refreshes.
     */
    private File[] vvFileList;

    private VVStatController(Context context) {
        setVVFilePath(context);
    }

    static VVStatController getInstance(Context context) {
        if (mVVStatController == null) {
            mVVStatController = new VVStatController(context);
        }
        return mVVStatController;
    }

    private void initFileOperator(Context context) {
        String filePath = context.getFilesDir().getAbsolutePath();
        if (mVVFileOperator == null) {
            mVVFileOperator = new VVStatFileOperator(filePath);
        }
    }

    private void setVVFilePath(Context context) {
        initFileOperator(context);
    }

    private boolean checkNetWork(Context context) {
        NetworkType type = NetworkInfoUtils.getNetworkState(context);
        // Any network state other than OFF counts as online.
        return type != NetworkType.OFF;
    }

    private void uploadFailStat() {
        // Stops before the last file, which uploadVVdata sends together with the current data.
        // With three files, indices 0 and 1 are sent here and index 2 is sent there.
        for (int i = 0; i < vvFileList.length - 1; i++) {
            File file = vvFileList[i];
            final String currentFilePath = file.getPath();

            String vvString = mVVFileOperator.readVVFile(file);
            if (!TextUtils.isEmpty(vvString)) {
                doPostRequest(vvString, new IPlayerRequestCallBack() {
                    @Override
                    public void onSuccess(int httpCode, Object result) {
                        DebugLog.i("PLAY_SDK_VV", new Object[]{"vvstat uploadFailStat success", currentFilePath});
                        // A file is deleted only after a successful upload; on failure it stays on
                        // disk and is tried again on a later call.
                        mVVFileOperator.deleteFile(currentFilePath);
                    }

                    @Override
                    public void onFail(int httpCode, Object errorMsg) {
                        DebugLog.i("PLAY_SDK_VV", new Object[]{"vvstat uploadFailStat fail", currentFilePath});
                    }
                });
            }
        }
    }

    private void doPostRequest(final String vvString, IPlayerRequestCallBack callBack) {
        VVStatTask task = new VVStatTask();
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        // The whole payload, which may hold several records, goes into the single "vv" parameter.
        nameValuePairs.add(new BasicNameValuePair("vv", vvString));
        DebugLog.i("PLAY_SDK_VV", new Object[]{"begin to post vv request, vvString=", vvString});
        task.setPostParams(nameValuePairs);
        PlayerRequestManager.getInstance().requestWorkThreadCallback(task).sendRequest(null, task, callBack);
    }

    void writeVV2File(String vvString) {
        // When no fail file exists, one is created so there is always a last file to append to.
        vvFileList = mVVFileOperator.getVVFailFileList();
        if (vvFileList == null || vvFileList.length == 0) {
            vvFileList = new File[1];
            File file = mVVFileOperator.createNewVVFile();
            vvFileList[0] = file;
        }
        // File appends are serialized on the operator, the same lock the upload callbacks use.
        synchronized (mVVFileOperator) {
            mVVFileOperator.addCurrentVVSata(vvString, vvFileList[vvFileList.length - 1]);
        }
    }

    void uploadVVdata(Context context, final String currentSata) {
        vvFileList = mVVFileOperator.getVVFailFileList();

        // Offline: the data is only appended to the newest file, and no request is made.
        if (!checkNetWork(context)) {
            if (vvFileList == null || vvFileList.length == 0) {
                vvFileList = new File[1];
                File file = mVVFileOperator.createNewVVFile();
                vvFileList[0] = file;
            }
            synchronized (mVVFileOperator) {
                mVVFileOperator.addCurrentVVSata(currentSata, vvFileList[vvFileList.length - 1]);
            }
        } else {
            String failFilePath = "";
            String failSata = "";

            // Online: the newest fail file is read so that its saved records go out in the same
            // request as the current data.
            if (vvFileList != null && vvFileList.length != 0) {
                File failFile = vvFileList[vvFileList.length - 1];
                failSata = mVVFileOperator.readVVFile(failFile);
                failFilePath = failFile.getPath();
                DebugLog.i("PLAY_SDK_VV", new Object[]{"vvstat uploadCurrentStat=", failFile.getPath() + " file length=" + failSata.length()});
            } else {
                DebugLog.i("PLAY_SDK_VV", new Object[]{"vvstat uploadCurrentStat=", "last upload failed vv is empty"});
            }

            // With empty current data, nothing is posted and the newest file stays as it is; older
            // files are still handled below.
            if (!TextUtils.isEmpty(currentSata)) {
                final String finalMCurrentfilePath = failFilePath;
                final String finalFailSata = failSata == null ? "" : failSata;
                // The saved text comes first, so its records go out before the current ones; when
                // there is no fail file, failSata is empty and only the current data is sent.
                doPostRequest(failSata + currentSata, new IPlayerRequestCallBack() {
                    @Override
                    public void onSuccess(int httpCode, Object result) {
                        DebugLog.i("PLAY_SDK_VV", new Object[]{"vvstat uploadCurrentStat= success ", finalMCurrentfilePath});
                        if (!TextUtils.isEmpty(finalMCurrentfilePath)) {
                            // Records appended after the file was read are moved to a new file
                            // instead of being dropped with the sent content.
                            synchronized (mVVFileOperator) {
                                File sentFile = new File(finalMCurrentfilePath);
                                String latest = sentFile.exists() ? mVVFileOperator.readVVFile(sentFile) : "";
                                mVVFileOperator.deleteFile(finalMCurrentfilePath);
                                // Example: the file held "a\n" when it was read and "a\nb\n" now.
                                // Since the rest "b\n" follows the sent prefix, "b" is re-added to
                                // a new file with its newline, and only "a" counts as sent.
                                if (latest != null && latest.length() > finalFailSata.length() && latest.startsWith(finalFailSata)) {
                                    // The rest already ends with the newline that addCurrentVVSata adds again.
                                    mVVFileOperator.addCurrentVVSata(latest.substring(finalFailSata.length(), latest.length() - 1), mVVFileOperator.createNewVVFile());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int httpCode, Object errorMsg) {
                        DebugLog.i("PLAY_SDK_VV", new Object[]{"vvstat uploadCurrentStat = failed", finalMCurrentfilePath});
                        synchronized (mVVFileOperator) {
                            // On failure, only the current data is appended; the saved part was
                            // never removed, so the file now holds both for the next try.
                            if (TextUtils.isEmpty(finalMCurrentfilePath)) {
                                mVVFileOperator.addCurrentVVSata(currentSata, mVVFileOperator.createNewVVFile());
                            } else {
                                mVVFileOperator.addCurrentVVSata(currentSata, new File(finalMCurrentfilePath));
                            }
                        }
                    }
                });
            }
            // Older files are sent only when more than one exists, because the newest one was
            // already handled above.
            if (vvFileList != null && vvFileList.length > 1) {
                uploadFailStat();
            }
        }
    }

    /**
     * 补发vv2上报，最终数据通过PlayerPingbackModel构造请求
     */
    public void uploadVV2data(Context context, String vv2String) {
        // An empty string is ignored and nothing is sent.
        if (!TextUtils.isEmpty(vv2String)) {
            DebugLog.d("PLAY_SDK_VV", "begin to post saved vv2 request, vvString=", vv2String);

            try {
                JSONObject object = new JSONObject(vv2String);
                final ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
                for (Iterator<String> iter = object.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    // Every value is read as a string, so the stored JSON is expected to hold only
                    // string values.
                    String value = (String) object.get(key);
                    map.put(key, value);
                }

                // The pairs are copied before posting, and the send runs later on the serial queue
                // named "VV2LogPingback", not on the caller's thread.
                JobManagerUtils.postSerial(new Runnable() {
                    @Override
                    public void run() {
                        PlayerPingbackModel model = PlayerPingbackModel.obtain();
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            model.extraParam(entry.getKey(), entry.getValue());
                        }
                        // The type value is set after the extra parameters are added, just before
                        // sending.
                        model.t("13");
                        model.send();
                    }
                }, "VV2LogPingback");

            } catch (JSONException e) {
                DebugLog.d("PLAY_SDK_VV", "begin to post vv2 request, parse json fail", vv2String);
            }
        }
    }
}
