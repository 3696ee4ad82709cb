/*
 * Passes a new Index_QYPassportUI instance to a(...) on the object that h.a() returns.
 */
package org.velreren.video.module;

import org.greenrobot.eventbus.h;
import org.velreren.video.module.eventindex.Index_QYPassportUI;

public class EventIndex_passport {

    public static void addEventIndex() {
        h.a().a(new Index_QYPassportUI());
    }
}
