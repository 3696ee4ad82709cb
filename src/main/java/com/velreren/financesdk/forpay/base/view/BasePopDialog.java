/*
 * Animates a pop-up view sliding in and out from the bottom over a backdrop view. showPop slides
 * the pop view up into place over 500 ms. After a 500 ms delay it tints the backdrop with a
 * translucent colour and fades that tint in. hidePop slides the pop view down by its own height
 * and clears the backdrop at once. Neither method changes the visibility of either view.
 */
package com.velreren.financesdk.forpay.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.ResourceIds;

public class BasePopDialog extends LinearLayout {

    public BasePopDialog(Context context) {
        super(context);
    }

    public BasePopDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BasePopDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Either view may be null, and that part of the effect is then skipped.
     */
    public void showPop(final View backgroundView, View popView){
        // Y runs from 1.0 to 0.0 relative to the view itself. The view starts one of its own
        // heights below its laid-out place and ends there, with X unchanged.
        TranslateAnimation translateAnimation=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0F,Animation.RELATIVE_TO_SELF,
                0.0F,Animation.RELATIVE_TO_SELF,1.0F,Animation.RELATIVE_TO_SELF,
                0.0F);
        translateAnimation.setDuration(500);
        if(popView != null){
            popView.startAnimation(translateAnimation);
        }
        if(backgroundView!=null){
            // The 500 ms delay equals the slide duration, so the backdrop darkens only after the
            // pop view has arrived.
            backgroundView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(backgroundView != null){
                        backgroundView.setBackgroundColor(getResources().getColor(ResourceIds.ColorRes.p_color_7F000000));
                        AlphaAnimation animation = new AlphaAnimation(0,1f);
                        animation.setDuration(500);
                        backgroundView.startAnimation(animation);
                    }

                }
            },500);
        }

    }

    public void hidePop(final View backgroundView, View popView){
        // Y runs from 0.0 to 1.0 relative to the view itself, moving it from its place to one of
        // its own heights lower.
        TranslateAnimation translateAnimation=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0F,Animation.RELATIVE_TO_SELF,
                0.0F,Animation.RELATIVE_TO_SELF,0.0F,Animation.RELATIVE_TO_SELF,
                1.0F);
        translateAnimation.setDuration(500);
        if(popView != null){
            popView.startAnimation(translateAnimation);
        }

        if(backgroundView != null){
            // The backdrop is cleared at once rather than faded, while the pop view is still
            // sliding out.
            backgroundView.setBackgroundColor(Color.TRANSPARENT);

        }
    }
}
