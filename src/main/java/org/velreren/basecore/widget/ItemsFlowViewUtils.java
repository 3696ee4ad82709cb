/*
 * Static helpers that add an ItemsFlowView to a ViewGroup once its bitmap has loaded, remove it
 * again, scale bitmaps, and remember the keys of finished animations. The ItemsFlowView reports
 * its key through complete from its draw thread, and addItemFlowToViewGroup refuses keys already
 * listed.
 */
package org.velreren.basecore.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;

public class ItemsFlowViewUtils {
    /**
     * Process-wide and synchronized, because complete runs on the draw thread while contains is
     * read elsewhere; entries are never removed here.
     */
    private static List<String> completedList = Collections.synchronizedList(new ArrayList<String>());

    public static void complete(String key) {
        completedList.add(key);
    }

    /**
     * 按比例缩放Bitmap
     *
     * @param radio 缩放比例
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float radio) {
        // Example: a 200x100 bitmap at 0.8 becomes 160x80. If scaling fails, debug builds throw,
        // and other builds return the original bitmap.
        try {
            Matrix matrix = new Matrix();
            matrix.postScale(radio, radio);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Throwable t) {
            if (DebugLog.isDebug()) {
                throw new RuntimeException(t);
            }
        }
        return bitmap;
    }

    /**
     * Removes the last child only when it is an ItemsFlowView. For an empty layout, getChildAt(-1)
     * returns null and nothing happens. Off the main thread, the work is posted to the layout.
     */
    public static void removeItemFlowFromViewGroup(final ViewGroup layout) {
        if (layout != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                View last = layout.getChildAt(layout.getChildCount() - 1);
                if (last instanceof ItemsFlowView) {
                    layout.removeView(last);
                }
            } else {
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        View last = layout.getChildAt(layout.getChildCount() - 1);
                        if (last instanceof ItemsFlowView) {
                            layout.removeView(last);
                        }
                    }
                });
            }
        }
    }

    /**
     * @param itemUrl    Item图片路径
     * @param direction  移动方向 down_up:由下向上,其他:由上向下
     * @param scrollMode 移动速度：fast slow，其他为中速
     * @param count      循环次数
     */
    public static void addItemFlowToViewGroup(final String key, final ViewGroup layout, String itemUrl, final String direction, final String scrollMode, final String count) {
        // Adds only when the layout exists, its last child is not already an ItemsFlowView, and
        // the key has not completed. Load errors are ignored.
        if (layout != null &&
                (!(layout.getChildAt(layout.getChildCount() - 1) instanceof ItemsFlowView)) &&
                (!completedList.contains(key))) {
            ImageLoader.loadImage(layout.getContext(), itemUrl, new AbstractImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(int statusCode) {

                }

                @Override
                public void onSuccessResponse(Bitmap bitmap, String url) {

                    ItemsFlowView itemsFlowView = new ItemsFlowView(layout.getContext());

                    itemsFlowView.setKey(key);
                    itemsFlowView.setBitmapItem(bitmap);

                    // Only "down_up" selects UP; any other value keeps the default DOWN.
                    if ("down_up".equals(direction)) {
                        itemsFlowView.setDirection(ItemsFlowView.DIRECTION.UP);
                    }

                    itemsFlowView.setSpeed(scrollMode);
                    itemsFlowView.setShowTimes(StringUtils2.toInt(count));
                    // Attaching the view creates its surface, and the surface callbacks then start
                    // the animation.
                    layout.addView(itemsFlowView);
                }
            });
        }
    }
}
