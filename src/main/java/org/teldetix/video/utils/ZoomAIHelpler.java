/*
 * Decides whether a zoom-AI playback feature is active and shows a hint when it is turned on. The
 * feature counts as on only when a stored user switch, a second preference flag and the codec
 * runtime status all agree. A separate check tests the current player's codec type. The hint
 * method plays a one-time slide animation followed by a text tip, and then stores a flag so that
 * later calls show only a toast.
 */
package org.teldetix.video.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import org.teldetix.video.image.view.FrescoDraweeView;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.cloudres.CloudResPatchManager;

public class ZoomAIHelpler {

  private static final String FUSION_ZOOM_AI = "player_zoom_ai";
  private static final String ZOOM_AI_SWITCH = "zoom_ai_switch";

  public static boolean isSupportZoomAI(){
    // True only when the codec runtime status reports zoom_ai as exactly 1.
    return DLController.getInstance().getCodecRuntimeStatus().zoom_ai == 1;
  }

  public static boolean isFusionSwichZoomAIOpen(Context context){
    return SharedPreferencesFactory.get(context, FUSION_ZOOM_AI,false);
  }

  public static boolean isCodecSupportZoomAI(PlayerInfo playerInfo){
    if(playerInfo == null){
      return false;
    }
    // Codec types 0 and 5 qualify; any other type, or a null playerInfo, returns false.
    return playerInfo.getCodecType() == 5 || playerInfo.getCodecType() == 0;
  }

  public static void setZoomAIState(Context context, boolean enable){
    SharedPreferencesFactory.set(context,ZOOM_AI_SWITCH,enable,true);
  }

  public static boolean isCurrentZoomAIOpen(Context context){
    // All three conditions must hold, and because && short-circuits, the runtime status is queried
    // only when both preferences are true.
    return SharedPreferencesFactory.get(context,ZOOM_AI_SWITCH,false) && isFusionSwichZoomAIOpen(context) && isSupportZoomAI();
  }

  /**
   * Zoom-AI使用动画提示
   *
   * @param  forbiddenLayout parent view
   * @param messageResId tips string resource id
   *
   */
  public static void showZoomAIAnimation(ViewGroup forbiddenLayout, final int messageResId) {
    if (forbiddenLayout == null)
      return;
    // Defaults to true, so the first call after a fresh install takes the animation branch.
    boolean isFirstAppear = SharedPreferencesFactory.get(forbiddenLayout.getContext(), "key_zoom_ai_animation", true);
    if (isFirstAppear) {
      String imagePath = CloudResPatchManager.getInstance().getResFilePath("player_zoom_ai_animation.png");
      if (StringUtils.isEmpty(imagePath)) {
        // Returns without storing the flag, so the animation is tried again on the next call once
        // the image is available.
        return;
      }
      final FrescoDraweeView animationView = new FrescoDraweeView(forbiddenLayout.getContext());
      animationView.setImageURI(Uri.parse("file://" + imagePath));
      forbiddenLayout.addView(animationView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      final ViewGroup parentLayout = forbiddenLayout;
      // Animates translationX from 0 to the value dipToPx gives for the screen width, starting 800
      // ms after start() and running linearly for 2000 ms. This puts the text tip on screen about
      // 2.8 s after the call.
      ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(animationView, "translationX", new float[] { 0, ScreenUtils.dipToPx(ScreenUtils.getScreenWidth()) });
      objectAnimator.setDuration(2000);
      objectAnimator.setStartDelay(800);
      objectAnimator.setInterpolator(new LinearInterpolator());
      objectAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          if (parentLayout == null)
            return;
          // The image is removed before the tip is added. The tip sits 15 dp below the top,
          // centred horizontally, and renders the string resource as HTML.
          parentLayout.removeView(animationView);
          final TextView zoomAITextView = new TextView(parentLayout.getContext());
          zoomAITextView.setTextColor(Color.WHITE);
          zoomAITextView.setText(Html.fromHtml(parentLayout.getContext().getString(messageResId)));
          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          layoutParams.topMargin = ScreenUtils.dipToPx(15);
          layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
          layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
          parentLayout.addView(zoomAITextView, layoutParams);
          // The tip is removed 3000 ms after it is added, roughly 5.8 s after the animation
          // starts.
          parentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (parentLayout != null) {
                parentLayout.removeView(zoomAITextView);
              }
            }
          }, 3000);
        }
      });
      objectAnimator.start();
      // The flag is written right after start() rather than when the animation ends, so an
      // interrupted animation is not replayed.
      SharedPreferencesFactory.set(forbiddenLayout.getContext(), "key_zoom_ai_animation", false, true);
    }else{
      // Every call after the first successful one shows this toast instead of the animation.
      ToastUtils.defaultToast(forbiddenLayout.getContext(), forbiddenLayout.getContext().getString(R.string.player_tips_zoom_ai_open_now));
    }
  }

}
