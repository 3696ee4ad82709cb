/*
 * Builds and shows a dialog that floats a caller-supplied view at one edge of the screen without
 * dimming or blocking the page beneath. The Builder collects context, gravity, margins, height,
 * cancelability and view. build() hands them to the private constructor, which sets up the window,
 * and then shows the dialog. Every setter must therefore run before build().
 */
package com.velreren.android.ticket.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.android.ticket.res.AppResources;

/**
 * A floating button window at the page's edge that leads back to the app that opened this one.
 * It leaves the page usable under it; build() shows it.
 */
public class BackToAppDialog extends Dialog {

    public static class Builder {
        private Context context;
        private int gravity;
        private int marginTop;
        private int marginBottom;
        private int height;
        private boolean cancelable;
        private View contentView;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** 0 places it at the top left. */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public Builder setMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * The dialog comes back already on screen, so the caller does not call show() again.
         */
        public BackToAppDialog build() {
            BackToAppDialog dialog = new BackToAppDialog(this);
            dialog.show();
            return dialog;
        }
    }

    private BackToAppDialog(Builder builder) {
        super(builder.context, AppResources.Style.Dialog_Fullscreen);
        setContentView(builder.contentView);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // A gravity of 0 counts as unset and falls back to start and top.
        window.setGravity(builder.gravity == 0 ? Gravity.START | Gravity.TOP : builder.gravity);
        // Without the dim the page behind keeps its normal brightness.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // touches outside the button go on to the page below
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        WindowManager.LayoutParams params = window.getAttributes();
        // The top margin becomes the window's y offset from its gravity edge.
        params.y = builder.marginTop;
        // The window's height is the builder height less both margins, floored at 0. For example,
        // height 1000 with top 100 and bottom 200 gives 700, and margins above the height give 0.
        // An unset builder height of 0 also gives 0.
        params.height = Math.max(0, builder.height - builder.marginTop - builder.marginBottom);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
