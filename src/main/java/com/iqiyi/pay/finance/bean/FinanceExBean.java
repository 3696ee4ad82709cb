/*
 * Carries finance-module request data on top of ModuleBean: an action code, string fields such as
 * url, partner and platform, and an optional Context. Instances come from a synchronized pool of
 * up to five. obtain sets the action and clears the fields, and release clears them and returns
 * the bean to the pool. The bean is Parcelable, writing the base fields first and then seven
 * strings; context is never parceled.
 */
package com.iqiyi.pay.finance.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pools;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.video.module.icommunication.ModuleBean;

public class FinanceExBean extends ModuleBean implements Parcelable {
    private static final Pools.SynchronizedPool<FinanceExBean> sPool = new Pools.SynchronizedPool<>(5);
    public static final Creator<FinanceExBean> CREATOR = new Creator<FinanceExBean>() {
        @Override
        public FinanceExBean createFromParcel(Parcel in) {
            return new FinanceExBean(in);
        }

        @Override
        public FinanceExBean[] newArray(int size) {
            return new FinanceExBean[size];
        }
    };
    public Context context = null;
    public String hasSetPwd = "";
    public String packageName = "";
    public String partner = "";
    public String platform = "";
    public String source = "";
    public String sourceType = "";
    public String url = "";

    private FinanceExBean(int action) {
        this.mAction = action;
    }

    // true if any bit above the low 22 bits is set
    private static boolean hasActionFlags(int action) {
        return (~0x3fffff & action) > 0;
    }

    public static FinanceExBean obtain(int action) {
        // An action with no bits above the low 22 gets the 0x8800000 bits OR-ed in, so 5 becomes
        // 0x8800005. An action already carrying such bits stays as passed.
        if (!hasActionFlags(action)) {
            action = 0x8800000 | action;
        }
        // acquire returns null when the pool is empty, so a new bean is built. A reused bean gets
        // the new action before reset clears its leftover fields, since reset does not touch
        // mAction.
        FinanceExBean bean = sPool.acquire();
        if (bean != null) {
            bean.mAction = action;
            bean.reset();
        } else {
            bean = new FinanceExBean(action);
        }
        return bean;
    }

    public static void release(FinanceExBean bean) {
        if (bean != null) {
            bean.reset();
            // Releasing a bean that is already in the pool throws IllegalStateException, which is
            // logged and swallowed. When the pool already holds five beans, this bean is simply
            // not kept.
            try {
                sPool.release(bean);
            } catch (IllegalStateException e) {
                DebugLog.e("IllegalStateException");
            }
        }
    }

    private void reset() {
        this.context = null;
        this.url = "";
        this.hasSetPwd = "";
        this.packageName = "";
        this.partner = "";
        this.platform = "";
        this.source = "";
        this.sourceType = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order writeToParcel writes: base fields via super, then url, hasSetPwd,
     * packageName, partner, platform, source and sourceType. Changing one order without the other
     * shifts every field. context is left null.
     */
    protected FinanceExBean(Parcel in) {
        super(in);
        this.url = in.readString();
        this.hasSetPwd = in.readString();
        this.packageName = in.readString();
        this.partner = in.readString();
        this.platform = in.readString();
        this.source = in.readString();
        this.sourceType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeString(this.hasSetPwd);
        dest.writeString(this.packageName);
        dest.writeString(this.partner);
        dest.writeString(this.platform);
        dest.writeString(this.source);
        dest.writeString(this.sourceType);
    }
}
