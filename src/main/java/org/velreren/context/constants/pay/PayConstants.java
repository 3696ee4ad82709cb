package org.velreren.context.constants.pay;

import android.content.Context;

import org.velreren.context.property.QYProperties;

public class PayConstants {

    /** The platform that VIP pay requests name: "gpad" on pads, else "gphone". */
    public static String getBossPlatform(Context context) {
        return QYProperties.isClientPad() ? "gpad" : "gphone";
    }
}
