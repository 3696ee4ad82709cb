package org.velreren.video.router;

import android.app.Activity;

import com.iqiyi.pay.webview.FinanceWebView;

import java.util.Map;

import org.velreren.video.router.router.IRouterTableInitializer;

/**
 * The auto set router table for {@link FinanceWebView}
 */

public class RouterTableInitializerfinance implements IRouterTableInitializer {
	@Override
	public void initRouterTable(Map<String, Class<? extends Activity>> routerTable) {
		// Puts under a fixed key, so an earlier entry with the same key is replaced.
		routerTable.put("iqiyi://router/finance_container", FinanceWebView.class);
	}
	
	/**
	 * Adds no mapping entries, so the map is left unchanged.
	 */
	@Override
	public void initMappingTable(Map<String, String> map) {
	}
}
