package org.velreren.video.module.api.search;

import android.content.Context;
import android.os.Bundle;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.annotation.module.v2.Param;

/**
 * Void methods are SEND and value-returning ones are GET; only 118 to 120 return anything. Ids run
 * 100 to 121 in declaration order. The start and stop calls are separate methods: 111 and 113 for
 * listening, 112 and 114 for wakeup. This interface does not enforce their order, or that
 * voiceWakeUp or voiceRecognition ran first. The on* methods 102 to 110 are also declared as SEND
 * calls, so recognizer events are passed into the module through this same API.
 */
@ModuleApi(id = 146800640, name = "search")
public interface IQYSearchApi {

    /**
     * 语音唤醒模块的初始化
     *
     * @param ctx               应用context
     * @param voiceWakeupCall   语音唤醒消息回调接口
     * @return                  无
     */
    @Method(id = 100, type = MethodType.SEND)
    void voiceWakeUp(@Param("context")Context ctx, @Param("wakeupCallback")IVoiceWakeupCallback voiceWakeupCall);

    /**
     * 语音识别模块的初始化
     *
     * @param ctx                应用context
     * @param asrCallback        语音识别消息回调接口
     * @param longSpeech         是否长语音识别
     * @return                  无
     */
    @Method(id = 101, type = MethodType.SEND)
    void voiceRecognition(@Param("context")Context ctx,
                          @Param("asrCallback")IVoiceAsrCallback asrCallback,
                          @Param("longSpeech") boolean longSpeech);

    /**
     * 准备好输入，即Ready for speech。
     * @param bundle            额外参数
     * @return                  无
     */
    @Method(id = 102, type = MethodType.SEND)
    void onReadyForSpeech(@Param("bundle")Bundle bundle);

    /**
     * 检测到用户开始说话
     * @return                  无
     */
    @Method(id = 103, type = MethodType.SEND)
    void onBeginningOfSpeech();

    /**
     * 音量信息变化
     * @param v                 当前音量值
     * @return                  无
     */
    @Method(id = 104, type = MethodType.SEND)
    void onRmsChanged(@Param("v")float v);

    /**
     * 用户结束说话
     * @return                  无
     */
    @Method(id = 105, type = MethodType.SEND)
    void onEndOfSpeech();

    /**
     * 处理错误
     * @param error            错误码
     * @return                  无
     */
    @Method(id = 106, type = MethodType.SEND)
    void onError(int error);

    /**
     * 返回识别结果
     * @param bundle             识别结果bundle
     * @return                   无
     */
    @Method(id = 107, type = MethodType.SEND)
    void onResults(@Param("bundle")Bundle bundle);

    /**
     * 返回部分识别结果
     * @param bundle                部分结果对象，可用于部分结果显示
     * @return                   无
     */
    @Method(id = 108, type = MethodType.SEND)
    void onPartialResults(@Param("bundle")Bundle bundle);

    /**
     * 唤醒回调
     * @param word                  唤醒词
     * @return                   无
     */
    @Method(id = 109, type = MethodType.SEND)
    void onWakeup(@Param("word")String word);

    /**
     * 事件回调
     * @param eventType                  事件类型
     * @param bundle                 更详细的信息
     * @return                   无
     */
    @Method(id = 110, type = MethodType.SEND)
    void onEvent(int eventType, Bundle bundle);

    /**
     * 开始录音
     * @return                   无
     */
    @Method(id = 111, type = MethodType.SEND)
    void startListening();

    /**
     * 打开唤醒服务
     * @return                   无
     */
    @Method(id = 112, type = MethodType.SEND)
    void startWakeUp();

    /**
     * 关闭录音
     * @return                   无
     */
    @Method(id = 113, type = MethodType.SEND)
    void stopListening();

    /**
     * 关闭唤醒服务
     * @return                   无
     */
    @Method(id = 114, type = MethodType.SEND)
    void stopWakeUp();

    /**
     * 取消录音识别
     * @return                   无
     */
    @Method(id = 115, type = MethodType.SEND)
    void cancelRecognition();

    /**
     * 退出识别器
     * @return                   无
     */
    @Method(id = 116, type = MethodType.SEND)
    void releaseRecognizer();

    /**
     * 更新搜索的默认词
     * @return                   无
     */
    @Method(id = 117, type = MethodType.SEND)
    void updateDefaultWord(String word);

    /**
     * 获取搜索的默认词
     * @return  默认搜索词
     */
    @Method(id = 118, type = MethodType.GET)
    String fetchDefaultQuery(String placeHolder, boolean isFromHotMsg );

    /**
     * 获取实际查询词
     * @return  实际查询词
     */
    @Method(id = 119, type = MethodType.GET)
    String getRealQuery();

    /**
     * 获取用于展示的查询词
     * @return  展示的查询词
     */
    @Method(id = 120, type = MethodType.GET)
    String getDisplayQuery();

    /**
     * 初始化数据库
     * @param context   上下文
     */
    @Method(id = 121, type = MethodType.SEND)
    void initDatabase(@Param("context")Context context);
}
