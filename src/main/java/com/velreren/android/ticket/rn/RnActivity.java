/*
 * React Native host activity that also lets the page pick a gallery photo through the TakePhoto
 * library and sends the compressed file path back to the RN side. The TakePhoto instance is
 * created lazily and has to receive the activity's onCreate, onSaveInstanceState and
 * onActivityResult calls. When a permission check answers WAIT, invoke keeps the pending
 * InvokeParam so onRequestPermissionsResult can resume it. A successful pick ends in takeSuccess,
 * which forwards the path through RnLauncher.
 */
package com.velreren.android.ticket.rn;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

import com.velreren.android.ticket.log.TicketLogger;

import java.util.ArrayList;

public class RnActivity extends TkRnBaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getTakePhoto creates the instance on this first call, so every later lifecycle call
        // reaches the same object.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto reads the gallery results it started, and the base class still receives every
        // result afterwards.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将权限申请结果交给TakePhoto处理
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // invokeParam is the call that invoke stored on WAIT, so a granted permission lets that
        // deferred pick continue.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void handleEvent(String uniqueId, ReadableMap readableMap, Promise promise) {
        TicketLogger.logTagged("handleEvent", "handleEvent");
    }

    @Override
    public void takeSuccess(TResult result) {
        ArrayList<TImage> images = result.getImages();
        // Only the first image is read, and its compressed path is used, matching the compression
        // that pickFromGallery enables before each pick.
        TImage i = (images.get(0));
        String path = i.getCompressPath();
        TicketLogger.logTagged("takephoto", path);
        RnLauncher.getInstance().sendFeedbackUrl(path);
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only WAIT is remembered; other answers return directly and leave any earlier stored call
        // in place.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }

        return type;
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The implementation is wrapped in a proxy bound to this InvokeListener, so its calls
            // go through invoke for the permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 从相册获取
     */
    public void pickFromGallery() {
        // Compression and options are applied again before every pick, then the gallery opens.
        TakePhoto takePhoto = getTakePhoto();
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        takePhoto.onPickFromGallery();
    }

    /**
     * 设置默认的拍照选项
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        takePhoto.setTakePhotoOptions(builder.create());

    }

    /**
     * 压缩参数
     */
    private void configCompress(TakePhoto takePhoto) {
        CompressConfig config;
        // The limits are 100 * 1024 = 102400 bytes and a pixel limit of 800, with enableReserveRaw
        // set so the raw file is kept as well.
        config = new CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .setMaxPixel(800)
                .enableReserveRaw(true)
                .create();
        takePhoto.onEnableCompress(config, true);
    }


}
