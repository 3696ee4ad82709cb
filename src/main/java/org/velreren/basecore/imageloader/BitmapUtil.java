/*
 * Decodes image bytes into a Bitmap scaled down to about screen size, and draws circular or
 * rounded-corner copies of a bitmap. Decoding runs in two passes: a bounds-only decode reads the
 * image size, computeSampleSize turns that and the screen size into an inSampleSize, and a second
 * decode produces the downsampled bitmap. Stream input is first read fully into a byte array.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    private static final int BITMAP_BUFFER_SIZE = 16 * 1024;

    public static Bitmap decodeBitmap(Context context, InputStream in) {
        // The whole stream is buffered in memory. On a read error the array is empty, never null.
        byte[] data = toByteArray(in);
        return decodeBitmap(context, data);
    }

    public static Bitmap decodeBitmap(Context context, byte[] data) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        opt.inJustDecodeBounds = true;
        Bitmap result = null;

        try {
            BitmapFactory.decodeByteArray(data, 0, data.length, opt);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int outWidth = dm.widthPixels;
            int outHeight = dm.heightPixels;
            int densityDpi = dm.densityDpi;

            // The screen area caps the pixel count and the screen's longer side caps the size. For
            // a 1080x1920 screen these are 2,073,600 pixels and 1920.
            int maxNumOfPixels = outWidth * outHeight;
            int maxLargerSize = outWidth > outHeight ? outWidth : outHeight;
            int sampleSize = computeSampleSize(opt, maxLargerSize, maxNumOfPixels);

            opt.inTargetDensity = densityDpi;
            opt.inSampleSize = sampleSize;
            opt.inJustDecodeBounds = false;
            opt.inDither = true;

            opt.inPurgeable = true;
            opt.inInputShareable = true;

            result = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
        } catch (OutOfMemoryError err) {
            // An out-of-memory decode asks the collector to run and leaves the result null, so
            // callers must handle null.
            System.gc();
        }

        return result;
	}
	
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
	    int width = bitmap.getWidth();      
        int height = bitmap.getHeight();      
        // Trace: a 300x200 bitmap gives size 200 and radius 100. The shader is shifted left by 50,
        // so the centred square is the part drawn as the circle.
        int size = Math.min(width, height);
        int roundPx = size / 2;
      
        Bitmap output = Bitmap.createBitmap(size, size,      
                Bitmap.Config.ARGB_8888);    
        output.setHasAlpha(true);

        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);  
        //切割原图片，取中间的正方形
        Matrix m = new Matrix();  
        if (width > height) {  
            m.setTranslate(-((width - size) / 2), 0);  
        } else {  
            m.setTranslate(0, -((height - size) / 2));  
        }  
        bitmapShader.setLocalMatrix(m);  
        Paint paint = new Paint();  
        paint.setAntiAlias(true);  
        paint.setShader(bitmapShader);  

        Canvas canvas = new Canvas(output);      
        // Clears to transparent first, so pixels outside the circle stay fully transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);  
        // Detaches the output bitmap from the canvas before it is returned.
        canvas.setBitmap(null);
        return output;     
	}
	
	public static Bitmap toRoundRectBitmap(Bitmap bitmap, int radius) {
		int width = bitmap.getWidth();      
        int height = bitmap.getHeight();      
        int roundPx = radius;  
              
        Bitmap output = Bitmap.createBitmap(width, height,      
                Bitmap.Config.ARGB_8888);      
        output.setHasAlpha(true);

        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();  
        paint.setAntiAlias(true);  
        paint.setShader(bitmapShader);  
        
        // The rectangle covers the whole output, so only the corners are rounded, by radius
        // pixels, and nothing is cropped.
        RectF rect = new RectF(0, 0, output.getWidth(), output.getHeight());

        Canvas canvas = new Canvas(output);      
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawRoundRect(rect, roundPx, roundPx, paint);
        canvas.setBitmap(null);
        return output;     
	}
	
	private static byte[] toByteArray(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] byteArray = null;
        try {
            int read = 0;
            byte[] buffer = new byte[4096];
            while (-1 != (read = in.read(buffer)) ) {
                out.write(buffer, 0, read);
            }
            out.flush();
            byteArray = out.toByteArray();
        } catch (IOException e) {
            ILog.e("BitmapUtil", e);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
            }
        }

        // A failure before the copy leaves null, which is replaced by an empty array so
        // decodeBitmap always gets an array.
        if (byteArray == null) {
            byteArray = new byte[]{};
        }

        return byteArray;
    }

    public static int computeSampleSize(BitmapFactory.Options options, int maxLargerSize, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, maxLargerSize, maxNumOfPixels);
        int roundedSize;
        // Small factors round up to a power of two (3 becomes 4, 5 becomes 8). Larger ones round
        // up to a multiple of 8 (10 and 14 both become 16).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int computeInitialSampleSize(BitmapFactory.Options options, int maxLargerSize, int maxNumOfPixels) {
        double width = options.outWidth;
        double height = options.outHeight;
        // A value of -1 turns off that limit. The lower bound is the smallest factor that brings
        // the area within maxNumOfPixels. The upper bound is how many times maxLargerSize fits
        // into the shorter side.
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(width * height / maxNumOfPixels));
        int upperBound = (maxLargerSize == -1) ? 128 :
                (int) Math.min(Math.floor(width / maxLargerSize), Math.floor(height / maxLargerSize));

        // When both limits are given, the larger bound wins. Example: a 4000x3000 image on a
        // 1080x1920 screen gives a lower bound of ceil(sqrt(12,000,000/2,073,600)) = 3 and an
        // upper bound of min(2, 1) = 1. So 3 is returned, computeSampleSize rounds it to 4, and
        // the image decodes at about 1000x750.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        // With both limits off, the bounds are 1 and 128 and the factor is 1. With only the pixel
        // limit set, the upper bound is 128, so the lower bound is returned either way.
        if ((maxNumOfPixels == -1) && (maxLargerSize == -1)) {
            return 1;
        } else if (maxLargerSize == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}
