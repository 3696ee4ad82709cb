/*
 * Carries arguments for plugin-center module actions in generic slots (context, package name, two
 * ints, two strings, a flag, an intent, an observer and a bundle). Callers obtain() a bean, fill
 * it and pass it on, and release() resets the slots and returns it to a shared pool. Every obtain
 * normalizes the action: a code with no bits above the low 22 gets 0x3800000 ORed in. Parceling
 * writes and reads the fields in one fixed order; mContext and observer are not parceled.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pools;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * 这个类是PluginCenterModule中定义的部分ACTION所需的数据Bean, 假如不需要传入数据, Module可不使用
 */
public class PluginCenterExBean extends ModuleBean implements Parcelable {
	/**
	 * Holds at most 20 idle beans; extra released beans are left to garbage collection.
	 */
	private static final Pools.SynchronizedPool<PluginCenterExBean> POOL =
            new Pools.SynchronizedPool<PluginCenterExBean>(20);

    /**
     * Context变量
     */
    public Context mContext;
    /**
     * 代表包名的String变量值
     */
    public String packageName;
    /**
     * 代表int1变量的值
     */
    public int iVal1;
    /**
     * 代表int2变量的值
     */
    public int iVal2;
    /**
     * 代表String1变量的值
     */
    public String sValue1;
    /**
     * 代表String2变量的值
     */
    public String sValue2;
    /**
     * 代表标志位的变量值
     */
    public boolean bValue1;
    /**
     * Intent变量
     */
    public Intent startIntent;
    /**
     * IPluginObserver变量
     */
    public IPluginObserver observer;

    /**
     * Created with this class's loader so parcelable values stored in it can be resolved when read
     * back.
     */
    private Bundle mBundle = new Bundle(getClass().getClassLoader());

    /**
     * 使用静态方法obtain取得PluginCenterExBean实例对象
     * 
     * @param action 这个bean所匹配用于启动的ACTION
     */
    private PluginCenterExBean(int action) {
        // E.g. action 0x5 has no module bits and becomes 0x3800005; 0x3800005 already has them and
        // stays as is.
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            mAction = 0x3800000 | action;
        }
    }

    protected PluginCenterExBean(Parcel in) {
        // Fields must be read in the exact order writeToParcel writes them after the superclass
        // part.
        super(in);
        iVal1 = in.readInt();
        iVal2 = in.readInt();
        sValue1 = in.readString();
        sValue2 = in.readString();
        bValue1 = (in.readInt() == 1);
        packageName = in.readString();
        startIntent = in.readParcelable(Intent.class.getClassLoader());
        mBundle = in.readBundle(getClass().getClassLoader());
    }

    /**
     * 从对象池中取得PluginCenterExBean实例
     *
     * @return PluginCenterExBean
     */
    public static PluginCenterExBean obtain() {
        // Action 0 has no module bits, so the bean ends up with action 0x3800000.
        return obtain(0);
    }

    /**
     * @param action 这个bean所匹配的ACTION
     * @return PluginCenterExBean
     */
    public static PluginCenterExBean obtain(int action) {
        PluginCenterExBean bean = POOL.acquire();
        // A pooled bean was cleared by release, so only its action needs setting here.
        if (bean != null) {
            //从对象池中取出PluginCenterExBean
        	if (checkHasModule(action)) {
                bean.mAction = action;
            } else {
                bean.mAction = 0x3800000 | action;
            }
        } else {
            bean = new PluginCenterExBean(action);
        }

        return bean;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        // A null bundle is ignored and the current one is kept.
        if (bundle!=null){
            mBundle = bundle;
        }
    }

    /**
     * 重置PluginCenterExBean的数据并放回对象池
     */
    public static void release(PluginCenterExBean bean) {
        // 重置PluginCenterExBean的数据
        bean.mContext = null;
        // Strings are reset to "", not null. mBundle gets a new empty Bundle; mAction is left as it is.
        bean.mBundle = new Bundle(bean.getClass().getClassLoader());
        bean.packageName = "";
        bean.iVal1 = 0;
        bean.iVal2 = 0;
        bean.sValue1 = "";
        bean.sValue2 = "";
        bean.bValue1 = false;
        bean.startIntent = null;
        bean.observer = null;
        // 放回对象池
        POOL.release(bean);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the contract with the Parcel constructor; reordering either side
        // corrupts the other.
        super.writeToParcel(dest, flags);
        dest.writeInt(iVal1);
        dest.writeInt(iVal2);
        dest.writeString(sValue1);
        dest.writeString(sValue2);
        // The flag travels as an int, 1 for true and 0 for false.
        dest.writeInt(bValue1 ? 1 : 0);
        dest.writeString(packageName);
        dest.writeParcelable(startIntent, flags);
        dest.writeBundle(mBundle);
    }

    public static final Parcelable.Creator<PluginCenterExBean> CREATOR = new Parcelable.Creator<PluginCenterExBean>() {
        public PluginCenterExBean createFromParcel(Parcel in) {
            // Unparceled beans are newly allocated, not taken from the pool.
            return new PluginCenterExBean(in);
        }

        public PluginCenterExBean[] newArray(int size) {
            return new PluginCenterExBean[size];
        }
    };

    private static boolean checkHasModule(int action) {
        // Clearing the low 22 bits leaves only module bits; any of them makes the value positive.
        // A negative action keeps the sign bit, gives a negative value and so counts as having no
        // module.
        int moduleValue = action & ~0x3fffff;
        return moduleValue > 0;
    }

}
