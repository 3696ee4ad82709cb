/*
 * Always uses method 1 (GET) and gathers headers in a Hashtable, handing the whole table to
 * setmHeaders after each put. Empty keys and null values are ignored, which keeps nulls out of the
 * Hashtable, since a Hashtable rejects them.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import com.velreren.baselib.util.StringUtils2;

import java.util.Hashtable;
import java.util.Map;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;

/**
 * <ul>
 * <li> download bigcore lib request 
 */
public class DownloadBigcoreLibRequest extends PlayerRequestImpl{

	private Map<String, String> headers = new Hashtable<String, String>();
	
	// 1 = GET
	@Override
	public int getMethod() {
	    return 1;
	}
	
	public void addHeader(String key, String value){
		if(!StringUtils2.isEmpty(key) && value != null){
		    headers.put(key, value);
		    setmHeaders(headers);
		}
	}
}
