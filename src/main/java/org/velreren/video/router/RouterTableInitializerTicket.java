package org.velreren.video.router;

import java.util.Map;

import org.velreren.video.router.router.IRouterTableInitializer;

/**
 * The router table of the ticket app's own {@code @RouterMap} pages, in the form of the other
 * RouterTableInitializer* classes.
 */
public class RouterTableInitializerTicket implements IRouterTableInitializer {
    @Override
    public void initRouterTable(Map<String, String> routerTable) {
        routerTable.put("iqiyi://router/common_webview_new",
                "com.velreren.android.ticket.passport.webview.CommonWebViewNewActivity");
        routerTable.put("iqiyi://router/online_service",
                "com.velreren.android.ticket.passport.webview.OnLineServiceActivity");
    }

    @Override
    public void initMappingTable(Map<String, String> mappingTable) {
    }
}
