/*
 * Three calls act on a module in the current process, and three twins reach the module of the same
 * name in the host process. getModuleName supplies the name those twins send.
 */
package org.velreren.video.module.icommunication;

/**
 * 模块通信接口：每个模块以名字注册到 {@link ModuleManager}，调用方通过它取数据或发送动作。
 */
public interface ICommunication<T extends ModuleBean> {

    /**
     * 同步获取模块数据
     */
    <V> V getDataFromModule(T moduleBean);

    /**
     * 向模块发送动作，不关心结果
     */
    void sendDataToModule(T moduleBean);

    /**
     * 向模块发送动作，结果通过callback返回
     */
    <V> void sendDataToModule(T moduleBean, Callback<V> callback);

    String getModuleName();

    /**
     * 非宿主进程中：经HostService同步获取宿主进程中同名模块的数据
     */
    <V> V getDataFromHostProcessModule(T moduleBean);

    /**
     * 非宿主进程中：经HostService向宿主进程中同名模块发送动作，不关心结果
     */
    void sendDataToHostProcessModule(T moduleBean);

    /**
     * 非宿主进程中：经HostService向宿主进程中同名模块发送动作
     */
    <V> void sendDataToHostProcessModule(T moduleBean, Callback<V> callback);
}
