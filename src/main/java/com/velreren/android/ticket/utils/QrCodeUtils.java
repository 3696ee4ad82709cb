/*
 * Turns text into a black-on-white QR code bitmap with ZXing. createQrCode encodes the text and
 * fills the pixels synchronously. loadQrCodeInto runs createQrCode in an AsyncTask's
 * doInBackground and sets the result on the ImageView in onPostExecute, which runs on the UI
 * thread. A null bitmap leaves the view unchanged.
 */
package com.velreren.android.ticket.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：生成二维码工具类
 */

public class QrCodeUtils {

    /**
     * The AsyncTask keeps hold of the ImageView until the task finishes; nothing here cancels it.
     */
    public static void loadQrCodeInto(final ImageView imageView, final String content, final int width, final int height) {

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return createQrCode(content, width, height);
            }

            @Override
            protected void onPostExecute(Object o) {
                if (imageView != null && o != null) {
                    imageView.setImageBitmap((Bitmap) o);
                }
            }
        }.execute();

    }

    public static Bitmap createQrCode(String content, int width, int height) {
        Bitmap qrBitmap = null;
        try {
            // Null or empty content, or a width or height of zero or less, gives null at once. A
            // WriterException from encoding also ends in null.
            if (content == null || "".equals(content) || width <= 0 || height <= 0) {
                return null;
            }
            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // Encodes as UTF-8 with error-correction level H, the highest QR level, and uses a
            // zero quiet-zone margin so the code reaches the bitmap edges.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别(纠错级别)
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 设置空白边距的宽度
            hints.put(EncodeHintType.MARGIN, 0);
            // 生成二维码矩阵信息
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row at index y * width + x. With width 200, the module at x
            // = 5, y = 2 lands at index 405. Both colours are fully opaque ARGB.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff; // 设置二维码背景颜色
                    }

                }
            }
            qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A stride of width matches the row-major layout of the pixels array.
            qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return qrBitmap;

    }
}
