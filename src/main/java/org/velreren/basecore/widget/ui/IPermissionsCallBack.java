package org.velreren.basecore.widget.ui;

/**
 * Answer to {@link BasePermissionActivity#checkPermissions}: several permissions at once.
 */
public interface IPermissionsCallBack {
    void onRequestPermissionsResult(String[] permissions, int[] grantResults, int requestCode);
}
