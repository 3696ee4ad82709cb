/*
 * Picks the loader for an image request from the type of its view and from which loaders are
 * available. Loaders must be registered with setLoader before selectLoader or setPauseLoad is
 * used. Fresco counts as available only when the config enables it and a Fresco loader is set. The
 * Glide check always returns false, so no Glide branch is ever taken, and a request can get a null
 * loader if the legacy loader was never set.
 */
package org.velreren.basecore.imageloader;

import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用来选择一个合适的Loader进行加载；内部会根据View的类型，来匹配相应的图片库进行加载，因此不同的View决定了不同的下载调用；
 */

public final class ImageLoaderSelector {


    private AbstractImageLoader mFrescoLoader;

    private AbstractImageLoader mGlideLoader;    //Glide加载器

    private AbstractImageLoader mLegacyLoader;

    private ImageLoaderConfig mLoaderConfig;    //Loader配置属性

    private boolean mGlideExist = false;


    public ImageLoaderSelector(ImageLoaderConfig loaderConfig) {
        this.mLoaderConfig = loaderConfig;
        this.mGlideExist = isGlideExist();//Glide是否存在
    }

    /**
     * Glide是否存在，目前固定返回false
     */
    private static boolean isGlideExist() {
        return false;
    }

    /**
     * 设置指定的loader执行具体的加载操作
     *
     * @param type   根据选择器匹配结果，选择具体的加载器，目前包括fresco和glide加载器
     * @param loader 供选择器选择的加载器
     */
    public void setLoader(AbstractImageLoader.ImageLoaderType type, AbstractImageLoader loader) {
        // A later call for the same type replaces the earlier loader; a null type throws
        // NullPointerException from the enum switch.
        switch (type) {
            case LEGACY_LOADER:
                mLegacyLoader = loader;
                break;
            case FRESCO_LOADER:
                mFrescoLoader = loader;
                break;
            case GLIDE_LOADER:
                mGlideLoader = loader;
                break;
            default:
                break;
        }
    }

    /**
     * @param loadRequest request
     * @return 返回加载器对象
     */
    public AbstractImageLoader selectLoader(ImageRequest loadRequest) {
        // SimpleDraweeView is a subclass of ImageView, so it must be tested first. Because Glide
        // is never available, a SimpleDraweeView or plain ImageView gets Fresco when it is
        // available and the legacy loader otherwise, and so does a request with no view. Any other
        // view type throws.
        AbstractImageLoader mLoader;

        View view = loadRequest.getView();

        if (view != null) {//根据view进行选择；加载的时候需要使用view
            if (view instanceof SimpleDraweeView) {//如果使用的是Fresco加载
                if (frescoEnable()) {//如果Fresco加载器可用；
                    mLoader = mFrescoLoader;
                } else if (glideEnable(view)) {//如果Glide加载器可用；
                    mLoader = mGlideLoader;   //使用glide加载
                } else {//都不可用就用自己的；
                    mLoader = mLegacyLoader;
                }
            } else if (view instanceof ImageView) {//使用的是Iamgeview加载
                if (glideEnable(view)) {
                    mLoader = mGlideLoader;
                } else if (frescoEnable()) {
                    mLoader = mFrescoLoader;
                } else {//使用自己的；
                    mLoader = mLegacyLoader;
                }
            } else {//如果view不是simplefraweeView，也不是Iamgeview
                if (glideEnable(view)) {
                    mLoader = mGlideLoader;
                } else {
                    throw new IllegalStateException("unsupported view type=" + view.getClass().getName());
                }
            }
        } else {
            if (glideEnable(null)) {//Glide可用的话就用Glide
                mLoader = mGlideLoader;
            } else if (frescoEnable()) {
                mLoader = mFrescoLoader;
            } else {//否则就用自己的加载器
                mLoader = mLegacyLoader;
            }
        }

        return mLoader;
    }

    /**
     * Requires the legacy loader to be set, or this throws; Fresco is paused or resumed only when
     * it counts as available.
     */
    public void setPauseLoad(boolean isOpen) {
        mLegacyLoader.setPauseNetwork(isOpen);
        if (frescoEnable()) {//设置Fresco
            mFrescoLoader.setPauseNetwork(isOpen);
        }
        if (glideEnable(null)) {//设置glide
            mGlideLoader.setPauseNetwork(isOpen);
        }
    }


    /**
     * 判断Fresco加载器可用性
     * Fresco开关、并且实例化过
     */
    private boolean frescoEnable() {
        // Both checks are needed, because the switch may be on while no Fresco loader has been
        // registered, and selecting it then would hand back null.
        return mLoaderConfig.frescoEnable() && mFrescoLoader != null;
    }

    /**
     * 判断Glide加载器可用性，目前固定返回false
     */
    private boolean glideEnable(View view) {
        return false;
    }
}
