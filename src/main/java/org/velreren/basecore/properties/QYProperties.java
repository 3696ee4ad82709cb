package org.velreren.basecore.properties;

/**
 * The client mode for base code: org.velreren.context.property.QYProperties.setClientMode sets it
 * here too. 0 phone, 1 pad, 2 gplay.
 */
public class QYProperties {
    private static int clientMode = 0;

    public static void setClientMode(int mode) {
        clientMode = mode;
    }

    public static boolean isClientPad() {
        return clientMode == 1;
    }
}
