/*
 * Keeps content near the bottom of the screen above the soft keyboard by setting the bottom
 * padding of a content view to the keyboard height. patch builds an instance around either the
 * activity's android.R.id.content view or a caller-supplied view. enable switches the window to
 * adjust-resize and, on KitKat and above, attaches a global layout listener to the decor view that
 * recomputes the padding on each layout pass. disable switches the window to adjust-pan and
 * removes that same listener, so it must be called on the instance that was enabled.
 */
package org.velreren.basecore.uiutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import org.velreren.basecore.utils.OSUtils;

public class KeyboardPatch {
    private Activity mActivity;
    private View mDecorView;
    private View mContentView;
    /**
     * When true, padding uses the keyboard height alone, with no navigation bar correction, on
     * every API level.
     */
    private boolean flag = false;//标记，mContentView是否不是android.R.id.content
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override public void onGlobalLayout() {
            //动态计算键盘的高度
            Rect r = new Rect();
            mDecorView.getWindowVisibleDisplayFrame(r);

            Context context = mDecorView.getContext();
            // The keyboard height is the display height minus the bottom of the visible frame. For
            // example, a display height of 1920 with a visible bottom of 1200 gives a padding of
            // 720.
            int visibleHeight = context.getResources()
                .getDisplayMetrics().heightPixels - r.bottom;

            if (visibleHeight > 0) {
                // setPadding is skipped when the padding already matches, so repeated layout
                // passes do not reapply it.
                if (mContentView.getPaddingBottom() != visibleHeight) {
                    if (flag || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !OSUtils.isEMUI3_1())) {
                        // Only the bottom padding is set, so any left, top or right padding on the
                        // view is reset to 0.
                        mContentView.setPadding(0, 0, 0, visibleHeight);
                    } else {
                        //SDK21以下或EMUI3_1需要再加上导航栏高度
                        mContentView.setPadding(0, 0, 0, visibleHeight + ImmersionBar.getNavigationBarHeight());
                    }
                }
            } else {                //收起键盘
                // The closed-keyboard baseline mirrors the branch above. It is 0 for a custom view
                // or for Lollipop and above without EMUI 3.1, and the navigation bar height
                // otherwise.
                if (mContentView.getPaddingBottom() != 0) {
                    if (flag || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !OSUtils.isEMUI3_1())) {
                        mContentView.setPadding(0, 0, 0, 0);
                    } else {
                        mContentView.setPadding(0, 0, 0, ImmersionBar.getNavigationBarHeight());
                    }
                }
            }
        }
    };

    private KeyboardPatch(Activity context, View contentView) {
        mActivity = context;
        mDecorView = context.getWindow().getDecorView();
        mContentView = contentView;

        // View does not override equals, so this is an identity check against the activity's
        // content frame.
        if (mContentView.equals(context.findViewById(android.R.id.content))) {
            flag = false;
        } else {
            flag = true;
        }
    }

    private KeyboardPatch(Activity context) {
        this(context, context.findViewById(android.R.id.content));
    }

    /**
     * 补丁方法之一：根据键盘高度调整内容布局的底部内边距，使底部交互按钮随系统键盘的弹起向上移动。
     */
    public static KeyboardPatch patch(Activity context) {
        return new KeyboardPatch(context);
    }

    /**
     * 补丁重载方法之一：传入外部拥有键盘弹出动作的的布局根布局
     */
    public static KeyboardPatch patch(Activity context, View contentView) {
        return new KeyboardPatch(context, contentView);
    }

    public void enable() {
        mActivity.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Below KitKat no listener is attached, and only the soft input mode changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDecorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    public void disable() {
        mActivity.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDecorView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }
}
