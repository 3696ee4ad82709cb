/*
 * Sends one HTTP request to a URL as a GET, a form POST or a POST carrying a single kdb field, and
 * reports the outcome through the overridable doSuccess and doFailed hooks. Tasks come from
 * obtain, which reuses pooled instances when delivery optimisation is enabled, and go back through
 * release. process starts the request on the caller's thread. processDelay instead posts it to a
 * worker thread shared by all tasks of the same runtime class. Subclasses change the KDB fields by
 * overriding getKDBNameValue and react to results through the hooks.
 */
package org.velreren.android.corejar.pingback;

import android.os.Handler;
import android.support.v4.util.Pools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.DeliverOptimize;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.basecore.utils.WorkHandler;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

public class PingBackTask {
    public static final String TAG = "PingBackTask";
    /**
     * The request type selects the send method in doInBackground; 0, the value left after release,
     * matches none and only logs an error.
     */
    public static final int REQ_GET = 1;
    public static final int REQ_POST = 2;
    public static final int REQ_POST_FOR_KDB = 3;
    /**
     * 请求地址
     */
    private String mRequestUrl;
    /**
     * 请求方式
     */
    private int mRequestType;

    /**
     * Varargs passed to obtain. Only element 0 is read: as a HashMap for REQ_POST, or as a String
     * for REQ_POST_FOR_KDB.
     */
    private Object[] paramsObjects;
    private WorkHandler mWorkHandler;
    /* 可复用的对象池 */
    private static final Pools.SynchronizedPool<PingBackTask> sPool =
            new Pools.SynchronizedPool<>( 5);
    /**
     * 延迟间隔  单位毫秒
     */
    private long mDelayMills;

    /**
     * Leaves paramsObjects null and the delay at 0, so a task built this way sends no parameters.
     */
    public PingBackTask(String requrlString, int requesyType){
        mRequestType = requesyType;
        mRequestUrl = requrlString;
    }

    public  PingBackTask(String requrlString, int requesyType, Object... params){
        mRequestType = requesyType;
        mRequestUrl = requrlString;
        paramsObjects = params;
	    mDelayMills = 0L;
    }

    /**
     * When delivery optimisation is off, every call builds a new task. A reused instance was
     * cleared by release, so its paramsObjects is already null, matching the two-argument
     * constructor.
     */
    public static PingBackTask obtain(String requrlString,  int requestType) {
        if (DeliverOptimize.isDeliverOptimizeEnable()) {

            PingBackTask instance = sPool.acquire();

            if (instance != null) {
                //成功回收到已有对象

                instance.mRequestUrl = requrlString;
                instance.mRequestType = requestType;

            } else {
                instance = new PingBackTask(requrlString, requestType);
            }
            return instance;
        }
        else {
        	return new PingBackTask(requrlString, requestType);
        }
    }

    public static PingBackTask obtain(String requrlString,  int requestType, Object... params) {
        if (DeliverOptimize.isDeliverOptimizeEnable()) {

            PingBackTask instance = sPool.acquire();

            if (instance != null) {
                //成功回收到已有对象

                instance.mRequestUrl = requrlString;
                instance.mRequestType = requestType;

                instance.paramsObjects = params;
            }
            else {
                instance = new PingBackTask(requrlString, requestType, params);
            }
            return instance;
        }
        else {
        	return new PingBackTask(requrlString, requestType, params);

        }
    }

    /**
     * 释放
     * Return this instance to the free pool. This is a no-op if
     * {@link DeliverOptimize#isDeliverOptimizeEnable()} is false.
     */
    public void release() {
        // Fields are cleared before the instance goes back to the pool. The caller must not use
        // the task afterwards, since a later obtain may hand it out with a new URL. Releasing the
        // same instance twice while it sits in the pool makes Pools throw IllegalStateException.
        if (DeliverOptimize.isDeliverOptimizeEnable()) {
            mRequestType = 0;
            mRequestUrl = null;
            paramsObjects = null;
            mDelayMills = 0;
            sPool.release(this);
        }
    }


    public  String getRequestUrl() {
        return  mRequestUrl;
    }


    protected void doInBackground() {
        if (mRequestType == REQ_GET) {
            doGetInNewWay();
        }
        else if (mRequestType ==  REQ_POST) {
            doPostInNewWay();
        }
        else if (mRequestType == REQ_POST_FOR_KDB) {
            doPostForKDB();
        }
        else {
            DebugLog.log(TAG, "错误的网络操作类型");
        }
    }

    /**
     * Runs the send on the calling thread without delay; it does not release the task.
     */
    public void process () {
        doInBackground();
    }

	public void processDelay() {
		// Posts to the class-wide worker handler after mDelayMills. The constructors and release
		// leave that value at 0 and no shown method changes it, so the post runs as soon as the
		// worker is free.
		getWorkHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doInBackground();
			}
		}, mDelayMills);

    }

    /**
     * Empty hook called from the HTTP callback when a response arrives; subclasses override it.
     */
    public void doSuccess() {

    }

    /**
     * Empty hook called when the request reports an HttpException; subclasses override it.
     */
    public void doFailed() {

    }

    public  void doPostInNewWay() {

        Request.Builder builder =  new Request.Builder <String>()
                    .url(mRequestUrl).method(Request.Method.POST);

        List<? extends NameValuePair> postParms = null;

        // Parameters are added only when obtain received some. A first element that is not a
        // HashMap gives an empty list, and the POST goes out with no form fields.
        if (paramsObjects != null) {
            postParms = getNameValue(paramsObjects);


       
        if (postParms != null) {
            for (NameValuePair p : postParms) {
                if (p != null) {
                    builder.addParam(p.getName(), p.getValue());
                }
            }
        }}

        Request<String> request =  builder.build(String.class);
        request.sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                doSuccess();
            }

            @Override
            public void onErrorResponse(HttpException e) {
                doFailed();
            }

        });
    }

    /**
     * 描述：以Get方式发送请求
     */
    public void doGetInNewWay() {
        // Sends a GET with no added parameters, so any query must already be in mRequestUrl.
        new Request.Builder<String>().url(mRequestUrl)
                .build(String.class).sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                doSuccess();
            }

            @Override
            public void onErrorResponse(HttpException e) {
                doFailed();
            }

        }) ;
    }

    public  void doPostForKDB() {

		Request.Builder builder = new Request.Builder<String>().url(mRequestUrl).method(Request.Method.POST);

		List<? extends NameValuePair> postParms = null;

		if (paramsObjects != null) {
			// getKDBNameValue may be overridden, so its result is null-checked, and each pair is
			// null-checked before it is added.
			postParms = getKDBNameValue(paramsObjects);
        
			if (postParms != null) {
				for (NameValuePair p : postParms) {
					if (p != null) {
						builder.addParam(p.getName(), p.getValue());
					}
				}
			}
		}

        Request<String> request = builder.build(String.class);
        request.sendRequest(new IHttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                doSuccess();
            }

            @Override
            public void onErrorResponse(HttpException e) {
                doFailed();
            }

        });
    }

    /**
     * 默认的键值不同，子类需要重写此方法以达到参数的可变效果
     */
    protected List<? extends NameValuePair> getKDBNameValue(Object... params) {

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Example: params {"abc"} yields the single pair kdb=abc, and an array that
        // StringUtils.isEmptyArray reports as empty yields an empty list. A first element that is
        // not a String throws ClassCastException.
        if (!StringUtils.isEmptyArray(params)) {

            String data = (String) params[0];
            
            list.add(new BasicNameValuePair("kdb", data));
        }
        return list;
    }


    private List<? extends NameValuePair> getNameValue(Object... params) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        if (!StringUtils.isEmptyArray(params)) {
            // Only a HashMap in element 0 is used, and extra elements are ignored. Example:
            // {"a"="1", "b"="2"} gives the pairs a=1 and b=2 in the map's iteration order. Each
            // value is cast to String, so a value that is not a String throws ClassCastException
            // and the request is never sent.
            if (params[0] instanceof HashMap<?, ?>) {
                HashMap<String, Object> param = (HashMap<String, Object>) params[0];
                String key;
                Object value;
                for (Map.Entry<String, Object> map : param.entrySet()) {
                    key = map.getKey();
                    value = map.getValue();
                    list.add(new BasicNameValuePair(key, (String) value));
                }
            }
        }

        return list;
    }

    /**
     * Maps each worker name to its WorkHandler; entries are never removed, so each worker lasts
     * for the life of the process.
     */
    private static final Map<String, WorkHandler> sWorkHandlers = new HashMap<String, WorkHandler>();

    /**
     * Created lazily, shared by all tasks of the same runtime class, and named after that class plus "_worker".
     */
    public Handler getWorkHandler() {
        if (mWorkHandler == null) {
            String name = getClass().getName() + "_worker";
            // Lookup and creation run under the map lock, so two threads cannot create two
            // handlers for the same class. mWorkHandler is then cached on the instance and kept
            // across pool reuse, because release does not clear it.
            synchronized (sWorkHandlers) {
                mWorkHandler = sWorkHandlers.get(name);
                if (mWorkHandler == null) {
                    mWorkHandler = new WorkHandler(name);
                    sWorkHandlers.put(name, mWorkHandler);
                }
            }
        }
        return mWorkHandler.getWorkHandler();
    }






}
