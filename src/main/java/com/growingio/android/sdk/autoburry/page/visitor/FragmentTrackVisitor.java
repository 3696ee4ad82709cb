/*
 * Remembers the fragment a view traversal last reached and, when the pass ends, decides whether it
 * has become the visible page. handle stores the fragment, and end compares it with the app
 * state's foreground fragment. When the page changed, end posts ON_DYNAMIC_LAYOUT_VISIBLE events
 * through EventCenter, then forgets the fragment. end must follow the handle calls of one pass.
 */
package com.growingio.android.sdk.autoburry.page.visitor;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.growingio.android.sdk.autoburry.AutoBuryAppState;
import com.growingio.android.sdk.autoburry.util.FragmentUtil;
import com.growingio.android.sdk.base.event.FragmentLifecycleEvent;
import com.growingio.android.sdk.utils.ClassExistHelper;
import com.growingio.android.sdk.utils.LogUtil;
import com.growingio.eventcenter.EventCenter;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Fragment页面统计
 *
 */
public class FragmentTrackVisitor implements ViewVisitor {
    private final String TAG = "GIO.FragmentTrackVisitor";
    private AutoBuryAppState appState;
    /**
     * Held weakly, so a collected fragment reads as null and end treats the pass as having found
     * no page.
     */
    private WeakReference<Object> currentPage;

    public FragmentTrackVisitor(AutoBuryAppState appState) {
        this.appState = appState;
    }

    @Override
    public boolean handle(Activity activity, Object fragment, Stack<View> viewStack) {
        LogUtil.i(TAG, "handle FragmentTrackVisitor " + fragment.getClass().getName());

        // A later match overwrites an earlier one, so the last fragment handled wins; both paths
        // return false.
        if (fragment instanceof android.app.Fragment || ClassExistHelper.instanceOfAndroidXFragment(fragment) || ClassExistHelper.instanceOfSupportFragment(fragment)) {
            currentPage = new WeakReference<>(fragment);
            return false;
        }
        return false;
    }

    @Override
    public boolean end() {
        boolean isParentFragment = false;
        Object fragment = appState.getForegroundFragment();
        Object trackPage = currentPage == null ? null : currentPage.get();
        if (ClassExistHelper.instanceOfAndroidXFragment(trackPage) && fragment instanceof androidx.fragment.app.Fragment) {
            isParentFragment = FragmentUtil.isParentX((androidx.fragment.app.Fragment) trackPage, ((androidx.fragment.app.Fragment) fragment));
        } else if (ClassExistHelper.instanceOfSupportFragment(trackPage) && fragment instanceof android.support.v4.app.Fragment) {
            isParentFragment = FragmentUtil.isParent((android.support.v4.app.Fragment) trackPage, ((android.support.v4.app.Fragment) fragment));
        } else if (trackPage instanceof Fragment && fragment instanceof Fragment) {
            isParentFragment = FragmentUtil.isParent((Fragment) trackPage, ((Fragment) fragment));
        }

        boolean sendPageEvent = true;
        // Skipped when nothing was remembered, when it is already the foreground fragment, or when
        // FragmentUtil reports the parent relation for the pair.
        if (trackPage == null || fragment == trackPage || isParentFragment) {
            sendPageEvent = false;
        }
        //新Fragment实例页面可见
        if (sendPageEvent) {
            // The old foreground fragment is posted first with otherArguments false, then the new
            // page with otherArguments true.
            if (fragment != null) {
                //oldEvent
                FragmentLifecycleEvent oldEvent = FragmentLifecycleEvent.createFragmentEvent(FragmentLifecycleEvent.EVENT_TYPE.ON_DYNAMIC_LAYOUT_VISIBLE, fragment);
                oldEvent.isFromSystem = false;
                oldEvent.otherArguments = false;
                EventCenter.getInstance().post(oldEvent);
            }
            //newEvent
            FragmentLifecycleEvent newEvent = FragmentLifecycleEvent.createFragmentEvent(FragmentLifecycleEvent.EVENT_TYPE.ON_DYNAMIC_LAYOUT_VISIBLE, trackPage);
            newEvent.isFromSystem = false;
            newEvent.otherArguments = true;
            EventCenter.getInstance().post(newEvent);
        } else if (trackPage != null) {
            // True whenever a fragment was remembered, even without events; for example,
            // remembered A equal to foreground A posts nothing and returns true.
            sendPageEvent = true;
        }
        // Cleared so the next pass starts fresh.
        currentPage = null;

        return sendPageEvent;
    }
}
