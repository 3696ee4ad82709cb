/*
 * Plays a GIF raw resource with android.graphics.Movie, either looping continuously or, without
 * auto_play, showing the first frame under a loading bitmap until tapped and then playing once.
 * The attribute constructor decodes the resource twice, once as a Movie and once as a Bitmap only
 * to learn its pixel size. onMeasure and onDraw both size the frame from those numbers at half the
 * screen density. drawMovieFrame maps elapsed uptime to a frame time and reports when a full pass
 * has run, which ends a tap-started play.
 */
package com.iqiyi.pay.finance.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.pay.plus.view.pop.PopDisplayUtils;
import com.iqiyi.pay.finance.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

@SuppressLint("AppCompatCustomView")
public class PayGifImageView extends ImageView implements View.OnClickListener {
    private Movie movie;
    private long startTime;
    private int movieWidth, movieHeight;
    private boolean playRequested;
    private Bitmap placeholder;
    private Context context;

    private boolean autoPlay;


    /**
     * Leaves movie and context null, so the view draws as a plain ImageView.
     */
    public PayGifImageView(Context context) {
        super(context);
    }

    public PayGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PayGifImageView);
        autoPlay = a.getBoolean(R.styleable.PayGifImageView_auto_play, false);
        // Read after auto_play because resolveRawResourceId recycles the TypedArray.
        int _id = resolveRawResourceId(a, context, attrs);

        if (_id != 0) {
            InputStream movieStream = getResources().openRawResource(_id);
            movie = Movie.decodeStream(movieStream);
            closeQuietly(movieStream);
            // A resource that Movie cannot decode leaves movie null, and the view falls back to
            // ImageView drawing.
            if (movie != null) {
                InputStream bitmapStream = getResources().openRawResource(_id);
                Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream);
                closeQuietly(bitmapStream);
                movieWidth = bitmap.getWidth();
                movieHeight = bitmap.getHeight();
                bitmap.recycle();
                // The placeholder and click listener exist only without auto-play, the only path
                // on which onDraw uses the placeholder.
                if (!autoPlay) {
                    placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.p_w_loading);
                    setOnClickListener(this);
                }
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
        } else {
            if (autoPlay) {
                drawMovieFrame(canvas);
                invalidate();
            } else {
                if (playRequested) {
                    boolean complete = drawMovieFrame(canvas);
                    if (complete) {
                        playRequested = false;
                    }
                    invalidate();
                } else {
                    // Idle state: the frame at time 0 is drawn and the loading bitmap centred on
                    // it in the scaled canvas.
                    movie.setTime(0);
                    // Half the density: at density 3 the canvas scales by 1.5, matching
                    // onMeasure's size of half the pixel width given in dip.
                    float sc = context.getResources().getDisplayMetrics().density / 2f;
                    canvas.scale(sc, sc);
                    movie.draw(canvas, 0, 0);

                    // E.g. a 200x100 frame with a 40x40 placeholder puts it at (80, 30).
                    int w = (movieWidth - placeholder.getWidth()) / 2;
                    int h = (movieHeight - placeholder.getHeight()) / 2;
                    Paint p = null;
                    canvas.drawBitmap(placeholder, w, h, p);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the measured size whenever a movie loaded: a 200-pixel-wide GIF is measured as
        // 100 dip.
        if (movie != null)
            setMeasuredDimension(
                    PopDisplayUtils.dipToPx(context, movieWidth / 2),
                    PopDisplayUtils.dipToPx(context, movieHeight / 2));
    }

    private boolean drawMovieFrame(Canvas canvas) {
        final long curTime = SystemClock.uptimeMillis();
        if (startTime == 0)
            startTime = curTime;
        int duration = movie.duration();
        // A zero duration is treated as 1000 ms so the modulo below never divides by zero.
        if (duration == 0)
            duration = 1000;
        // E.g. duration 800 and 1000 ms elapsed give frame time 200; that same call also returns
        // true.
        int relTime = (int) ((curTime - startTime) % duration);
        movie.setTime(relTime);
        float sc = context.getResources().getDisplayMetrics().density / 2f;
        canvas.scale(sc, sc);
        movie.draw(canvas, 0, 0);
        // Resetting startTime makes the next call begin a new pass from frame 0.
        if ((curTime - startTime) >= duration) {
            startTime = 0;
            return true;
        }
        return false;
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 通过反射读取 TypedArray 内部 mValue 中的资源 id
    private int resolveRawResourceId(TypedArray a, Context context, AttributeSet attrs) {
        try {
            Field field = TypedArray.class.getDeclaredField("mValue");
            field.setAccessible(true);
            TypedValue val = (TypedValue) field.get(a);
            // Any reflection failure yields 0, which the constructor treats as no resource.
            return val.resourceId;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // The array is recycled here on every path, so the caller must finish reading it
            // first.
            if (a != null)
                a.recycle();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The view is its own listener, so this matches clicks on itself; invalidate starts the
        // onDraw loop that runs one pass and then returns to the idle frame.
        if (v.getId() == getId()) {
            playRequested = true;
            invalidate();
        }
    }

}
