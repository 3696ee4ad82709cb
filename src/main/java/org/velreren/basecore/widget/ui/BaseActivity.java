package org.velreren.basecore.widget.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the plain (fragment-hosting) screens of the base widgets, such as the feedback album.
 */
public class BaseActivity extends FragmentActivity {
}
