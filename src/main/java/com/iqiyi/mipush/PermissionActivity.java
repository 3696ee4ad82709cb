/*
 * Activity that requests the permissions listed in its permissions extra and then closes itself.
 * On API 23 and up it requests them when any is missing. Once at least one is granted, it starts
 * Xiaomi push if MI_PUSH is among the configured push types.
 */
package com.iqiyi.mipush;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.iqiyi.pushcore.helper.PushServiceHelper;
import com.iqiyi.mipush.manager.MiPushServiceManager;
import com.iqiyi.pushservice.PushType;

public class PermissionActivity extends Activity {
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 23 nothing is requested and the activity finishes at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = this.getIntent().getStringArrayExtra("permissions");

            for(int i = 0; i < permissions.length; ++i) {
                // Once any entry is missing, the whole array is requested a single time.
                if(this.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(permissions, 1);
                    return;
                }
            }
        }

        // Also reached when every listed permission is already granted.
        this.finish();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 1) {
            boolean granted = false;

            // A single granted entry is enough; for example, results {denied, granted} still set
            // granted to true.
            for(int i = 0; i < grantResults.length; ++i) {
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                }
            }

            if(granted) {
                Log.w("PermissionActivity", "Permissions granted:" + granted);
                // Each configured type equal to MI_PUSH by value triggers startWork.
                for (PushType type : PushServiceHelper.getPushTypes(this)) {
                    if (type.value() == PushType.MI_PUSH.value()) {
                        MiPushServiceManager.startWork(this);
                    }
                }
            }

            // Only results for request code 1 finish the activity.
            this.finish();
        }

    }
}
