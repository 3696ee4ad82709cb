/*
 * Registers the passport UI routes. Two router URIs map to account activity class names: the one
 * ending in /lite maps to the lite variant and the plain one to the full screen. A set of
 * mapping-table keys all resolve to "passport".
 */
package org.velreren.video.router;

import java.util.Map;

import org.velreren.video.router.router.IRouterTableInitializer;

public class RouterTableInitializerQYPassportUI implements IRouterTableInitializer {
    @Override
    public void initRouterTable(Map<String, String> routerTable) {


        routerTable.put("iqiyi://router/passport/lite",
                "org.velreren.android.video.ui.account.lite.LiteAccountActivity");

        routerTable.put("iqiyi://router/passport", "org.velreren.android.video.ui.account.PhoneAccountActivity");
    }

    @Override
    public void initMappingTable(Map<String, String> mappingTable) {
        // Fifteen keys share the single value "passport". Adding a key takes one more put, and by
        // Map rules a repeated key only overwrites the same value.
        mappingTable.put("103_101", "passport");
        mappingTable.put("103_115", "passport");
        mappingTable.put("103_121", "passport");
        mappingTable.put("103_126", "passport");
        mappingTable.put("103_125", "passport");
        mappingTable.put("103_129", "passport");
        mappingTable.put("100_408", "passport");
        mappingTable.put("100_409", "passport");
        mappingTable.put("103_132", "passport");
        mappingTable.put("103_133", "passport");
        mappingTable.put("103_119", "passport");
        mappingTable.put("103_145", "passport");
        mappingTable.put("103_134", "passport");
        mappingTable.put("103_158", "passport");
        mappingTable.put("103_159", "passport");
    }
}
