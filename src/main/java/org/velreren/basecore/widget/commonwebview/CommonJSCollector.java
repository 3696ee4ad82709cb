/*
 * Collects JavaScript errors and page load timings from a WebView through a JavaScript interface
 * and reports them. Once loaded into a page, COLLECTOR_JS installs a window.onerror hook and sends
 * performance.timing to this object, which must be registered as qyJsCollector for those calls to
 * arrive. Errors go straight to InteractTool. Timings are sampled at rate, limited to hosts in
 * hostSet, turned into durations and posted from a background thread.
 */
package org.velreren.basecore.widget.commonwebview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ApkUtil;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.InteractTool;
import org.velreren.basecore.utils.NetWorkTypeUtils;

public class CommonJSCollector {
	private static final String TAG = "CommonJSCollector";
	//js collector
	public static final String COLLECTOR_JS = "javascript:window.onerror = function(msg,script,line,col,error){try{window.qyJsCollector.jserror(msg,script,line,col,error.stack);}catch(e){}};"+
		"try{window.qyJsCollector.jstiming(window.location.href,JSON.stringify(window.performance.timing));}catch(e){}";
	
	//request
	private OkHttpClient client = new OkHttpClient();
	private static final String RELEASE_URL = "collector.example";
    private Context context;
    
    //probability setting
    public static Set<String> hostSet;
    /**
     * Share of jstiming calls that get reported: a call proceeds only when nextDouble() is at most
     * rate, so 0.2 keeps about one in five. hostSet is shared by all instances, and a host not
     * found in it ends the report.
     */
    public static double rate = 0.2;
    private Random random;
    
    
    public CommonJSCollector(Context app) {
		context = app;
		random = new Random();
	}

	/**
	 * Called from the page's onerror hook; line and col arrive as strings and are joined into one
	 * location text for the report.
	 */
	@JavascriptInterface
    public void jserror(String msg, String uri, String line, String col, String stack)
    {
        DebugLog.log(TAG, "js error occured. msg = ", msg, ", uri = ", uri, ": line", line, ", col", col, ", stack = ", stack);
        InteractTool.reportJsException(msg, stack,"uri = "+uri+": line"+line+", col" + col);
    }
    
    
    @JavascriptInterface
    public void jstiming(String url, String timings)
    {
		DebugLog.log(TAG, "jscollector: url = " , url , ", timing = ", timings);
		handleResource(url, timings);
    }
    
    /**
     * Returns without reporting if any dependency is null or the sample misses. Parsing, host
     * filtering and posting run on a new thread named after TAG, and any failure there is
     * swallowed.
     */
    private void handleResource(final String url, final String timingSource){
    	if (client == null || context == null || random == null) {
    		return;
    	}
    	//sample
    	if(random.nextDouble() > rate){
    		return;
    	}
    	//process
    	new Thread(TAG){
			@Override
			public void run() {
				try {
					Uri uri = Uri.parse(url);
					if(!hostSet.contains(uri.getHost())) {
						return;
					}
					JSONArray array = buildBody(timingSource, url);
					if (array == null) {
						return;
					}
					String content = array.toString();
					// The body is a single form field, msg, holding the JSON array text as is.
					RequestBody body = FormBody.create(MediaType.parse("application/x-www-form-urlencoded"), "msg=" + content);
					String reportUrl = buildUrl();
					// The call is enqueued asynchronously; failures are ignored, and a successful
					// response body is closed to release the connection.
					client.newCall(new Request.Builder().url(reportUrl).post(body).build()).enqueue(new Callback() {

						@Override
						public void onFailure(Call call, IOException e) {

						}

						@Override
						public void onResponse(Call call, Response response) throws IOException {
							response.body().close();
						}});
				} catch (Throwable e) {
				} 
			}
    	}.start();
    }
    
    //return null means the params are not valid
    private JSONArray buildBody(String timings, String url) throws JSONException, UnsupportedEncodingException{
    	// Each duration is the gap between two performance.timing marks in milliseconds, and
    	// getLong throws on a missing mark. For example, navigationStart 1000 and loadEventEnd
    	// 2500 give total_tm 1500.
    	JSONObject json = new JSONObject(timings);
    	long totalTime = json.getLong("loadEventEnd") - json.getLong("navigationStart");
    	long dnsTime = json.getLong("domainLookupEnd") - json.getLong("domainLookupStart");
    	long tcpConnTime = json.getLong("connectEnd") - json.getLong("connectStart");
    	long reqTime = json.getLong("responseStart") - json.getLong("requestStart");
    	long responseTime = json.getLong("responseEnd") - json.getLong("responseStart");
    	//wholeloading dom process
    	long domProcess = 	json.getLong("domComplete") - json.getLong("domInteractive");
    	//js time
    	long wsTime = json.getLong("responseStart") - json.getLong("navigationStart");
    	long dlTime = json.getLong("domLoading") - json.getLong("navigationStart");
    	long diTime = json.getLong("domInteractive") - json.getLong("navigationStart");
    	long csTime = json.getLong("domContentLoadedEventStart") - json.getLong("navigationStart");
    	long ceTime = json.getLong("domContentLoadedEventEnd") - json.getLong("navigationStart");
    	long dcTime = json.getLong("domComplete") - json.getLong("navigationStart");

    	long lsTime = json.getLong("loadEventStart") - json.getLong("navigationStart");
    	long leTime = json.getLong("loadEventEnd") - json.getLong("navigationStart");
    	
    	//判断是否符合要求
   		long[] count = {totalTime, dnsTime, tcpConnTime, reqTime, responseTime, domProcess, wsTime, dlTime, diTime, csTime, ceTime, dcTime, lsTime, leTime};
   		// Any negative value, or any value above 20000 ms, drops the whole report. A mark still at
   		// 0, such as loadEventEnd read before load finishes, makes its difference from
   		// navigationStart negative.
   		if(!isValid(count)){
   			return null;
   		}
    	
    	JSONObject object = new JSONObject();
    	
    	Uri uri = Uri.parse(url);
    	
        object.put("total_tm",String.valueOf(totalTime));
        object.put("dns_tm",String.valueOf(dnsTime));
        object.put("tcpconn_tm",String.valueOf(tcpConnTime));
        object.put("req_tm",String.valueOf(reqTime));
        object.put("resp_tm",String.valueOf(responseTime));
        object.put("dom_tm",String.valueOf(domProcess));
        //js time
        object.put("ws_tm", String.valueOf(wsTime));
        object.put("dl_tm", String.valueOf(dlTime));
        object.put("di_tm", String.valueOf(diTime));
        object.put("cs_tm", String.valueOf(csTime));
        object.put("ce_tm", String.valueOf(ceTime));
        object.put("dc_tm", String.valueOf(dcTime));
        
        object.put("ls_tm", String.valueOf(lsTime));
        object.put("le_tm", String.valueOf(leTime));
        
        // Durations are sent as strings; the page URL is URL-encoded as UTF-8, while host and path
        // come from the parsed Uri.
        object.put("apptt", "3");
        object.put("url", URLEncoder.encode(url, "UTF-8"));
        object.put("host", uri.getHost());
        object.put("path", uri.getEncodedPath());
        JSONArray array = new JSONArray();
        
        array.put(object);
        return array;
    }
    

    
    /**
     * Builds the plain-HTTP report address with app version, OS, URL-encoded brand and model, and
     * network type as query parameters.
     */
    private String buildUrl() throws UnsupportedEncodingException{
		return new StringBuffer().append("http://").append(RELEASE_URL)
				.append("/v5/mbd/qos_http?p1=2_22_222&apptt=3").append("&v=").append(ApkUtil.getVersionName(context))
				.append("&os=").append(DeviceUtil.getOSVersionInfo()).append("&brand=")
				.append(URLEncoder.encode(Build.BRAND, "UTF-8")).append("&ua_model=")
				.append(URLEncoder.encode(android.os.Build.MODEL, "UTF-8")).append("&net_work=")
				.append(NetWorkTypeUtils.getNetWorkType(context)).toString();
    }
    
    /**
     * Returns true for an empty array; otherwise every entry must lie in 0..20000 inclusive.
     */
    private boolean isValid(long[] arr){
    	for(int i= 0; i<arr.length; i++){
    		if(arr[i] < 0 || arr[i] > 20000){
    			return false;
    		}
    	}
    	return true;
    }
}
