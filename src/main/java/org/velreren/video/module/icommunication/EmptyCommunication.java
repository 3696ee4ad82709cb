/*
 * Reads inherited from BaseCommunication return null. The one-argument send reaches the override
 * below with a null callback, so it simply returns.
 */
package org.velreren.video.module.icommunication;

/**
 * 找不到模块时返回的空实现：在本进程取数据得到null，带回调的动作以onFail结束。
 */
public class EmptyCommunication extends BaseCommunication<ModuleBean> {
    /**
     * 所查找的模块名：非宿主进程经HostService转发时按它找宿主进程中的模块
     */
    private final String mModuleName;

    public EmptyCommunication(String moduleName) {
        mModuleName = moduleName;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        if (callback != null) {
            callback.onFail("module not registered");
        }
    }

    @Override
    public String getModuleName() {
        return mModuleName;
    }
}
