/*
 * Carries a dlan request between modules as a ModuleBean whose action gets the dlan module tag
 * when it lacks a module code, plus an optional context, anchor views, bundle, callback, hash
 * code, data object and source details. Callers take a bean from obtain, fill it through the
 * setters and pass it to release, which clears it and keeps it in a shared pool for reuse. The
 * context and views are held weakly, so their getters return null once those objects are
 * collected.
 */
package org.velreren.video.dlanmodule;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pools;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * 投屏的exbean类
 */
public class DlanExBean extends ModuleBean
{
    public static final int POOL_SIZE = 5;
    /**
     * Thread-safe pool shared by every caller; it keeps at most POOL_SIZE idle beans, and acquire
     * returns null when it is empty.
     */
    private static final Pools.SynchronizedPool<DlanExBean> QIMO_EXBEAN_POOL = new Pools.SynchronizedPool<>(POOL_SIZE);
    private WeakReference<Context> mContext;
    private Map<String, WeakReference<View>> mAnchorViewMap;
    private Bundle mBundle;
    private IDlanCallBack mPlayDlabCallback;
    private int mHashCode;
    private Object mDataObject;
    private boolean isFromThirdParty = false;
    private String mMessageFromWhere = "";
    /**
     * Reached only from obtain, which has already tagged the action, so the check here leaves it
     * unchanged.
     */
    private DlanExBean(int action) {
        if (!checkHasModule(action)) {
            // 未带模块标识时补上投屏模块的标识
            action |= 0x4800000;
        }
        mAction = action;
    }

    public static DlanExBean obtain(int action) {

        // Example: action 0x05 masks to 0, so it becomes 0x4800005. A reused bean gets only its
        // action replaced, because reset has already cleared the other fields except mHashCode.
        if (!checkHasModule(action)) {
            action |= 0x4800000;
        }
        DlanExBean res = QIMO_EXBEAN_POOL.acquire();
        if (res != null) {
            res.mAction = action;
        } else {
            res = new DlanExBean(action);
        }
        return res;
    }

    public static void release(DlanExBean dlanExBean) {
        if (dlanExBean != null) {
            try {
                // The bean is cleared before pooling. The pool throws IllegalStateException for a
                // bean that is already in it, which is caught here. When five beans are already
                // idle, the bean is not kept.
                dlanExBean.reset();
                QIMO_EXBEAN_POOL.release(dlanExBean);
            } catch (IllegalStateException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Leaves mAction and mHashCode as they are. obtain overwrites mAction on reuse, while
     * mHashCode keeps its old value until it is set again.
     */
    public void reset() {
        mContext = null;
        mAnchorViewMap = null;
        mBundle = null;
        mPlayDlabCallback = null;
        mDataObject = null;
        isFromThirdParty = false;
        mMessageFromWhere = "";
    }

    public void setContext(Context context) {
        if (context != null) {
            mContext = new WeakReference<>(context);
        }
    }

    public Context getContext() {
        return mContext != null ? mContext.get() : null;
    }

    /**
     * The map is created on the first call even if the pair is then rejected. An empty id or a
     * null view is ignored, and a repeated id replaces the earlier view.
     */
    public void addAnchorView(String id, View view) {
        if (mAnchorViewMap == null) {
            mAnchorViewMap = new HashMap<>();
        }
        if (!TextUtils.isEmpty(id) && view != null) {
            WeakReference<View> viewWeakReference = new WeakReference<>(view);
            mAnchorViewMap.put(id, viewWeakReference);
        }
    }

    public View getAnChorView(String id) {
        if (!TextUtils.isEmpty(id) && mAnchorViewMap != null) {
            WeakReference<View> viewWeakReference = mAnchorViewMap.get(id);
            if (viewWeakReference != null) {
                return viewWeakReference.get();
            }
        }
        return null;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /**
     * The mask keeps the top ten bits. Because the result is a signed int, an action with bit 31
     * set gives a negative value and counts as having no module code.
     */
    private static boolean checkHasModule(int action) {
        int cModuleCode = action & 0XFFC00000;
        return cModuleCode > 0;
    }

    /**
     * 进入投屏播放后的回调监听
     */
    public void setmPlayDlabCallback(IDlanCallBack dlanCallBack) {
        this.mPlayDlabCallback = dlanCallBack;
    }

    public IDlanCallBack getmPlayDlabCallback() {
        return this.mPlayDlabCallback;
    }

    public void setmHashCode(int mHashCode) {
        this.mHashCode = mHashCode;
    }

    public int getmHashCode() {
        return this.mHashCode;
    }

    public void setDataObject(Object mDataObject) {
        this.mDataObject = mDataObject;
    }

    public Object getmDataObject() {
        return this.mDataObject;
    }

    public boolean isFromThirdParty() {
        return isFromThirdParty;
    }

    public void setFromThirdParty(boolean fromThirdParty) {
        isFromThirdParty = fromThirdParty;
    }

    public void setMessageFromWhere(String messageFromWhere) {
        this.mMessageFromWhere = messageFromWhere;
    }

    public String getMessageFromWhere() {
        return mMessageFromWhere;
    }
}
