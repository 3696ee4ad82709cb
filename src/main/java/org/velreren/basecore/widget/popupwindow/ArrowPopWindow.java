/*
 * Shows a caller's content view in a popup between up and down arrow views, placed against an
 * anchor view. setContentView wraps the content in an inflated layout and keeps the arrow views,
 * so it has to run before showAtAnchor and before the arrow drawable setters can reach those
 * views. showAtAnchor measures the wrapper and opens above the anchor when the anchor's bottom
 * comes near the screen bottom, otherwise below it. It then shows the matching arrow, content
 * background and animation. While the popup is shown, the host Activity's window alpha is set to
 * bgAlpha, and dismiss puts it back to 1.
 */
package org.velreren.basecore.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;

import org.velreren.widget.R;

public class ArrowPopWindow extends PopupWindow{
    Context mContext;
    View contentView;
    int arrowUpResId;
    int arrowDownResId;
    View  arrowDown,arrowUp;
    /**
     * Measured width and height of the whole wrapper. The array is reused on each show.
     */
    int[] contentDimension = new int[2];
    /**
     * Window alpha applied to the host Activity while the popup is shown; 1.0 leaves it unchanged.
     */
    float bgAlpha =1.0f;
    /**
     * Animation style resource ids for each direction. A value of 0 or less makes showAtAnchor use
     * the built-in default style.
     */
    int aniUp;
    int aniDown;
    /**
     * Extra pixels added to the 49dp bottom band used when deciding whether to open upward.
     */
    int marginBottomNavi =0;

    public ArrowPopWindow(Context context){
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext =context;
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets touches outside the popup and the back key dismiss it on
        // older Android versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void setContentView(View contentView) {
        if (mContext!=null){
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.arrow_popup_window_new, null, false);
            // Content with no layout params gets WRAP_CONTENT LinearLayout params, so it sizes to
            // itself inside the wrapper.
            if (contentView.getLayoutParams()==null){
                contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The raw content is kept because updateArrow sets its background on it, not on the
            // wrapper.
            this.contentView = contentView;
            // Inserted at child index 1, after the first child of the inflated layout.
            layout.addView(contentView,1);
            arrowUp = layout.findViewById(R.id.pop_arrow_up);
            arrowDown = layout.findViewById(R.id.pop_arrow_down);
            super.setContentView(layout);
        } else {
            super.setContentView(contentView);
        }
    }


    public void showAtAnchor(View  parent){
        // A second call while the popup is shown returns early, so dimming and placement are not
        // applied again.
        if (isShowing()) return;
        if (mContext!=null&&mContext instanceof Activity){
            changeWindowBackground((Activity) mContext,bgAlpha);
        }
        // The popup has not been laid out yet, so the wrapper is measured against the screen size
        // to learn its height before placing it.
        measureContent(getContentView(), contentDimension);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        // Example: screen height 1920 px, density 3, margin 0, so the threshold is 1920 - 147 =
        // 1773. An anchor at y=1700 with height 100 ends at 1800, which is past 1773, so the popup
        // opens upward.
        boolean shouldUp = location[1] + parent.getHeight() > screenHeight - dp2px(49) - marginBottomNavi;
        updateArrow(shouldUp);
        int y ;
        if (shouldUp){
            // Puts the popup's bottom edge on the anchor's top edge.
            y = location[1] - contentDimension[1];
            if (aniUp>0){
                setAnimationStyle(aniUp);}else {
                setAnimationStyle(R.style.feed_video_icon_more_up_anim);
            }
        } else {
            y = location[1] + parent.getHeight();
            if (aniDown>0){
                setAnimationStyle(aniDown);}else {
                setAnimationStyle(R.style.feed_video_icon_more_anim);
            }
        }
        // Lines the popup's right edge up with the anchor's right edge. For example, anchor x=900,
        // width 100, popup width 400 gives x=600.
        int x = location[0] - contentDimension[0] + parent.getWidth();
        showAtLocation(parent, Gravity.TOP | Gravity.LEFT, x, y);
        VdsAgent.showAtLocation((PopupWindow) this, parent, Gravity.TOP | Gravity.LEFT, x, y);
    }

    private void updateArrow(boolean shouldShowUp) {
        Drawable arrow =null;
        if (shouldShowUp){
            arrowDown.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the arrow's space, so the wrapper height matches
            // the value measured before showing.
            arrowUp.setVisibility(View.INVISIBLE);
            arrow = mContext.getResources().getDrawable(R.drawable.shape_dislike_pop_down_bg);
        }else {
            arrowDown.setVisibility(View.INVISIBLE);
            arrowUp.setVisibility(View.VISIBLE);
            arrow = mContext.getResources().getDrawable(R.drawable.shape_dislike_pop_bg);
        }
        if (arrow!=null)
            contentView.setBackgroundDrawable(arrow);
    }


    @Override
    public void dismiss() {
        if (mContext!=null&&mContext instanceof Activity){
            // Always restores full opacity, whatever bgAlpha was.
            changeWindowBackground((Activity) mContext,1);
        }
        super.dismiss();
    }

    private void measureContent(View contentView, int[] measureResult) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        measureResult[0] = contentView.getMeasuredWidth();
        measureResult[1] = contentView.getMeasuredHeight();
    }

    public ArrowPopWindow setArrowUpDrawable(int resId){
        arrowUpResId = resId;
        // Reaches the view only when setContentView has already found the arrow views.
        if (arrowUp!=null)
        arrowUp.setBackgroundResource(arrowUpResId);
        return this;
    }

    public void setMarginBottomNavi(int marginBottomNavi) {
        this.marginBottomNavi = marginBottomNavi;
    }

    public ArrowPopWindow setArrowDownDrawable(int resId){
        arrowDownResId = resId;
        if (arrowDown!=null)
        arrowDown.setBackgroundResource(resId);
        return this;
    }

    public ArrowPopWindow setAnimatinUpStyle(int aniUp) {
        this.aniUp = aniUp;
        return this;
    }

    public ArrowPopWindow setAnimatinDownStyle(int aniDown) {
        this.aniDown = aniDown;
        return this;
    }

    public void setBgAlpha(float bgAlpha){
        this.bgAlpha =bgAlpha;
    }


    public void changeWindowBackground(Activity activity,float bgAlpha) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.alpha = bgAlpha;
        // FLAG_DIM_BEHIND is added each time and never cleared; only the alpha changes between
        // show and dismiss.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(attrs);
    }
    protected int dp2px(int dimension) {
        // The cast truncates toward zero, so 49dp at density 2.75 gives 134 rather than 134.75.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dimension, mContext.getResources().getDisplayMetrics());
    }

}
