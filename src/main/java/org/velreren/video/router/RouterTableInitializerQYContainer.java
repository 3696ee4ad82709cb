package org.velreren.video.router;

import android.app.Activity;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

import java.util.Map;

import org.velreren.video.router.router.IRouterTableInitializer;

/**
 * The auto set router table for {@link QYWebContainer}
 */

public class RouterTableInitializerQYContainer implements IRouterTableInitializer {
	@Override
	public void initRouterTable(Map<String, Class<? extends Activity>> routerTable) {
		// Puts under a fixed key, so an earlier entry with the same key is replaced.
		routerTable.put("iqiyi://router/qy_web_container", QYWebContainer.class);
	}
	
	/**
	 * Adds no mapping entries, so the map is left unchanged.
	 */
	@Override
	public void initMappingTable(Map<String, String> map) {
	}
}
