/*
 * Gathers popup options as plain fields, then build() creates a configured ArrowPopWindow. build()
 * sets the content view before the arrow drawables, because the window's arrow views exist only
 * after setContentView. Options left at 0 are not passed on, so the window keeps its own defaults.
 * marginBottomNavi is passed only when it is positive.
 */
package org.velreren.basecore.widget.popupwindow;

import android.content.Context;
import android.view.View;

public class PopWindowBuilder {
    Context context;
    View contentView;
    View anchorView;
    boolean clickable=true;
    int layoutId =0;
    float bgAlpha =1.0f;
    int arrowUpResId =0;
    int arrowDownResId =0;
    int animationStyle =0;
    int aniUp=0;
    int aniDown=0;
    int marginBottomNavi = 0;

    /**
     * Private, so instances come only through the nested ArrowPopWindowBuilder, which as a nested
     * class may still call this constructor.
     */
    private PopWindowBuilder(){

    }
    public static ArrowPopWindowBuilder createArrowPopWindow(Context context){
        return new ArrowPopWindowBuilder(context);
    }

    public static class ArrowPopWindowBuilder extends PopWindowBuilder{
        public ArrowPopWindowBuilder(Context context){
            this.context =context;
        }

        public ArrowPopWindowBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public ArrowPopWindowBuilder setBgAlpha(float bgAlpha) {
            this.bgAlpha = bgAlpha;
            return this;
        }

        public ArrowPopWindowBuilder setOutsideTouchable(boolean clickable) {
            // Stored in the clickable field and passed to the window's setOutsideTouchable in
            // build().
            this.clickable = clickable;
            return this;
        }

        public ArrowPopWindowBuilder setArrowUpDrawable(int resId) {
            this.arrowUpResId = resId;
            return this;
        }

        public ArrowPopWindowBuilder setArrowDownDrawable(int resId) {
            this.arrowDownResId = resId;
            return this;
        }


        public ArrowPopWindowBuilder setAnimationStyle(int animationStyle) {
            // Applied to the window in build(). showAtAnchor then replaces it with a
            // direction-specific style on every show.
            this.animationStyle = animationStyle;
            return this;
        }

        public ArrowPopWindowBuilder setAnimatinUpStyle(int aniUp) {
            this.aniUp = aniUp;
            return this;
        }

        public ArrowPopWindowBuilder setAnimatinDownStyle(int aniDown) {
            this.aniDown = aniDown;
            return this;
        }

        public ArrowPopWindowBuilder setMarginBottomNavi(int marginBottomNavi){
            this.marginBottomNavi = marginBottomNavi;
            return this;
        }
        public ArrowPopWindow build(){
            ArrowPopWindow window = new ArrowPopWindow(context);
            window.setOutsideTouchable(clickable);
            window.setBgAlpha(bgAlpha);
            // Must come before the arrow drawable setters below, which only reach arrow views that
            // setContentView has created.
            window.setContentView(contentView);
            if (arrowDownResId!=0) window.setArrowDownDrawable(arrowDownResId);
            if (arrowUpResId!=0) window.setArrowUpDrawable(arrowUpResId);
            if (animationStyle!=0) window.setAnimationStyle(animationStyle);
            if (aniUp!=0) window.setAnimatinUpStyle(aniUp);
            if (aniDown!=0) window.setAnimatinDownStyle(aniDown);
            // Zero or negative margins are skipped, and the window's default of 0 is kept.
            if (marginBottomNavi>0) window.setMarginBottomNavi(marginBottomNavi);

            return window;
        }
    }
}
