/*
 * Builds ComponentInstallActivity from an intent that carries, under "_intent", a target activity
 * no plugin provides. It checks that the screen finishes during create and that its layout's
 * second child shows the installing text.
 */
package com.iqiyi.dynamic.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.dynamic.component.installer.ComponentInstallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The plugin loader's install screen: it shows its layout (ComponentIds' fixed id) and closes when
 * the component asked for belongs to no plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicComponentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theInstallScreenClosesWhenNoPluginHasTheComponent() {
        Intent target = new Intent().setClassName(app, "com.example.plugin.MissingActivity");
        Intent proxy = new Intent(app, ComponentInstallActivity.class).putExtra("_intent", target);

        // Only create() runs, so the finish must happen there; the inflated layout can still be
        // read afterwards.
        ComponentInstallActivity screen = Robolectric.buildActivity(ComponentInstallActivity.class, proxy).create().get();

        assertTrue(screen.isFinishing());
        // The layout is the first child of android.R.id.content, and the label sits at index 1, so
        // reordering the layout breaks this check.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(com.velreren.android.ticket.R.string.dynamic_component_installing),
                ((TextView) layout.getChildAt(1)).getText().toString());
    }
}
