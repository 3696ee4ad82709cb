/*
 * Finds a view under root by resource name, resolving the name to an id through
 * PlayerResourcesTool.
 */
package com.iqiyi.videoview.util;

import android.view.ViewGroup;

import org.teldetix.video.utils.PlayerResourcesTool;

public class ViewFinder {

    /**
     * The cast is unchecked, so a mismatched T fails with ClassCastException where the caller
     * assigns the result; a view that is not found comes back null.
     */
    public static final <T> T findViewByName(ViewGroup root, String name) {
        return (T) root.findViewById(PlayerResourcesTool.getResourceIdForID(name));
    }
}
