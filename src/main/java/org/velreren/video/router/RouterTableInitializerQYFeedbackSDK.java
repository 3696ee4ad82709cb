/*
 * Registers the feedback module's routes. Two router URIs map to the class names of the activities
 * that handle them, and one mapping-table key resolves to "feedback".
 */
package org.velreren.video.router;

import java.util.Map;

import org.velreren.video.router.router.IRouterTableInitializer;

public class RouterTableInitializerQYFeedbackSDK implements IRouterTableInitializer {
    @Override
    public void initRouterTable(Map<String, String> routerTable) {
        routerTable.put("iqiyi://router/feedback", "com.velreren.feedback.view.PhoneFeedbackActivity");
        routerTable.put("iqiyi://router/feedback/album",
                "com.velreren.feedback.album.AlbumActivity");
    }

    @Override
    public void initMappingTable(Map<String, String> mappingTable) {
        mappingTable.put("100_426", "feedback");
    }

}
