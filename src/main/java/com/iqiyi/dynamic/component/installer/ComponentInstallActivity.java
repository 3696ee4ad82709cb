/*
 * Recovery activity variant that targets the Intent carried in its own "_intent" extra rather than
 * its launch intent. It shows the recovery installer's layout from InstallerHolder, or
 * ui_install_component when none is supplied.
 */
package com.iqiyi.dynamic.component.installer;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.dynamic.component.ComponentIds;
import com.iqiyi.dynamic.component.InstallerHolder;

public class ComponentInstallActivity extends ComponentRecoveryActivity {

    @Override
    protected Intent getTargetIntent() {
        // get original intent
        return getIntent().getParcelableExtra("_intent");
    }

    @Override
    protected ActivityContentSetter getLayoutProvider() {
        // A null holder value falls back to the fixed layout below.
        ActivityContentSetter installer = InstallerHolder.getRecoveryInstaller();
        if(installer == null) {
            installer = new ActivityContentSetter() {
                @Override
                public void setContent(Activity activity) {
                    activity.setContentView(ComponentIds.Id.ui_install_component);
                }
            };
        }
        return installer;
    }

}
