/*
 * Abstract base for page controllers. It keeps a stack of page fragments, a factory that builds
 * pages from registered ids, the FragmentManager and container used for transactions, and the set
 * of page ids marked as added pages. Subclasses supply opening, replacing and key dispatch, while
 * saving, restoring and clearing the back stack default to doing nothing. Navigation results reach
 * the host through the state-change callback, carrying the shown page's id.
 */
package org.velreren.android.video.ui.account.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.utils.PassportLog;

import java.util.HashSet;

public abstract class A_BaseUIPageController {
    /**
     * Transaction kinds handed to the subclass's executeTransaction switch.
     */
    protected static final int ACTION_REPLACE = 1;
    protected static final int ACTION_ADD = 2;
    protected static final int ACTION_REMOVE = 3;
    protected static final int ACTION_SHOW = 4;
    protected static final int ACTION_HIDE = 5;
    protected static final int ACTION_ATTACH = 6;
    protected static final int ACTION_DEATCH = 7;
    public static final String STATE_TAG = "STATE_TAG";
    /**
     * Bundle keys for the saved page-id list and the saved add-marker ids.
     */
    public static final String ADD_KEYS_TAG = "ADD_KEYS_TAG";


    protected ViewGroup mContainer;
    protected FragmentManager mFragmentManager;
    protected A_SimpleUIPageFactory mUIPageFactory;
    protected A_UIPageStack mStack = new A_UIPageStack();
    public static final String TAG = "uipage";

    /**
     * Ids marked as added pages. A non-forced pop leaves such a page on top, and a non-add push
     * over such a page adds the new page instead of replacing it.
     */
    protected HashSet<Integer> addUIKeys = new HashSet<>();


    public A_BaseUIPageController(A_BaseUIPageActivity activity) {
        mUIPageFactory = new A_SimpleUIPageFactory(activity);
        // The FragmentManager is read once here, so the controller uses the activity's support
        // fragment manager for its whole life.
        mFragmentManager = activity.getSupportFragmentManager();
    }


    public void setContainer(ViewGroup container) {
        mContainer = container;
    }

    public void registerUIPage(int pageId, Class<? extends A_UIPage> clazz) {
        mUIPageFactory.registerUIPage(pageId, clazz);
    }

    public void resetUIPage() {
        mUIPageFactory.resetUIPage();
    }

    public int getCurrentPageId() {
        A_UIPage uiPage = mStack.peek();
        // Returns -1 when the stack is empty.
        return uiPage != null ? uiPage.getPageId() : -1;
    }

    interface UIPageStateChangeCallback {
        void changeState(int stateCode);

    }

    protected UIPageStateChangeCallback mUIPageStateChangeCallback;

    public void setUIPageStateChangeCallback(UIPageStateChangeCallback callback) {
        mUIPageStateChangeCallback = callback;
    }

    /**
     * Exceptions from the callback are caught and only their message is logged, so a failing
     * listener cannot break the navigation that called it.
     */
    protected void notifyPageStateChanged(int stateCode) {
        if (mUIPageStateChangeCallback != null) {
            try {
                mUIPageStateChangeCallback.changeState(stateCode);
            }catch (Exception e){
                PassportLog.d("uipage", e.getMessage());
            }
        }
    }

    public void clearBackStack() {

    }

    public abstract void openUIPage(int pageId);

    public abstract void replaceUIPage(int pageId, boolean clearBackStack);


    public abstract boolean dispatchOnKeyDown(int keyCode, KeyEvent event);

    public void saveState(Bundle outState) {

    }

    public void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Linear scan that returns the first page with the id, or null when none matches.
     */
    public A_UIPage findUIPage(int pageId) {
        A_UIPage ui = null;
        for (int i = 0; i < mStack.size(); i++) {
            ui = mStack.get(i);
            if (ui.getPageId() == pageId) {
                return ui;
            }
        }
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the top page is told; pages below it get nothing.
        A_UIPage uiPage = mStack.peek();
        if (uiPage != null) {
            uiPage.onActivityResult(requestCode, resultCode, data);
        }
    }

    //DebugState
    public void printState(String operate, int[] stackResult, int[] addKeys) {
    }
}
