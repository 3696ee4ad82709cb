package com.iqiyi.video.download.engine.downloadcenter;

import com.iqiyi.video.download.engine.downloader.IQiyiDownloader;

import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * Downloaders are keyed by the task bean's Class. The shared type parameter ties each key to a
 * downloader of the same task type, so getDownloader returns it already typed, with no cast.
 */
public interface IQiyiDownloadCenter {
    /**
     * 初始化下载中心
     */
    void
    init();

    /**
     * 退出IQiyiDownloadCenter
     */
    void
    exit();

    /**
     * 注册广播接收器
     */
    void
    registerReceiver();

    /**
     * 注销广播接收器
     */
    void
    unregisterReceiver();

    /**
     * 添加下载执行器
     * 在此方法加入多个执行器类可以实现多路下载
     *
     * @param key                        任务类型的Class，作为下载执行器的key
     * @param downloader                  指定任务类型对应的下载执行器
     * @return                            布尔值，是否添加成功
     */
    <T extends XTaskBean> boolean
    addDownloader(Class<T> key, IQiyiDownloader<T> downloader);

    /**
     * 获取下载执行器
     * @param key                 任务类型的Class
     * @return                    该任务类型对应的下载执行器
     */
    <T extends XTaskBean> IQiyiDownloader<T>
    getDownloader(Class<T> key);

    /**
     * 移除下载执行器
     * @param key                 要移除下载执行器的类
     * @return                    布尔值，是否移除成功
     */
    <T extends XTaskBean> boolean
    removeDownloader(Class<T> key);
}
