package org.velreren.android.video.ui.account.base;

import java.util.ArrayList;

/**
 * The pages of an account screen, the one shown last on top. peek and pop give null when empty.
 */
public class A_UIPageStack {
    private final ArrayList<A_UIPage> pages = new ArrayList<>();

    public void push(A_UIPage page) {
        pages.add(page);
    }

    public A_UIPage pop() {
        return pages.isEmpty() ? null : pages.remove(pages.size() - 1);
    }

    public A_UIPage peek() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /**
     * The page at index i, counted from the bottom.
     */
    public A_UIPage get(int i) {
        return pages.get(i);
    }

    public int size() {
        return pages.size();
    }

    /**
     * The index of the page with that id, or -1 when none is in the stack.
     */
    public int hasOne(int pageId) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getPageId() == pageId) {
                return i;
            }
        }
        return -1;
    }

    public void clear() {
        pages.clear();
    }
}
