/*
 * Strategy that puts an activity's content view in place.
 */
package com.iqiyi.dynamic.component.installer;

import android.app.Activity;

public interface ActivityContentSetter {
    void setContent(Activity activity);
}
