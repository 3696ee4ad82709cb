package org.velreren.video.router.router;

import org.velreren.video.router.RouterTableInitializerQYFeedbackSDK;
import org.velreren.video.router.RouterTableInitializerQYPassportUI;
import org.velreren.video.router.RouterTableInitializerTicket;
import org.velreren.video.router.biz.VRAppRouter;

/**
 * Loads every RouterTableInitializer* into ActivityRouter (its routes and its registry mappings)
 * and registers the biz routers, first match first.
 */
public class RouterTablesInitializer implements RouterInitializer {
    @Override
    public void init() {
        IRouterTableInitializer[] tables = {new RouterTableInitializerQYPassportUI(),
                new RouterTableInitializerQYFeedbackSDK(), new RouterTableInitializerTicket()};
        for (IRouterTableInitializer table : tables) {
            ActivityRouter.getInstance().initActivityRouterTable(table);
            table.initMappingTable(ActivityRouter.getInstance().getMappingTable());
        }
        ActivityRouter.getInstance().registerExtendBizRouter(new VRAppRouter());
    }
}
