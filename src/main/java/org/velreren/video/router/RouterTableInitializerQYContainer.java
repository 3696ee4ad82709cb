/*
 * Adds one route to the shared router table, mapping the qy_web_container route key to the web
 * container's class name. initMappingTable adds nothing to its map.
 */
package org.velreren.video.router;


import com.iqiyi.webcontainer.interactive.QYWebContainer;

import java.util.Map;

import org.velreren.video.router.router.IRouterTableInitializer;

/**
 * The auto set router table for {@link QYWebContainer}
 */

public class RouterTableInitializerQYContainer implements IRouterTableInitializer {
	@Override
	public void initRouterTable(Map<String, String> routerTable) {
		routerTable.put("iqiyi://router/qy_web_container", QYWebContainer.class.getName());
	}
	
	@Override
	public void initMappingTable(Map<String, String> map) {
	}
}
