/*
 * One int carries both the module and the action, and getModule and getAction split it with the
 * mask. For 0x2C00065, getModule gives 0x2C00000 and getAction gives 0x65, which is 101. A parcel
 * carries only that int and mModuleName, so mEventData does not cross with it.
 */
package org.velreren.video.module.icommunication;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;

/**
 * 模块通信数据的基类。mAction的高10位(0xFFC00000)是模块掩码，低22位是动作号，
 * 例如 0x800000|100 是passport模块的动作100。
 */
public class ModuleBean implements Parcelable {
    private static final int MODULE_MASK = 0xFFC00000;

    protected int mAction;
    /**
     * 目标模块名，跨进程分发(v2 Dispatcher)时按它找模块
     */
    private String mModuleName;
    private Parcelable mEventData;

    public ModuleBean() {
    }

    /**
     * Reads in the same order that writeToParcel writes.
     */
    protected ModuleBean(Parcel in) {
        mAction = in.readInt();
        mModuleName = in.readString();
    }

    public int getAction() {
        return mAction & ~MODULE_MASK;
    }

    public int getModule() {
        return mAction & MODULE_MASK;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    /**
     * 按位置取调用参数("arg0", "arg1"...)：带参数的bean(如PassportExBean)按自己的字段返回，普通bean没有参数
     */
    public Object getArg(String key) {
        return null;
    }

    public Parcelable getEventData() {
        return mEventData;
    }

    public void setEventData(Parcelable eventData) {
        mEventData = eventData;
    }

    /**
     * 回收bean：交给bean所属类自己的静态release(子类)方法放回对象池；没有这样的方法时什么也不做。
     */
    public static void release(ModuleBean bean) {
        // A plain ModuleBean is skipped: for it, getMethod would find this very method and invoke
        // would call it again without end.
        if (bean == null || bean.getClass() == ModuleBean.class) {
            return;
        }
        try {
            // getMethod matches the parameter type exactly, so only a public release that takes
            // the bean's own class is found. Any failure here, including a missing method or an
            // exception inside the pool's release, is swallowed below.
            Method release = bean.getClass().getMethod("release", bean.getClass());
            release.invoke(null, bean);
        } catch (Exception ignored) {
            // 该类没有对象池
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAction);
        dest.writeString(mModuleName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
