/*
 * Adds one route to the shared router table, mapping the finance_container route key to the
 * finance web view's class name. initMappingTable adds nothing to its map.
 */
package org.velreren.video.router;


import com.iqiyi.pay.webview.FinanceWebView;

import java.util.Map;

import org.velreren.video.router.router.IRouterTableInitializer;

/**
 * The auto set router table for {@link FinanceWebView}
 */

public class RouterTableInitializerfinance implements IRouterTableInitializer {
	@Override
	public void initRouterTable(Map<String, String> routerTable) {
		routerTable.put("iqiyi://router/finance_container", FinanceWebView.class.getName());
	}
	
	@Override
	public void initMappingTable(Map<String, String> map) {
	}
}
