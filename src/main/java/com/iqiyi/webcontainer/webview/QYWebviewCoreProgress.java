/*
 * Draws a horizontal bar filled with a left-to-right gradient from startColor to endColor, as wide
 * as the view width times progress, a fraction from 0 to 1. Changes animate through a
 * ProgressAnimator that calls this view back; each update stores the new fraction and redraws, and
 * start, end and cancel go to the optional ProgressListener.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.iqiyi.webcontainer.utils.ProgressAnimator;

/**
 * WebView 进度条组件
 *
 */
public class QYWebviewCoreProgress extends View implements ProgressAnimator.Listener {
    /**
     * 动画开始、取消、结束事件通知
     *
     */
    public static interface ProgressListener{
        public void onStart();
        public void onCancel();
        public void onEnd();
    }

    /**
     * 渐变开始色
     */
    public int startColor = 0;
    /**
     * 渐变结束色
     */
    public int endColor = 0;
    /**
     * 当前进度
     */
    private float progress = 0.0f;
    /**
     * 绘图对象
     */
    private Paint paint = null;
    /**
     * 进度动画辅助对象
     */
    private ProgressAnimator progressAnimator = null;
    /**
     * 进度动画监听器
     */
    private ProgressListener animationListener = null;

    public QYWebviewCoreProgress(Context context) {
        super(context);
        paint = new Paint();
        progressAnimator = new ProgressAnimator(this);
    }

    /**
     * 停止当前进度动画
     */
    public void stopAnimation(){
        if( null != progressAnimator){
            progressAnimator.cancel();
        }
    }

    /**
     * 设置进度
     * @param progress 进度
     */
    public void setProgress(float progress){
        // Cancels any running animation first, so a later animator update cannot overwrite the
        // value set here.
        this.stopAnimation();
        this.progress = progress;
        this.invalidate();
    }

    /**
     * 动画显示进度
     * @param progress 结束的进度
     * @param duration 动画时长
     * @param listener 动画监听器
     */
    public void animateProgress(float progress, int duration, ProgressListener listener){
        // The animation starts from the current fraction. The listener is replaced on every call,
        // and passing null means no events are delivered.
        progressAnimator.start(this.progress, progress, duration);
        animationListener = listener;
    }

    @Override
    public void draw(Canvas canvas){
        super.draw(canvas);
        float height = this.getHeight();
        // The progress value is a fraction: 0.6 on a 1080 px wide view draws 648 px. A new
        // gradient is built to match this width on every draw.
        float width = this.getWidth() * progress;
        //绘制渐变色条
        LinearGradient linear = new LinearGradient(0, 0, width, height, new int[] { startColor, endColor }, null, Shader.TileMode.CLAMP);
        paint.setShader(linear);
        canvas.drawRect(0, 0, width, height, paint);
    }


    @Override
    public void onAnimationStart() {
        if( null != animationListener ){
            animationListener.onStart();
        }
    }

    @Override
    public void onAnimationUpdate(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    @Override
    public void onAnimationEnd() {
        if(null != animationListener){
            animationListener.onEnd();
        }
    }

    @Override
    public void onAnimationCancel() {
        if (null != animationListener) {
            animationListener.onCancel();
        }
    }
}
