package org.velreren.video.router.router;

import java.util.Map;

/**
 * Fills the route table (scheme to Activity class name) and the mapping table ("bizId_subId" to the
 * path under ActivityRouter.DEFAULT_REGISTER).
 */
public interface IRouterTableInitializer {
    void initRouterTable(Map<String, String> routerTable);

    void initMappingTable(Map<String, String> mappingTable);
}
