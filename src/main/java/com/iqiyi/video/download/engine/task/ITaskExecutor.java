package com.iqiyi.video.download.engine.task;

import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * 定义一个任务执行操作接口（启动、暂停、销毁） <br>
 *
 * 类的继承与扩展关系: <br>
 * XBaseTaskExecutor.java ------> ITaskExecutor.java
 */
public interface ITaskExecutor<B extends XTaskBean>
{

    // 使用数组形参方式，既节省了多个重载方法，同时也保证扩展性

    // 任务开始操作
    int start(int... args);

    // 任务暂停
    int pause(int... args);

    // 任务销毁
    boolean abort();


    // 获得结果：任务的本身属性描述
    B getBean();

    // 获得某个执行任务操作时，引进的外界实现接口监听器
    ITaskListener<B> getListener();

    // 设置执行任务操作接口监听器
    void setListener(ITaskListener<B> listener);

    /**
     * 作用：
     * <pre>
     *             绑定当前任务的唯一标志符，可以是文件/URL链接....
     *         </pre>
     */
    String getId();

    // 任务状态
    int getStatus();

    // 设置任务状态
    void setStatus(int status);

    // 任务完成度的标识
    long getCompleteSize();
}
