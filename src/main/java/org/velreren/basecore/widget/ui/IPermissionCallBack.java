/*
 * Reports one permission's outcome, along with whether the rationale was showable before and after
 * the request.
 */
package org.velreren.basecore.widget.ui;

/**
 * Answer to {@link BasePermissionActivity#checkPermission}: one permission.
 */
public interface IPermissionCallBack {
    void onRequestPermissionsResult(String name, boolean granted, boolean requested);

    void onNeverAskAgainChecked(boolean shouldShowBeforeRequest, boolean shouldShowAfterRequest);
}
