/*
 * Shows a looping frame animation built from drawable resources looked up by name. Callers set the
 * frame names and the cycle length, then call maybeUpdateView to build an AnimationDrawable and
 * install it as the image. startPlay, stopPlay and isRunning act only when the current drawable is
 * such an animation. stopPlay installs a freshly built animation, so a later start begins again at
 * the first frame.
 */
package com.velreren.qyreact.view.gif;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ReactGifView extends ImageView {

    /**
     * Total length of one animation cycle in milliseconds, split evenly among the frames.
     */
    private int mAnimationDuration = 1000;
    private String[] mFrameNames;
    /**
     * Base context of the wrapper passed in; its package name is used when frame names are looked
     * up.
     */
    private Context mBase;

    public ReactGifView(Context context) {
        super(context);
        mBase = ((ContextWrapper)context).getBaseContext();
    }

    public ReactGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBase = ((ContextWrapper)context).getBaseContext();
    }

    /**
     * Set frame name array to add frames
     *
     * @param frameNames frame name array
     */
    public void setFrameNameArray(String[] frameNames) {
        mFrameNames = frameNames;
    }

    /**
     * Takes seconds and stores milliseconds, e.g. 1.5 becomes 1500; zero or negative values keep
     * the previous length. Only animations built afterwards use the new length.
     */
    public void setAnimationDuration(float duration) {
        if (duration > 0f) {
            mAnimationDuration = (int) (duration * 1000);
        }
    }

    public void maybeUpdateView() {
        AnimationDrawable animationDrawable = generateAnimationDrawable();
        // When no name resolves to a drawable, the current image stays in place instead of being
        // replaced by an empty animation.
        if (animationDrawable.getNumberOfFrames() > 0) {
            setImageDrawable(animationDrawable);
        }
    }

    /**
     * Construct AnimationDrawable
     *
     * @return AnimationDrawable
     */
    private AnimationDrawable generateAnimationDrawable() {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.setOneShot(false);

        List<Drawable> frameList = new ArrayList<>();
        if (mFrameNames != null && mFrameNames.length > 0) {
            for (String name : mFrameNames) {
                if (!TextUtils.isEmpty(name)) {
                    Drawable frame = loadImageFromDrawable((name));
                    if (frame != null) {
                        frameList.add(frame);
                    }
                }
            }
        }

        if (!frameList.isEmpty()) {
            for (Drawable frame : frameList) {
                // Integer division splits the cycle, e.g. 1000 ms over 3 frames gives 333 ms each,
                // so one cycle lasts 999 ms.
                animationDrawable.addFrame(frame, mAnimationDuration / frameList.size());
            }
        }

        return animationDrawable;
    }


    /**
     * Start to play
     */
    public void startPlay() {
        if (getDrawable() != null && getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable)getDrawable()).start();
        }
    }

    /**
     * Stop to play
     */
    public void stopPlay() {
        if (getDrawable() != null && getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable)getDrawable()).stop();
            setImageDrawable(null);
            // The stopped animation is dropped and rebuilt from the current names, so the view
            // shows its first frame again.
            maybeUpdateView();
        }
    }

    /**
     * Whether animation is playing
     *
     * @return boolean
     */
    public boolean isRunning() {
        return getDrawable() != null && getDrawable() instanceof AnimationDrawable ? ((AnimationDrawable)getDrawable())
                .isRunning() : false;
    }

    private Drawable loadImageFromDrawable(String img) {
        int resID = mBase.getResources().getIdentifier(img, "drawable",
                mBase.getPackageName());
        // getIdentifier returns 0 for an unknown name, which yields null, and the caller then
        // skips that frame.
        if (resID > 0) {
            return getResources().getDrawable(resID);
        }
        return null;
    }
}
