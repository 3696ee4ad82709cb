/*
 * Base activity that turns runtime-permission and activity results into calls on stored callback
 * objects. checkPermission handles one permission: if it is already held it answers at once;
 * otherwise it records the callback, the permission name and the rationale flag from before the
 * request, then asks the system. checkPermissions stores a multi-permission callback and always
 * asks. onRequestPermissionsResult picks the matching pending callback, notifies it and clears it,
 * so each stored callback hears at most one answer, and a new call of the same kind replaces any
 * pending one.
 */
package org.velreren.basecore.widget.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.velreren.baselib.util.permission.PermissionUtil;

public class BasePermissionActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback
{

	private IPermissionCallBack	mCallback;
	private String				mPermissionLastRequested;

	/**
	 * Rationale state read just before the request, handed to onNeverAskAgainChecked so the
	 * callback can compare it with the state after the answer.
	 */
	private boolean				mShouldShowBeforeRequest;
	private IPermissionsCallBack mPermissionsCallback;
    private IStartActivityForResultCallBack mStartActivityForResultCallback;

    public void checkPermissions(int requestCode, String[] permissions, final IPermissionsCallBack callback)
	{
		mPermissionsCallback = callback;
		ActivityCompat.requestPermissions(BasePermissionActivity.this, permissions, requestCode);
	}

	public void checkPermission(final String permission, int requestCode, final IPermissionCallBack callback)
	{
		final String[] permissions = new String[] {permission};
		boolean hasPermission = PermissionUtil.hasSelfPermission(this, permission);

		if (hasPermission)
		{
			// The last argument is false here because no system dialog was shown; answers from
			// onRequestPermissionsResult pass true.
			callback.onRequestPermissionsResult(permission, true, false);
		}
		else
		{
			mCallback = callback;
			mPermissionLastRequested = permission;
			mShouldShowBeforeRequest = ActivityCompat.shouldShowRequestPermissionRationale(BasePermissionActivity.this, mPermissionLastRequested);
			ActivityCompat.requestPermissions(BasePermissionActivity.this, permissions, requestCode);
		}
	}

	//开启系统其他Activity后的回调
	public void setStartActivityForResultCallback(IStartActivityForResultCallBack callback){
        mStartActivityForResultCallback = callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mStartActivityForResultCallback != null){
            mStartActivityForResultCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Empty arrays, as for a cancelled request, are dropped without notifying or clearing any
		// callback.
		if (permissions.length > 0 && grantResults.length > 0)
		{
			// A single result goes to mCallback only when it answers the pending checkPermission
			// request; otherwise it goes to mPermissionsCallback.
			if (permissions.length == 1 && mCallback != null && permissions[0].equals(mPermissionLastRequested))
			{
				if (mCallback != null)
				{
					boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
					boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(BasePermissionActivity.this, mPermissionLastRequested);

					// A denial with no rationale to show is treated as never-ask-again: denied and
					// rationale false calls onNeverAskAgainChecked, while denied with rationale
					// true calls onRequestPermissionsResult with granted false.
					if (!granted && !shouldShowRationale)
					{
						mCallback.onNeverAskAgainChecked(mShouldShowBeforeRequest, false);
					}
					else
					{
						mCallback.onRequestPermissionsResult(permissions[0], granted, true);
					}
					// Cleared so a later result for the same permission cannot reach this callback
					// twice.
					mCallback = null;
				}
			}
			else
			{
				if (null != mPermissionsCallback)
				{
					mPermissionsCallback.onRequestPermissionsResult(permissions, grantResults, requestCode);
					mPermissionsCallback = null;
				}
			}
		}
	}
}
