/*
 * Implements page navigation on the fragment back stack and mirrors every shown page in mStack.
 * openUIPage adds a new page over the hidden current one, or unwinds the stack down to an existing
 * page. replaceUIPage swaps pages in place, either unwinding to an existing page or popping what
 * it may before replacing. Both end in pushBackStack, which chooses replace or hide-plus-add and
 * hands each step to executeTransaction, where mStack is pushed or popped along with the fragment
 * operation. saveState and restoreState carry page ids and add markers across process death, and
 * dispatchOnKeyDown turns an unhandled back key into a pop.
 */
package org.velreren.android.video.ui.account.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.iqiyi.passportsdk.utils.PassportLog;

import java.util.Iterator;
import java.util.List;

public class A_CommonUIPageController extends A_BaseUIPageController {

    public static A_CommonUIPageController newUIPageController(A_BaseUIPageActivity activity) {
        return new A_CommonUIPageController(activity);
    }

    public A_CommonUIPageController(A_BaseUIPageActivity activity) {
        super(activity);
    }

    @Override
    public void clearBackStack() {
        // The count is read once and popBackStackImmediate runs each pop synchronously, so the
        // loop removes exactly the entries present at the start; mStack is not touched.
        int backStackEntryCount = mFragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; ++i) {
            mFragmentManager.popBackStackImmediate();
        }
    }

    /**
     * 1、如果当前存在且可见，需要保存当前fragment状态，然后写入待显示fragment信息
     * 2、如果待显示的fragment在栈中已存在，需要先弹出该fragment在栈中此位置的上层fragment，恢复该fragment的可见性
     *
     * @param pageId
     */
    public void openUIPage(int pageId) {
        A_UIPage headPage = mStack.peek();
        // Navigation happens only for a different page, or for the same id whose fragment is not
        // added; if the same added page is on top, it is just made visible.
        if (headPage == null || headPage.getPageId() != pageId || !headPage.isAdded()) {
            if (mStack.hasOne(pageId) >= 0) {
                A_UIPage clearPage = null;
                // Force-pops pages until the one with pageId comes off or a pop fails. Example:
                // with stack A, B, C and C on top, opening A pops C, then B, then A, and A is
                // pushed back as the only page.
                do {
                    clearPage = popBackStack(true);
                    if (clearPage == null)
                        break;
                } while (clearPage.getPageId() != pageId);
                if (clearPage != null) {
                    // Pushed back without the add action, so it is replaced into the container. If
                    // the new top is an add page, that top is hidden instead and this page is
                    // added over it.
                    pushBackStack(clearPage, false);
                    notifyPageStateChanged(pageId);
                    return;
                }
            }
            // A fresh page from the factory. With a non-empty stack, the current top is hidden and
            // the new page is added with a back-stack entry, and its id joins addUIKeys.
            pushBackStack(mUIPageFactory.generateUIPage(pageId), true);
            notifyPageStateChanged(pageId);
        } else {
            showUIPageIfHidden(headPage);
        }
    }

    /**
     * 1、当前页面押入底部，直接replace,当前页面和从底部拿回来的都不应该是add
     * 2、判断底部逐个弹出,看看底部是否已经存在该页
     * 3、底部不存在直接清空堆栈展示Replace过来的页面,注意add需要清空
     *
     * @param clearBackStack 是否清空add标记
     */
    public void replaceUIPage(int pageId, boolean clearBackStack) {
        A_UIPage headPage = mStack.peek();
        if (headPage == null || headPage.getPageId() != pageId || !headPage.isAdded()) {
            if (mStack.hasOne(pageId) >= 0) {
                // Walks down from the top. When the target is reached, it is shown and the method
                // returns; otherwise the top is force-popped. A failed pop ends the walk, and a
                // new page is created below.
                do {
                    headPage = mStack.peek();
                    if (headPage == null)
                        break;
                    boolean same = headPage.getPageId() == pageId;
                    if (same) {
                        showUIPageIfHidden(headPage);
                        notifyPageStateChanged(pageId);
                        return;
                    }
                } while (popBackStack(true) != null);
            } else {
                // The count is fixed first because each pop shrinks mStack. Without clearBackStack
                // the pops are not forced, so they stop at the first add page, which stays on top
                // with everything under it.
                int count = mStack.size();
                for (int i = 0; i < count; ++i) {
                    popBackStack(clearBackStack);
                }
                if (clearBackStack) {
                    // Clearing afterwards drops any entries a pop could not remove, so the new
                    // page starts on an empty stack with no add markers.
                    mStack.clear();
                    addUIKeys.clear();
                }
            }
            // Not an add action: the page replaces the container's content. If the remaining top
            // is an add page, that page is hidden instead and the new page is added over it.
            pushBackStack(mUIPageFactory.generateUIPage(pageId), false);
            notifyPageStateChanged(pageId);

        } else {
            showUIPageIfHidden(headPage);
        }
    }


    private A_UIPage popBackStack(boolean isForce) {
        A_UIPage headPage = mStack.peek();
        // Nothing is popped, and null is returned, when the stack is empty or when a non-forced
        // pop finds an add page on top. Each successful pop also removes the page's add marker.
        if (isForce || headPage == null || !addUIKeys.contains(headPage.getPageId())) {
            if (mStack.size() > 0) {
                // The page leaves mStack only after the fragment call. If that call throws, the
                // page stays and null is returned.
                A_UIPage oldPage = mStack.peek();
                try {
                    // FragmentManager.popBackStack only enqueues the pop, so the fragment change
                    // happens after this returns, while mStack changes at once.
                    mFragmentManager.popBackStack();
                    mStack.pop();
                    if (oldPage != null) {
                        addUIKeys.remove(oldPage.getPageId());
                    }
                    return oldPage;
                } catch (Exception e) {
                    PassportLog.d(TAG, e.getMessage());
                }
            }
        }
        return null;
    }

    private void pushBackStack(A_UIPage newPage, boolean isAddAction) {
        if (isAddAction) {
            // With pages already present, the top is hidden and the new page is added with a
            // back-stack entry; the first page is replaced in without one. In both cases the id is
            // marked as added.
            if (mStack.size() > 0) {
                executeTransaction(mStack.peek(), ACTION_HIDE, false);
                executeTransaction(newPage, ACTION_ADD, true);
            } else {
                executeTransaction(newPage, ACTION_REPLACE, false);
            }
            addUIKeys.add(newPage.getPageId());
        } else {
            A_UIPage headPage = mStack.peek();
            // An add page on top is kept and hidden under the new page; any other top is replaced.
            // The new page's id is not marked here.
            if (headPage != null && addUIKeys.contains(headPage.getPageId())) {
                executeTransaction(mStack.peek(), ACTION_HIDE, false);
                executeTransaction(newPage, ACTION_ADD, true);
            } else {
                executeTransaction(newPage, ACTION_REPLACE, false);
            }
        }
        // Covers a page reused from the stack that was hidden when something was added over it.
        showUIPageIfHidden(newPage);
    }

    private void executeTransaction(A_UIPage uiPage, int action, boolean addToBackStack) {
        // With no page or no container, nothing is committed and mStack stays unchanged, so a null
        // page never reaches the stack.
        if (uiPage == null || mContainer == null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        switch (action) {
            /**replace **/
            case ACTION_REPLACE: {
                int containerId = mContainer.getId();
                // The replace call is evaluated as an argument, so the transaction is changed and
                // VdsAgent receives the result in the same statement.
                VdsAgent.onFragmentTransactionReplace(transaction,containerId, uiPage, transaction.replace(containerId, uiPage));
                // mStack is pushed before the commit. A failed commit below is logged and the page
                // is taken off the stack again.
                mStack.push(uiPage);
                break;
            }
            /**add **/
            case ACTION_ADD: {
                int containerId = mContainer.getId();
                VdsAgent.onFragmentTransactionAdd(transaction,containerId, uiPage, transaction.add(containerId, uiPage));
                mStack.push(uiPage);
                break;
            }
            /**remove**/
            case ACTION_REMOVE: {
                transaction.remove(uiPage);
                // Remove pops mStack on its own; show and hide leave the stack as it is.
                mStack.pop();
                break;
            }
            /**show**/
            case ACTION_SHOW: {
                VdsAgent.onFragmentShow(transaction, uiPage,transaction.show(uiPage));
                break;
            }
            /**hide**/
            case ACTION_HIDE: {
                transaction.hide(uiPage);
                break;
            }

            default:
                break;
        }
        /**1、进入页面，add进行默认存入BackStack
         2、首个页面replace不能做存储**/
        if (addToBackStack)
            transaction.addToBackStack((String) null);
        /**这里面可能导致activity被系统回收，比如不允许后台Activity中进行FragmentTranaction **/
        try {
            transaction.commit();
        } catch (Exception e) {
            PassportLog.d(TAG, "error:" + e.getMessage());
            // Only add and replace pushed mStack, so only they are undone by popping the page just
            // pushed.
            if (action == ACTION_ADD || action == ACTION_REPLACE) {
                mStack.pop();
            }
        }
    }

    private void showUIPageIfHidden(A_UIPage uiPage) {
        // isHidden is checked first, so no show transaction is committed for a page that is
        // already visible.
        if (uiPage != null && uiPage.isHidden()) {
            executeTransaction(uiPage, ACTION_SHOW, false);
        }
    }

    public void saveState(Bundle outState) {
        // Page ids are saved in the stack's index order, and restoreState pushes them back in that
        // same order.
        int[] pageList = new int[mStack.size()];
        for (int i = 0; i < mStack.size(); i++) {
            pageList[i] = mStack.get(i).getPageId();
        }
        outState.putIntArray(STATE_TAG, pageList);
        // Add markers come out in HashSet iteration order; only membership matters, because they
        // are read back into a set.
        int[] keys = new int[addUIKeys.size()];
        Iterator<Integer> iter = addUIKeys.iterator();
        int index = 0;
        while (iter.hasNext()) {
            keys[index] = iter.next();
            index++;
        }
        printState("saveState", pageList, keys);
        outState.putIntArray(ADD_KEYS_TAG, keys);
    }

    public void restoreState(Bundle savedInstanceState) {
        int[] pageIds = savedInstanceState.getIntArray(STATE_TAG);
        int[] addPageIds = savedInstanceState.getIntArray(ADD_KEYS_TAG);
        printState("restoreState", pageIds, addPageIds);
        // With no saved ids, the current stack and add markers are kept as they are.
        if (pageIds == null || pageIds.length == 0) {
            return;
        }
        mStack.clear();
        for (int pageId : pageIds) {
            // Recreated fragments are matched by page id, which A_BaseUIPage restores in onCreate.
            // With several matches the last in the list wins, and with none the factory builds a
            // new page. Example: saved ids 1 and 3 with only page 3 recreated gives a new page 1
            // below the recreated page 3.
            List<Fragment> list = mFragmentManager.getFragments();
            A_UIPage pageExists = null;
            if (list != null && list.size() > 0) {
                for (Fragment fragment : list) {
                    if (fragment instanceof A_UIPage) {
                        if (((A_UIPage) fragment).getPageId() == pageId) {
                            pageExists = (A_UIPage) fragment;
                        }
                    }
                }
            }
            if (pageExists == null) {
                pageExists = mUIPageFactory.generateUIPage(pageId);
            }
            pageExists.setPageId(pageId);
            mStack.push(pageExists);
        }
        // Back-stack entries that survived recreation are popped once the stack has been rebuilt.
        clearBackStack();
        // Without saved markers, the current add markers stay as they were.
        if (addPageIds == null || addPageIds.length == 0) {
            return;
        }
        addUIKeys.clear();
        for (int pageId : addPageIds) {
            addUIKeys.add(pageId);
        }
    }

    @Override
    public boolean dispatchOnKeyDown(int keyCode, KeyEvent event) {
        boolean uiPageKey = false;
        A_UIPage currentPage = mStack.peek();
        if (currentPage != null) {
            uiPageKey = currentPage.onKeyDown(keyCode, event);
            // Uses the event's key code rather than keyCode. A back key the page ignored pops the
            // top only when another page lies below it; with one page, false is returned and the
            // host handles the key.
            if (!uiPageKey && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && mStack.size() > 1) {
                try {
                    popBackStack(true);
                } catch (Exception e) {
                    return false;
                }

                // The page below is shown again and the callback gets its id. Example: with pages
                // 1 then 2 on top, an unhandled back pops 2, shows 1 and reports 1.
                showUIPageIfHidden(mStack.peek());
                notifyPageStateChanged(mStack.peek().getPageId());
                return true;
            } else {
                return uiPageKey;
            }
        }
        return false;
    }
}
