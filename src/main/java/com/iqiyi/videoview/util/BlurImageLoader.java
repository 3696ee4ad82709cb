/*
 * Loads an image URL into a Fresco drawee view through a postprocessor that box-blurs it for a
 * given number of iterations and radius.
 */
package com.iqiyi.videoview.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * fresco图片高斯模糊加载
 *
 */
public class BlurImageLoader {

    /**
     * A null or empty url leaves the view's current image alone. The old controller is passed so
     * Fresco can reuse it, and any exception, such as a parse failure or a null view, is printed
     * and swallowed.
     */
    public static void loadBlurredImage(SimpleDraweeView draweeView, String url, final int iterations, final int blurRadius) {
        try {
            if (!TextUtils.isEmpty(url)) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, blurRadius))
                        .build();
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setOldController(draweeView.getController())
                        .setImageRequest(request)
                        .build();
                draweeView.setController(draweeController);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
