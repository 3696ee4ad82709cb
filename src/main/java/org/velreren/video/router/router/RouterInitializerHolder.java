/*
 * Shared static settings read by both lazy initializers: an on/off switch and their two
 * initializers.
 */
package org.velreren.video.router.router;

public class RouterInitializerHolder {
    public static boolean OPEN = true;

    public static RouterInitializer initializer = new RouterTablesInitializer();

    public static RouterInitializer initializerForPaopao;
}
