/*
 * Both setImageURI forms go through one Fresco controller builder that wraps the caller's
 * listener. When the final image is set, an animatable goes to the view's context if that context
 * implements IAnimatable, and then the caller's listener is told. On failure only the caller's
 * listener hears of it.
 */
package org.velreren.android.video.ui.account.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * The account screens' network image (avatars, QR and image codes). An animated image is handed
 * to the screen (IAnimatable) so that it runs only while the screen shows.
 */
public class PDraweeView extends SimpleDraweeView {

    /**
     * Implemented by the context the view was created with, which collects the animations this
     * view hands over.
     */
    public interface IAnimatable {
        void collectAnimatables(Animatable animatable);
    }

    public PDraweeView(Context context) {
        super(context);
    }

    public PDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(Uri uri) {
        // Routes the plain call through the listener form with no listener, so every load gets the
        // animatable handling.
        setImageURI(uri, null);
    }

    /**
     * Loads the image; the listener hears its outcome.
     */
    @SuppressWarnings("unchecked")
    public void setImageURI(Uri uri, final ControllerListener listener) {
        // Passing the old controller lets Fresco reuse it for the new URI instead of building a
        // fresh one each time.
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // Collection needs both an animated image and an IAnimatable context; a
                        // still image, or any other context, collects nothing.
                        if (animatable != null && getContext() instanceof IAnimatable) {
                            ((IAnimatable) getContext()).collectAnimatables(animatable);
                        }
                        // The caller hears of the result only after the animatable has been
                        // collected.
                        if (listener != null) {
                            listener.onFinalImageSet(id, imageInfo, animatable);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // Failures reach only the caller's listener; nothing is collected.
                        if (listener != null) {
                            listener.onFailure(id, throwable);
                        }
                    }
                })
                .build());
    }
}
