package org.velreren.video.module.api.qypage;

import android.content.Context;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.annotation.module.v2.Param;
import org.velreren.video.module.qypage.exbean.IImageMaxAdPlayerController;
import org.velreren.video.module.qypage.exbean.ISubscribeQueryCallback;
import org.velreren.video.module.qypage.exbean.QyPageExBean;
import org.velreren.video.module.qypage.exbean.QySubscriptionBean;

@ModuleApi(id = 92274688, name = "qypage")
public interface IQYPageApi {

    /**
     * 无参数
     * 判断是否显示服务TAB icon 的红点
     */
    @Method(id = 102, type = MethodType.GET)
    boolean isShowRedDotOnServiceTab();

    /**
     * 无参数,返回时间戳
     * 获取当前底部主题的时间戳
     */
    @Method(id = 103, type = MethodType.GET)
    long getBottomThemeTimestamp();

    /**
     * 无参数
     * 是否有新消息
     */
    @Method(id = 104, type = MethodType.GET)
    boolean hasNewMessage();

    /**
     * 无参数
     * 清除消息红点
     */
    @Method(id = 105, type = MethodType.SEND)
    void clearMessageRedDot();

    /**
     * 重置皮肤
     */
    @Method(id = 106, type = MethodType.SEND)
    void clearSkin();

    /**
     * VIP Tab 红点是否需要更新
     */
    @Method(id = 107, type = MethodType.GET)
    int needUpdateVipTabRedDot();

    /**
     * 跳转到VIP电影页
     */
    @Method(id = 108, type = MethodType.SEND)
    void toVIPRecommendPage(@Param("context")Context context);

    /**
     * 跳转到VIP俱乐部页
     */
    @Method(id = 109, type = MethodType.SEND)
    void toVIPClubPage(@Param("context")Context context);

    /**
     * 邀请码验证结果通知
     * @param msg 结果信息
     */
    @Method(id = 110, type = MethodType.SEND)
    void notifyInvitation(String msg);


    /**
     * 设置是否是热启动状态
     * @param isHot 是否是热启动
     */
    @Method(id = 111, type = MethodType.SEND)
    void setHotLaunch(boolean isHot);

    /**
     * 是否是热启动状态
     * @return  boolean  是否是热启动
     */
    @Method(id = 112, type = MethodType.GET)
    boolean isHotLaunch();

    /**
     * 是否已经关注该用户
     * @param uid  用户id
     */
    @Method(id = 113, type = MethodType.GET)
    boolean hasFollowed(long uid);

    /**
     * 添加至已关注列表
     * @param uid 用户id
     */
    @Method(id = 114, type = MethodType.SEND)
    void addFollowedUserToList(long uid);

    /**
     * 取消关注 将用户从关注列表中移除
     * @param uid 用户id
     */
    @Method(id = 115, type = MethodType.SEND)
    void removeFollowedUserFromList(long uid);

    /**
     * 获取当前页面id
     * @return 页面id
     */
    @Method(id = 116, type = MethodType.GET)
    String getCurPageId();

    /**
     * 设置搜索来源类型
     * @param type 来源类型
     */
    @Method(id = 117, type = MethodType.SEND)
    void setSearchFromType(String type);

    /**
     * 获取搜索来源类型
     * @return 来源类型
     */
    @Method(id = 118, type = MethodType.GET)
    String getSearchFromType();

    /**
     * 上报业务错误
     * @param e 错误信息
     * @param url url
     */
    @Method(id = 119, type = MethodType.SEND)
    void reportBizError(Throwable e, String url);

    /**
     * 获取电影预约状态
     * @param url  预约的url
     * @return 预约状态
     */
    @Method(id = 120, type = MethodType.GET)
    int isMovieSubscription(String url);

    /**
     * 增加影视预约
     * @param subscription  预约信息
     * @param callBack   UI层回调
     */
    @Method(id = 121, type = MethodType.SEND)
    void addMovieSubscription(QySubscriptionBean subscription , ISubscribeQueryCallback callBack);

    /**
     * 取消影视预约
     * @param subscription  预约信息
     * @param callBack   UI层回调
     */
    @Method(id = 122, type = MethodType.SEND)
    void cancelMovieSubscription(QySubscriptionBean subscription , ISubscribeQueryCallback callBack);

    /**
     * 通知更新广告id
     * @param adId 广告id
     */
    @Method(id = 123, type = MethodType.SEND)
    void notifyUpdateAdId(String adId);

    /**
     * 跳转到文章发布器
     * @param context 上下文
     * @param fromType 发布器入口的页面标识
     * @param toolName 订阅组件名称
     * @param subtitle 副标题
     */
    @Method(id = 124, type = MethodType.SEND)
    void startArticlePublisher(@Param("context")Context context, int fromType , String toolName, String subtitle);

    /**
     * 获取 iMax 广告播放控制类
     * @param context 上下文
     * @return 返回iMax的播放控制类
     */
    @Method(id = 128, type = MethodType.GET)
    IImageMaxAdPlayerController getIMaxAdPlayerController(@Param("context")Context context);

    /**
     * @return 是否处于iMax 播放状态
     */
    @Method(id = 125, type = MethodType.GET)
    boolean isPlayForIMaxAd();

    /**
     * 按需显示推送开关对话框
     * @return 是否显示
     */
    @Method(id = 129, type = MethodType.GET)
    boolean showPushSwitchDialogIfNeed(@Param("context") Context context);

    /**
     * 启动发布器
     */
    @Method(id = 127, type = MethodType.SEND)
    void startFeedPublisher(@Param("context") Context context, QyPageExBean exBean);

    /**
     * 是否有已关注的账号
     * @return 是否有已关注的账号
     */
    @Method(id = 126, type = MethodType.GET)
    boolean hasFollowed();


}
