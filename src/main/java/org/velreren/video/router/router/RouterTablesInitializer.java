package org.velreren.video.router.router;

import org.velreren.video.router.RouterTableInitializerQYContainer;
import org.velreren.video.router.RouterTableInitializerQYFeedbackSDK;
import org.velreren.video.router.RouterTableInitializerQYPassportUI;
import org.velreren.video.router.RouterTableInitializerTicket;
import org.velreren.video.router.RouterTableInitializerfinance;
import org.velreren.video.router.biz.AppDownloadRounter;
import org.velreren.video.router.biz.PayWalletRouter;
import org.velreren.video.router.biz.PluginRouter;
import org.velreren.video.router.biz.VRAppRouter;
import org.velreren.video.router.dynamic.DynamicSchemeFetcher;

/**
 * Loads every RouterTableInitializer* into ActivityRouter (its routes and its registry mappings)
 * and registers the biz routers, first match first. With the router's context set, the server's
 * dynamic routes back up the tables: a registry route found in none opens TransitionActivity, which
 * fetches them.
 */
public class RouterTablesInitializer implements RouterInitializer {
    @Override
    public void init() {
        IRouterTableInitializer[] tables = {new RouterTableInitializerQYPassportUI(),
                new RouterTableInitializerQYFeedbackSDK(), new RouterTableInitializerQYContainer(),
                new RouterTableInitializerTicket(), new RouterTableInitializerfinance()};
        for (IRouterTableInitializer table : tables) {
            ActivityRouter.getInstance().initActivityRouterTable(table);
            table.initMappingTable(ActivityRouter.getInstance().getMappingTable());
        }
        ActivityRouter.getInstance().registerExtendBizRouter(new AppDownloadRounter());
        ActivityRouter.getInstance().registerExtendBizRouter(new VRAppRouter());
        ActivityRouter.getInstance().registerExtendBizRouter(new PluginRouter());
        ActivityRouter.getInstance().registerExtendBizRouter(new PayWalletRouter());
        if (ActivityRouter.getInstance().getContext() != null && !ActivityRouter.getInstance().isDynamicRouterEnable()) {
            ActivityRouter.getInstance().setDynamicRouter(
                    new DynamicSchemeFetcher.Builder().setContext(ActivityRouter.getInstance().getContext()).build());
        }
    }
}
