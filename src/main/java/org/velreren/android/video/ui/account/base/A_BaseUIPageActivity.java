/*
 * Host activity that owns a page controller and routes page navigation, key presses, activity
 * results and state saving through it. onCreate builds the controller from initIUIPageController,
 * registers itself as the controller's state callback and runs the onUIPageControllerCreate hook.
 * Only after that, on recreation, does it restore or clear the page stack according to
 * getProcessStrategy. Pages read the single transform-data slot that openUIPage and replaceUIPage
 * fill just before navigating. After onDestroy the controller reference is null, so the
 * null-checked methods do nothing.
 */
package org.velreren.android.video.ui.account.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

public class A_BaseUIPageActivity extends AccountBaseActivity implements A_BaseUIPageController.UIPageStateChangeCallback {

    private A_BaseUIPageController mUIPageController = null;
    private Object mTransformData = null;
    /**
     * Final fields with constant initializers are compile-time constants, which lets
     * executeKilledUIPage use them as switch labels.
     */
    final protected int STRATEGY_KILL_PROCESS_CLEAR_STACK = 1;
    final protected int STRATEGY_KILL_PROCESS_SAVE_STACK = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUIPageController = initIUIPageController();
        mUIPageController.setUIPageStateChangeCallback(this);
        // An override of onUIPageControllerCreate sees a controller that exists and has its
        // callback but has not yet rebuilt any saved pages.
        onUIPageControllerCreate();
        if (savedInstanceState != null) {
            executeKilledUIPage(savedInstanceState);
        }
    }

    public void onUIPageControllerCreate() {
    }

    /**
     * 处理被系统杀掉后Fragment的恢复
     *
     * @param savedInstanceState
     */
    private void executeKilledUIPage(Bundle savedInstanceState) {
        // Only STRATEGY_KILL_PROCESS_SAVE_STACK rebuilds the saved stack; the default strategy and
        // any other value pop the fragment back stack instead.
        switch (getProcessStrategy()) {
            case STRATEGY_KILL_PROCESS_SAVE_STACK: {
                restoreStack(savedInstanceState);
            }
            break;
            case STRATEGY_KILL_PROCESS_CLEAR_STACK:
            default: {
                clearBackStack();
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Under the default clear-stack strategy, neither the controller's state nor the
        // superclass's state is written, so FragmentActivity's own saved state, fragments
        // included, is left out of the bundle.
        if (isSaveStackStrategy()) {
            if (mUIPageController != null) {
                mUIPageController.saveState(savedInstanceState);
            }
            super.onSaveInstanceState(savedInstanceState);
        }
    }

    private boolean isSaveStackStrategy() {
        if (getProcessStrategy() == STRATEGY_KILL_PROCESS_SAVE_STACK) {
            return true;
        }
        return false;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    protected int getProcessStrategy() {

        return STRATEGY_KILL_PROCESS_CLEAR_STACK;

    }

    protected A_BaseUIPageController initIUIPageController() {
        return A_CommonUIPageController.newUIPageController(this);
    }

    public void openUIPage(int pageId) {
        if (mUIPageController != null) {
            mUIPageController.openUIPage(pageId);
        }

    }

    /**
     * The data is stored only when a controller exists, and it overwrites whatever an earlier
     * navigation left, so a page sees only the most recent value.
     */
    public void openUIPage(int pageId, Object transformData) {
        if (mUIPageController != null) {
            setTransformData(transformData);
            mUIPageController.openUIPage(pageId);
        }
    }

    public void replaceUIPage(int pageId, Object transformData) {
        replaceUIPage(pageId, false, transformData);
    }

    /**
     * When clearBackStack is true, the controller forces every page off the stack and drops all
     * add markers before it shows the new page.
     */
    public void replaceUIPage(int pageId, boolean clearBackStack, Object transformData) {
        if (mUIPageController != null) {
            setTransformData(transformData);
            mUIPageController.replaceUIPage(pageId, clearBackStack);
        }
    }


    protected void setMainContainer(ViewGroup contentPanel) {
        if (mUIPageController != null) {
            mUIPageController.setContainer(contentPanel);
        }

    }

    protected void registerUIPage(int pageId, Class<? extends A_UIPage> clazz) {
        if (mUIPageController != null) {
            mUIPageController.registerUIPage(pageId, clazz);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mUIPageController != null) {
            // The controller first offers the key to the top page and, for an unhandled back key
            // with more than one page, pops that page. The activity's own onKeyDown runs only when
            // neither consumes the key.
            boolean uiPageKey = mUIPageController.dispatchOnKeyDown(keyCode, event);
            return uiPageKey || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void clearBackStack() {
        if (mUIPageController != null) {
            mUIPageController.clearBackStack();
        }

    }

    public void restoreStack(Bundle savedInstanceState) {
        if (mUIPageController != null) {
            mUIPageController.restoreState(savedInstanceState);
        }
    }

    public void setTransformData(Object transformData) {
        mTransformData = transformData;
    }

    public Object getTransformData() {
        return mTransformData;
    }

    public void sendBackKey() {
        // Builds a back key-down and sends it to the controller alone; if no page and no pop
        // consumes it, the activity finishes. Without a controller nothing happens.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        if (mUIPageController != null) {
            boolean uiPageKey = mUIPageController.dispatchOnKeyDown(KeyEvent.KEYCODE_BACK, event);
            if (!uiPageKey) {
                finish();
            }
        }
    }

    public int getCurrentPageId() {
        if (mUIPageController != null) {
            return mUIPageController.getCurrentPageId();
        }
        // Without a controller this returns 0, while the controller itself reports -1 for an empty
        // stack.
        return 0;
    }

    public A_BaseUIPage getCurrentUIPage() {
        if (mUIPageController != null) {
            // Looks up the current id in the stack; the result is null when the stack is empty or
            // the top page is not an A_BaseUIPage.
            A_UIPage uiPage = mUIPageController.findUIPage(getCurrentPageId());
            if (uiPage instanceof A_BaseUIPage) {
                return (A_BaseUIPage) uiPage;
            }
        }
        return null;
    }

    public A_UIPage findUIPage(int pageId) {
        return mUIPageController.findUIPage(pageId);
    }

    @Override
    public void changeState(int stateCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the page on top of the controller's stack receives the result, before the
        // superclass sees it.
        mUIPageController.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Drops the page registrations before teardown. The controller is set to null after
        // super.onDestroy, so later calls through the null-checked methods do nothing.
        mUIPageController.resetUIPage();
        super.onDestroy();
        mUIPageController = null;
    }
}
