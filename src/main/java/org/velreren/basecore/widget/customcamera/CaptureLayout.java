/*
 * Camera control bar that switches between two button states: a capture state with the shutter
 * plus either an album thumbnail or an album placeholder, and a confirm state with cancel and
 * confirm buttons. Clicks are routed to the CaptureLisenter for shooting and to the TypeLisenter
 * for cancel, confirm and album actions. Cancel and confirm return the bar to the capture state.
 * The shutter click does not switch states itself, so the host must call showConfirmBtn after a
 * picture is taken.
 */
package org.velreren.basecore.widget.customcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.velreren.basecore.widget.customcamera.lisenter.CaptureLisenter;
import org.velreren.basecore.widget.customcamera.lisenter.TypeLisenter;
import org.velreren.widget.R;

public class CaptureLayout extends RelativeLayout implements View.OnClickListener {

    private ImageView btn_capture;

    private ImageView btn_cancel;
    private ImageView btn_confirm;
    private ImageView btn_album;

    private View view_album;

    /**
     * Set by setAlbumBitmap and never cleared; showCaptureBtn uses it to choose between the
     * thumbnail and the placeholder.
     */
    private boolean hasAlbum;

    private TypeLisenter typeLisenter;
    private CaptureLisenter captureLisenter;

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.camera_operate_layout, this);
        // initView must run before showCaptureBtn, which dereferences every view it looks up.
        initView();
        showCaptureBtn();
    }

    public void setTypeLisenter(TypeLisenter typeLisenter) {
        this.typeLisenter = typeLisenter;
    }

    public void setCaptureLisenter(CaptureLisenter captureLisenter) {
        this.captureLisenter = captureLisenter;
    }

    /**
     * The thumbnail is shown only while the shutter is visible, so a bitmap that arrives during
     * the confirm state stays hidden until showCaptureBtn runs; the placeholder is hidden either
     * way.
     */
    public void setAlbumBitmap(Bitmap bitmap) {
        hasAlbum = true;
        if (btn_album != null) {
            btn_album.setImageBitmap(bitmap);
            if (btn_capture.getVisibility() == View.VISIBLE) {
                btn_album.setVisibility(View.VISIBLE);
            }
        }
        if (view_album != null) {
            view_album.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // ViewGroups skip onDraw by default; this turns drawing back on for the layout.
        setWillNotDraw(false);
        btn_capture = findViewById(R.id.btn_capture);
        btn_capture.setOnClickListener(this);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        btn_album = (ImageView) findViewById(R.id.btn_album);
        btn_album.setOnClickListener(this);
        view_album = findViewById(R.id.view_album);
        view_album.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Only notifies the listener; the bar stays in the capture state until showConfirmBtn is
        // called.
        if (R.id.btn_capture == view.getId()) {
            if (captureLisenter != null) {
                captureLisenter.takePictures();
            }
        } else if (R.id.btn_cancel == view.getId()) {
            if (typeLisenter != null) {
                typeLisenter.cancel();
            }
            // The listener runs before the reset, so it sees the bar still in the confirm state.
            showCaptureBtn();
        } else if (R.id.btn_confirm == view.getId()) {
            if (typeLisenter != null) {
                typeLisenter.confirm();
            }
            showCaptureBtn();
        } else if (R.id.btn_album == view.getId() || R.id.view_album == view.getId()) {
            if (typeLisenter != null) {
                typeLisenter.toAlbum();
            }
        }
    }

    private void showCaptureBtn() {
        btn_cancel.setVisibility(GONE);
        btn_confirm.setVisibility(GONE);
        btn_capture.setVisibility(VISIBLE);
        if (hasAlbum) {
            btn_album.setVisibility(View.VISIBLE);
            view_album.setVisibility(View.GONE);
        } else {
            btn_album.setVisibility(View.GONE);
            view_album.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All album views are hidden, so only cancel and confirm can be pressed.
     */
    public void showConfirmBtn() {
        btn_cancel.setVisibility(VISIBLE);
        btn_confirm.setVisibility(VISIBLE);
        btn_capture.setVisibility(GONE);
        btn_album.setVisibility(View.GONE);
        view_album.setVisibility(View.GONE);
    }

}
