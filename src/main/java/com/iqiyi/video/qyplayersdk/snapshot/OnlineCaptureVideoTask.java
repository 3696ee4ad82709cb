/*
 * Drives a server-side clip cut of an online video and reports progress to an
 * IConvertVideoListener. captureVideo sends a create request; once the server accepts it, the task
 * id is stored and a status query is sent, and each reply that still shows waiting or running
 * raises the reported progress and, through WorkHandler, schedules the next query one second
 * later. Polling ends on success (progress 1.0, then completion with the raw reply), on a failed
 * state, on a network failure, or once the query count passes the configured maximum. Progress,
 * query count, task id and parsed status are shared by these callbacks.
 */
package com.iqiyi.video.qyplayersdk.snapshot;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velreren.baselib.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.playernetwork.httprequest.impl.CreateCutVideoTaskRequest;
import org.teldetix.video.playernetwork.httprequest.impl.QueryCutVideoTaskStatusRequest;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

@Deprecated
public class OnlineCaptureVideoTask {

    private static final String TAG = "OnlineCaptureVideoTask";

    private Context mContext;

    private IConvertVideoListener mCallback;
    private CutVideoTaskStatus mCutVideoTaskStatus;
    private String mCaptureTaskId;

    private float mProgress = 0.1f;
    private int mQueryCount = 0;

    /**
     * Upper limit on status queries for one capture; the constructor replaces this default with
     * maxQueryCount.
     */
    private int mMaxQueryTime = 60;

    private WorkHandler mWorkHandler = null;

    private final static int SEND_QUREY_TASK_REQUEST = 0;

    public OnlineCaptureVideoTask(Context context, int maxQueryCount) {
        super();
        // Only the application context is kept, so the task holds no Activity; context must be
        // non-null.
        mContext = context.getApplicationContext();
        // new Handler() binds to the Looper of the thread running this constructor, so the
        // constructor must run on a thread with a Looper, and delayed queries later run on that
        // thread.
        mWorkHandler = new WorkHandler(this);
        mMaxQueryTime = maxQueryCount;
    }

    /**
     * This is the only place progress and query count are reset, so set the listener before each
     * capture; task id and last status are kept.
     */
    public void setIConvertVideoListener(IConvertVideoListener listener) {
        mCallback = listener;
        reset();
    }

    private void reset() {
        mProgress = 0.1f;
        mQueryCount = 0;
    }

    public void captureVideo(String tvid, long startTime, long duration) {
        creatCaptureVideoTask(tvid, startTime, duration);
    }

    private void creatCaptureVideoTask(final String tvid, final long startTime, final long duration) {
        CreateCutVideoTaskRequest request = new CreateCutVideoTaskRequest();
        CreateCutVideoTaskRequest.RequestParams params = new CreateCutVideoTaskRequest.RequestParams();
        params.tvId = tvid;
        params.startTime = startTime;
        // The server gets an end point rather than a length, e.g. start 5000 with duration 3000
        // gives end 8000, in whatever units the caller used.
        params.endTime = startTime + duration;
        params.token = "";
        DebugLog.i("PLAY_SDK", TAG, "; onCreatCaptureVideoTask request param tvid = ", tvid, " startTime = ", startTime, " end duration = ", duration);
        PlayerRequestManager.getInstance().sendRequest(mContext, request, new IPlayerRequestCallBack() {

            @Override
            public void onSuccess(int httpCode, Object result) {
                DebugLog.i("PLAY_SDK", TAG, "; onCreatCaptureVideoTask creat capture task result = ", result);
                // A result that is not a String is ignored, with no listener call.
                if(result instanceof String){
                    try{
                        JSONObject object = new JSONObject((String)result);
                        int state = object.optInt("state");
                        // State 2 here still goes through one status query, which then reports
                        // completion; a state of 1, or any value other than 0, 2 and -1, gives no
                        // callback and starts no polling.
                        if(state == 0 || state == 2){
                            DebugLog.d("PLAY_SDK", TAG, "; onCreatCaptureVideoTask creat capture task success ");
                            mCaptureTaskId = object.optString("task_id");
                            if(mCallback != null) {
                            	mCallback.onConvertProgress(mProgress);
                            }
                            onQueryCaptureVideoTaskState();
                        }else if(state == -1){
                            if(mCallback != null){
                                JSONObject error = new JSONObject();
                                try {
                                    error.put("code", "A00001");
                                    error.put("msg", "creat capture video response state is -1 !");
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                mCallback.onConvertError(error.toString());
                            }
                            DebugLog.d("PLAY_SDK", TAG, "; onCreatCaptureVideoTask failed!");
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                        if(mCallback != null){
                            JSONObject error = new JSONObject();
                            try {
                                error.put("code", "A00001");
                                error.put("msg", "creat capture video response parse error !");
                            }catch (JSONException ex){
                                ex.printStackTrace();
                            }
                            mCallback.onConvertError(error.toString());
                        }
                    }
                }
            }

            @Override
            public void onFail(int httpCode, Object errorMsg) {
                if(mCallback != null){
                    JSONObject error = new JSONObject();
                    try {
                        error.put("code", "A00001");
                        error.put("msg", "creat capture video response onFail !");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    mCallback.onConvertError(error.toString());
                }
            }
        }, params);
    }

    private void onQueryCaptureVideoTaskState(){
        DebugLog.d("PLAY_SDK", TAG, "; task id =  ", mCaptureTaskId);
        // Without a task id, the method returns before counting and tells the listener nothing.
        if(StringUtils.isEmpty(mCaptureTaskId))
            return ;
        QueryCutVideoTaskStatusRequest request = new QueryCutVideoTaskStatusRequest();
        // The count rises before the check, so with maxQueryCount 3, queries 1 to 3 are sent and
        // the fourth call reports A00002 instead; a maximum of 0 fails on the first call without
        // sending.
        mQueryCount ++;
        if(mQueryCount > mMaxQueryTime){
            DebugLog.d("PLAY_SDK", TAG, "; quey count is too much! max count = ", mMaxQueryTime);
            if(mCallback != null){
                JSONObject error = new JSONObject();
                try {
                    error.put("code", "A00002");
                    error.put("msg", "query capture video resquest too much > " + mMaxQueryTime);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                mCallback.onConvertError(error.toString());
            }
            return ;
        }

        PlayerRequestManager.getInstance().sendRequest(mContext, request, new IPlayerRequestCallBack() {
            @Override
            public void onSuccess(int httpCode, Object result) {
                DebugLog.d("PLAY_SDK", TAG, "; onQueryCaptureVideoTaskState qurey result = ", result);
                if(result instanceof String){
                    // The first reply creates the status object and later ones refill it, so
                    // fields missing from a reply keep earlier values.
                    if(mCutVideoTaskStatus == null){
                        mCutVideoTaskStatus = CutVideoTaskStatus.parse((String) result);
                    }else{
                        mCutVideoTaskStatus.update((String) result);
                    }
                    if(DebugLog.isDebug()){
                        DebugLog.d("PLAY_SDK", TAG, "; onQueryCaptureVideoTaskState qurey result, capture wait state = " + mCutVideoTaskStatus.state);
                    }

                    // A state outside 2, 0, 1 and -1, such as the -2 left when the first reply is
                    // not valid JSON, ends polling without calling the listener.
                    if(mCutVideoTaskStatus.state == 2){
                        DebugLog.d("PLAY_SDK", TAG, "; onQueryCaptureVideoTaskState qurey result, capture success");
                        if(mCallback != null){
                            mCallback.onConvertProgress(1.0f);
                            mCallback.onConvertCompleted((String) result);
                        }

                    }else if(mCutVideoTaskStatus.state == 0 || mCutVideoTaskStatus.state == 1){
                        if(mCallback != null){
                            // Each poll adds a fresh random amount in [0, 0.2), e.g. 0.1 becomes
                            // anything from 0.1 to just under 0.3; the 0.99 cap keeps 1.0 for
                            // completion alone.
                            float vaule = mProgress + new Random().nextFloat()/5.0f;
                            if(vaule > 0.99){
                                vaule = 0.99f;
                            }

                            mProgress = vaule;
                            mCallback.onConvertProgress(mProgress);
                        }
                        if(mWorkHandler != null)
                            mWorkHandler.sendEmptyMessageDelayed(SEND_QUREY_TASK_REQUEST, 1000);
                    }else if(mCutVideoTaskStatus.state == -1 ){
                        if(mCallback != null){
                            JSONObject error = new JSONObject();
                            try {
                                error.put("code", "A00002");
                                error.put("msg", "query capture video resquest onFail > state is -1");
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            mCallback.onConvertError(error.toString());
                        }
                    }
                }
            }

            @Override
            public void onFail(int httpCode, Object errorMsg) {
                if(mCallback != null){
                    JSONObject error = new JSONObject();
                    try {
                        error.put("code", "A00002");
                        error.put("msg", "query capture video resquest onFail > code:" + httpCode + " other:" + errorMsg);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    mCallback.onConvertError(error.toString());
                }
            }
        }, mCaptureTaskId);
    }

    private static class WorkHandler extends Handler {

        /**
         * Held weakly, so a pending delayed message does not keep the task alive; once the task is
         * collected, the message is dropped.
         */
        private WeakReference<OnlineCaptureVideoTask> mRef;

        public WorkHandler(OnlineCaptureVideoTask task) {
            mRef = new WeakReference<OnlineCaptureVideoTask>(task);
        }

        @Override
        public void handleMessage(Message msg) {

            if (mRef == null) {
                DebugLog.d("PLAY_SDK", TAG, "; WorkHandler ref = null");
                return;
            }

            OnlineCaptureVideoTask task = mRef.get();

            if(task != null){
                switch (msg.what) {
                    case SEND_QUREY_TASK_REQUEST:
                        task.onQueryCaptureVideoTaskState();
                        break;
                }
            }
        }
    }
}
