/*
 * Base class for gesture overlays drawn inside a parent ViewGroup. Subclasses inflate contentView
 * and add it to parent. show and hide set its visibility and record the state, and subclasses
 * supply how duration and position are displayed.
 */
package com.iqiyi.videoview.control2.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.videoview.util.PlayerContextUtils;

import java.io.File;

import org.velreren.android.corejar.debug.DebugLog;

public abstract class GestureOverlay {

    protected ViewGroup parent;

    protected View contentView;

    /**
     * Tracked on its own so isVisible stays correct even while contentView is null.
     */
    private boolean visible;

    public GestureOverlay(ViewGroup parent) {
        this.parent = parent;
    }

    public boolean isVisible() {
        return visible;
    }

    public void show() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        visible = true;
    }

    public void hide() {
        // GONE also removes the view from layout, not just from drawing.
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        visible = false;
    }

    public abstract void setDuration(int duration);

    public abstract void setPosition(int position, boolean forward);

    /**
     * Loads assets/fonts/<name>.ttf through the original context; callers receive null when
     * loading fails.
     */
    protected Typeface loadTypeface(String name) {
        Context aContext = PlayerContextUtils.getOriginalContext(parent.getContext());
        String typefaceName = "fonts" + File.separator + name + ".ttf";
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(aContext.getAssets(), typefaceName);
        } catch (Exception e) {
            DebugLog.i("PLAY_UI", "create typeface occur excetpion, e =", e.getMessage());
        }
        return typeface;
    }
}
