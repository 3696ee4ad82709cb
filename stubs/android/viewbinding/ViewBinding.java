package android.viewbinding;

import android.view.View;

/**
 * Stand-in for com.android.databinding:viewbinding (not served): the data binding runtime's
 * ViewDataBinding implements it.
 */
public interface ViewBinding {
    View getRoot();
}
