/*
 * Keeps one shared record of open activities in push order, so callers can find the top one, look
 * one up by depth or page id, and finish one or many. A second stack collects the activities
 * pushed while AppConfig.lastVideoId is non-empty. finishTaskActivities closes that group, and
 * resetTaskFlag clears lastVideoId once the group is empty. Both stacks are created on first push,
 * and finishActivity is the only path here that removes entries from either.
 */
package com.velreren.android.ticket.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.log.TicketLogger;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private static final String TAG = ActivityStack.class.getSimpleName();
    private Stack<Activity> activityStack;
    private Stack<Activity> taskStack;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * activity入栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(activity);

        // Membership in the task group is decided at push time, so an activity pushed before
        // lastVideoId is set never joins it.
        if (!TextUtils.isEmpty(AppConfig.lastVideoId)) {
            if (taskStack == null) {
                taskStack = new Stack<>();
            }
            taskStack.push(activity);
        }

        TicketLogger.logTagged(TAG, "push " + activity.getClass().getSimpleName()
                + ", stack size = " + activityStack.size());
    }

    public Activity getTopActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        return activityStack.peek();
    }

    /**
     * 销毁activity
     */
    public void finishActivity(Activity activity) {
        if (activityStack != null && activityStack.size() > 0) {
            if (activity != null && activityStack.contains(activity)) {
                activityStack.remove(activity);
                if (taskStack != null) {
                    taskStack.remove(activity);
                }
                activity.finish();
            }
        }
    }

    /**
     * 按从栈顶起的位置获取activity，栈顶为0
     */
    public Activity getActivityAt(int index) {
        if (activityStack == null || activityStack.size() <= 0
                || index >= activityStack.size() || index < 0) {
            return null;
        }
        // The top is the last element: with size 4, index 0 reads element 3 and index 3 reads
        // element 0.
        return activityStack.get(activityStack.size() - index - 1);
    }

    /**
     * 通过页面id查找对应的activity
     */
    public Activity findActivityByPage(String pageId) {
        if (activityStack != null && activityStack.size() > 0) {
            // Iteration runs from bottom to top, so the oldest matching activity wins; activities
            // that are not TkBaseActivity are skipped.
            for (Activity activity : activityStack) {
                if (activity instanceof TkBaseActivity && ((TkBaseActivity) activity).getPageName()
                        .equals(pageId)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 销毁当前任务的activity
     */
    public void finishTaskActivities() {
        if (taskStack != null) {
            Activity activity;
            // Each pass finishes the top of the main stack, not of the task stack, so every
            // activity above the lowest task entry is finished too. The loop also stops if the
            // main stack runs empty.
            while (taskStack.size() > 0) {
                activity = getTopActivity();
                if (activity == null) {
                    return;
                }
                finishActivity(activity);
            }
        }
    }

    public void resetTaskFlag() {
        if (taskStack != null && taskStack.isEmpty()) {
            AppConfig.lastVideoId = "";
        }
    }
}
