/*
 * Finds the fragment currently selected in a SuperViewPager during a view traversal and, when the
 * pass ends, reports it as the visible page if it differs from the foreground fragment. handle
 * resolves the current item's root view and records the item when the app state recognises that
 * view as a fragment page. It then pushes the view onto the visit stack. end picks the last
 * recorded item, posts ON_DYNAMIC_LAYOUT_VISIBLE events for the old and new page, and empties the
 * list.
 */
package com.growingio.android.sdk.autoburry.page.visitor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import com.growingio.android.sdk.autoburry.AutoBuryAppState;
import com.growingio.android.sdk.autoburry.SuperViewPager;
import com.growingio.android.sdk.base.event.FragmentLifecycleEvent;
import com.growingio.android.sdk.utils.ClassExistHelper;
import com.growingio.android.sdk.utils.LogUtil;
import com.growingio.eventcenter.EventCenter;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Page统计
 *
 */
public class FragmentVisitor implements ViewVisitor {
    private final String TAG = "GIO.FragmentVisitor";

    private AutoBuryAppState appState;
    /**
     * Fragments recorded across the handle calls of one pass; only end clears it.
     */
    private List<Object> list = new LinkedList<>();

    public FragmentVisitor(AutoBuryAppState appState) {
        this.appState = appState;
    }

    /**
     * 获取viewpager选中的fragment的根view
     *
     * @param activity 当前的Activity
     * @param root     当前的ViewPager
     * @param viewList 已经被识别的页面或控件
     * @return 始终返回 true
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean handle(Activity activity, Object root, Stack<View> viewList) {
        LogUtil.i(TAG, "handle FragmentVisitor: " + activity.toString());
        // The caller must pass a SuperViewPager as root.
        SuperViewPager viewPager = (SuperViewPager) root;
        Object currentItem = viewPager.getCurrentItemObj();
        View currentFragmentView = null;

        // The view comes from whichever fragment flavour the current item is; any other item
        // leaves it null, so nothing is recorded or pushed.
        if (ClassExistHelper.instanceOfAndroidXFragment(currentItem)) {
            currentFragmentView = ((androidx.fragment.app.Fragment) currentItem).getView();
        } else if (ClassExistHelper.instanceOfSupportFragment(currentItem)) {
            Fragment f = (Fragment) currentItem;
            currentFragmentView = f.getView();
        } else if (currentItem instanceof android.app.Fragment) {
            android.app.Fragment f = (android.app.Fragment) currentItem;
            currentFragmentView = f.getView();
        }
        if (currentFragmentView != null) {
            //只记录根View被识别为Fragment页面的Fragment
            if (appState.isFragmentView(activity, currentFragmentView)) {
                list.add(currentItem);
            }
            // Pushed even when the item was not recorded as a page.
            viewList.push(currentFragmentView);
        }
        return true;
    }

    @Override
    public boolean end() {
        if (list.size() > 0) {
            // Last recorded wins: a list of [A, B] picks B.
            Object newFragment = list.get(list.size() - 1);// 选取list中的最后一个为当前页面
            Object oldFragment = appState.getForegroundFragment();
            //新Fragment实例页面可见
            if (newFragment != null && newFragment != oldFragment) {
                //oldEvent
                if (oldFragment != null) {
                    FragmentLifecycleEvent oldEvent = FragmentLifecycleEvent.createFragmentEvent
                            (FragmentLifecycleEvent.EVENT_TYPE.ON_DYNAMIC_LAYOUT_VISIBLE, oldFragment);
                    oldEvent.isFromSystem = false;
                    oldEvent.otherArguments = false;
                    EventCenter.getInstance().post(oldEvent);
                }
                //newEvent
                FragmentLifecycleEvent newEvent = FragmentLifecycleEvent.createFragmentEvent
                        (FragmentLifecycleEvent.EVENT_TYPE.ON_DYNAMIC_LAYOUT_VISIBLE, newFragment);
                newEvent.isFromSystem = false;
                newEvent.otherArguments = true;
                EventCenter.getInstance().post(newEvent);
            }

            // Cleared only here; on the false path the list is already empty.
            list.clear();
            // True whenever something was recorded, even if it was already the foreground fragment
            // and no events were posted.
            return true;
        } else {
            return false;
        }
    }
}
