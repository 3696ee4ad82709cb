package org.velreren.basecore.widget.ui;

import android.content.Intent;

/**
 * Receives the result of an activity that {@link BasePermissionActivity} started for a result.
 */
public interface IStartActivityForResultCallBack {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
