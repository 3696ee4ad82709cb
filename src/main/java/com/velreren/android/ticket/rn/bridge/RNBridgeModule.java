/*
 * Exposes native actions to React Native JS under the name returned by getName, and pushes results
 * back to JS as device events. JS-callable methods act on the current activity (finishing it,
 * opening the gallery, showing a phone-number dialog, starting map navigation, showing toasts,
 * submitting feedback) or post request beans on the default EventBus for comment lists and likes.
 * The public methods without @ReactMethod are the return path: they convert data to Writable types
 * and emit it through RCTDeviceEventEmitter on the stored ReactApplicationContext. Apart from
 * finish, methods that need an activity skip their work when getCurrentActivity is null. Several
 * actions also report click pingbacks through PingbackSender.
 */
package com.velreren.android.ticket.rn.bridge;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.android.arouter.utils.TextUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.eventbean.AllCommentsAgreeBean;
import com.velreren.android.ticket.eventbean.AllCommentsBean;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.log.UserLogManager;
import com.velreren.android.ticket.network.bean.movie.AllCommentsData;
import com.velreren.android.ticket.rn.RnActivity;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.LoadingManager;
import com.velreren.android.ticket.utils.MapNavigator;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.video.module.api.feedback.IFeedbackApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

/**
 * React和native端的通信类
 */
public class RNBridgeModule extends ReactContextBaseJavaModule {
    /**
     * Kept so the send methods can reach the JS event emitter, and so the feedback code can show
     * toasts and get the application context whichever activity is current.
     */
    private ReactApplicationContext context;

    public RNBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    /**
     * JS reaches this module's methods through NativeModules under exactly this string, so it must
     * match the name used on the JS side.
     */
    @Override
    public String getName() {
        return "QYMReactNativeBridgeManager";
    }

    @ReactMethod
    public void finish() {
        // Objects.requireNonNull throws NullPointerException when no activity is current, instead
        // of silently doing nothing as the other methods do.
        Objects.requireNonNull(getCurrentActivity()).finish();
    }

    /**
     * 从相册选择一张图片，并获取图片URL
     */
    @ReactMethod
    public void uploadLocalImageAndGetURL() {
        TicketLogger.logTagged("QYReact", "uploadLocalImageAndGetURL");
        // The cast requires the current activity to be an RnActivity; the null check only covers
        // the case where no activity is attached.
        RnActivity currentActivity = (RnActivity) getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.pickFromGallery();
        }
    }

    /**
     * 把图片的URL发送给js端
     */
    public void sendToRnFeedBackUrl(String imagePath) {
        // Not exposed to JS; it is public so native code holding this module, reachable through
        // ReactBridgePackage.getReactModule, can deliver an image path to JS listeners of
        // kRNGetOneImageURL.
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("kRNGetOneImageURL", imagePath);
    }

    /**
     * 拨打电话
     */
    @ReactMethod
    public void callPhones(String phones) {
        TicketLogger.logTagged("QYReact", "callPhones" + phones);
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // The string is a comma-separated list, so "123,456" gives a two-item dialog; blank
            // input shows nothing and sends no pingback.
            if (!StringUtils2.isBlank(phones)) {
                DialogUtils.showItemsDialog(activity, phones.split(","));
                PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.PingbackKeys.getCinemaDetailB2R2());
            }
        }
    }

    /**
     * 跳转到地图APP
     */
    @ReactMethod
    public void jumpToMap(String uid, String locationName, double lat, double lng, double bdLat, double bdLng) {
        TicketLogger.logTagged("QYReact", "MapInfo" + uid + lat + "," + lng);
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // MapNavigator.navigate takes the bd coordinates before lat and lng, the reverse of
            // this method's parameter order, so keep the arguments in this order.
            MapNavigator.navigate(activity, uid, locationName, bdLat, bdLng, lat, lng);
            PingbackSender.getInstance().reportBlockClick(activity, PageTagTable.PingbackKeys.getCinemaDetailB2R1());
        }
    }

    /**
     * 去请求全部短评数据
     */
    @ReactMethod
    public void allShortCommentsDataRequest(boolean loadMore) {
        TicketLogger.logTagged("QYReact", "allShortCommentsDataRequest");
        // Only posts the request with its loadMore flag on the default EventBus; nothing is
        // returned to JS from this call.
        AllCommentsBean allCommentsBean = new AllCommentsBean();
        allCommentsBean.setLoadMore(loadMore);
        EventBus.getDefault().post(allCommentsBean);
    }

    /**
     * 把获取到的全部短评数据发送给js端
     */
    public void sendToRnAllCommentData(List<List<AllCommentsData.DataBean>> list) {
        // Keeps the two-level grouping: each inner list becomes one nested array in the same
        // order, so [[a,b],[c]] is emitted as [[mapA,mapB],[mapC]], and an empty outer list emits
        // an empty array.
        WritableArray commentGroups = new WritableNativeArray();
        for (int i = 0; i < list.size(); i++) {
            List<AllCommentsData.DataBean> data = list.get(i);
            WritableArray groupArray = getSubArray(data);
            commentGroups.pushArray(groupArray);
        }
        // Emit data from native
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("kRNGetAllCommentList", commentGroups);
    }

    /**
     * push各种WritableMap数组
     */
    private WritableArray getSubArray(List<AllCommentsData.DataBean> data) {
        // Turns each DataBean into a map of its scoring fields plus a nested feedInfo map, keeping
        // the list order.
        WritableArray writableArray = new WritableNativeArray();
        for (int i = 0; i < data.size(); i++) {
            AllCommentsData.DataBean comment = data.get(i);
            WritableMap commentMap = new WritableNativeMap();
            commentMap.putDouble("score", comment.getScore());
            commentMap.putInt("isBuy", comment.getIsBuy());
            commentMap.putInt("scoreStatus", comment.getScoreStatus());
            commentMap.putString("commentScoreType", comment.getCommentScoreType());
            // feedInfo is read without a null check, so every comment passed in must carry one.
            AllCommentsData.DataBean.FeedInfoBean feedInfoBean = comment.getFeedInfo();
            WritableMap feedInfoMap = new WritableNativeMap();
            feedInfoMap.putString("description", feedInfoBean.getDescription());
            feedInfoMap.putString("releaseDate", feedInfoBean.getReleaseDate());
            feedInfoMap.putInt("releaseTime", feedInfoBean.getReleaseTime());
            feedInfoMap.putInt("agree", feedInfoBean.getAgree());
            feedInfoMap.putInt("agreeCount", feedInfoBean.getAgreeCount());
            feedInfoMap.putString("icon", feedInfoBean.getIcon());
            feedInfoMap.putString("name", feedInfoBean.getName());
            feedInfoMap.putInt("wallId", feedInfoBean.getWallId());
            feedInfoMap.putInt("uid", feedInfoBean.getUid());
            feedInfoMap.putInt("status", feedInfoBean.getStatus());
            commentMap.putMap("feedInfo", feedInfoMap);
            writableArray.pushMap(commentMap);
        }
        return writableArray;
    }

    // 去请求点赞数据
    @ReactMethod
    public void agreeCommentWithInfo(int type, int feedId) {
        TicketLogger.logTagged("QYReact", "agreeCommentWithInfo" + "--type:" + type + "--feedId:" + feedId);
        // Posts the like request, with its type and feedId, on the default EventBus; no result is
        // returned from this call.
        AllCommentsAgreeBean allCommentsAgreeBean = new AllCommentsAgreeBean();
        allCommentsAgreeBean.setType(type);
        allCommentsAgreeBean.setFeedId(feedId);
        EventBus.getDefault().post(allCommentsAgreeBean);
    }

    // 返回 点赞成功与否的状态
    public void sendToRnAllCommentAgreeData(int status) {
        // Emits the raw int status under kRNAgreeCommentSuccess; its values are passed through
        // untouched for JS to interpret.
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("kRNAgreeCommentSuccess", status);
    }

    /**
     * 提交问题反馈
     */
    @ReactMethod
    public void requestFeedBack(String sArticleType,
                                ReadableArray articleTypeArray,
                                String sModuleData,
                                String content,
                                ReadableArray imagePathArray,
                                String sEmail,
                                String nickname,
                                String func_title,
                                String upLoadLogName) {

        // Any Throwable from validation up to the sendFeedback call lands in the catch below,
        // which shows the failure toast and dismisses a loading dialog that may already be
        // showing.
        try {
            if (getCurrentActivity() != null) {
                // Only the first entry of articleTypeArray counts: it must exist and have a "type"
                // key, otherwise the choose-a-type toast is shown and nothing is sent.
                if (articleTypeArray == null
                        || articleTypeArray.size() == 0
                        || !articleTypeArray.getMap(0).hasKey("type")) {
                    ToastUtils2.showShortToast(context,
                            "请选择问题类型!");
                } else if (TextUtils.isEmpty(content)
                        || content.length() < 5) {
                    ToastUtils2.showShortToast(context, "反馈内容至少5个字哦~");
                } else {
                    // This type string picks which module logs are exported, and it is sent
                    // alongside the raw sArticleType parameter.
                    final String s_article_type = articleTypeArray.getMap(0).getString("type");

                    // The loading dialog must be shown on the UI thread and is made non-cancelable
                    // while the request runs; the activity is checked again inside the Runnable
                    // because it may finish before the Runnable runs.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                                LoadingManager.getInstance().showLoading(getCurrentActivity());
                                LoadingManager.getInstance().setCancelable(false);
                            }
                        }
                    });

                    // The success and failure callbacks pass the same startTime to
                    // updateCustomServiceFlag as the call below, linking their updates to this
                    // submission.
                    final String logContent = UserLogManager.getInstance().exportModuleLogs(s_article_type, true).content;
                    final long startTime = System.currentTimeMillis();
                    UserLogManager.getInstance().updateCustomServiceFlag(startTime, 0, 1);

                    // Copies the JS image paths into a Java list in order; imagePathArray is read
                    // without a null check.
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < imagePathArray.size(); i++) {
                        list.add(imagePathArray.getString(i));
                    }

                    // The feedback module is looked up as "qyfeedback"; both callbacks act only
                    // while the activity is alive and not finishing, so a reply arriving after the
                    // screen closes updates no flag and deletes no logs.
                    ModuleManager.getModule("qyfeedback", IFeedbackApi.class).sendFeedback(context.getApplicationContext(),
                            sArticleType, func_title, s_article_type, null, "", sEmail, nickname,
                            content, list, logContent, new Callback<Object>() {
                                @Override
                                public void onSuccess(Object value) {
                                    if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                                        ToastUtils2.showShortToast(context, "提交成功，感谢您的反馈~");
                                        LoadingManager.getInstance().dismissLoading();
                                        // Success closes the feedback screen, then records the
                                        // final flag and deletes the uploaded logs.
                                        getCurrentActivity().finish();
                                        //反馈上报
                                        UserLogManager.getInstance().updateCustomServiceFlag(startTime, 1, 2);
                                        UserLogManager.getInstance().deleteUploadedLogs();
                                    }
                                }

                                @Override
                                public void onFail(Object value) {
                                    if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                                        ToastUtils2.showShortToast(context, "提交失败，请稍后再试哦~");
                                        LoadingManager.getInstance().dismissLoading();
                                        // Failure leaves the screen open and records a different
                                        // final flag value than success does.
                                        UserLogManager.getInstance().updateCustomServiceFlag(startTime,
                                                1, 0);
                                    }
                                }
                            });
                }
            }
        } catch (Throwable e) {
            if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                ToastUtils2.showShortToast(context, "提交失败，请稍后再试哦~");
                LoadingManager.getInstance().dismissLoading();
            }
        }
    }

    @ReactMethod
    public void showNativeToast(String msg) {
        TicketLogger.logTagged("QYReact", "showToast");
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // After show, the same toast is also passed to VdsAgent.showToast.
            Toast toast = ToastUtils.makeText(activity, msg, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * 发送点击统计
     *
     * @param keys
     */
    private void clickPingBack(String... keys) {
        // Reports against the stored application context rather than the current activity,
        // forwarding the keys unchanged.
        PingbackSender.getInstance().reportBlockClick(context, keys);
    }

    /**
     * 提交反馈-完成反馈提交
     */
    @ReactMethod
    public void feedBackFinishPingback() {
        // Each of the three feedback pingback methods reports one fixed key from
        // PageTagTable.PingbackKeys through clickPingBack.
        clickPingBack(PageTagTable.PingbackKeys.getProblemFeedbackB2R1());
    }

    /**
     * 提交反馈-咨询客服
     */
    @ReactMethod
    public void feedBackCallPingback() {
        clickPingBack(PageTagTable.PingbackKeys.getProblemFeedbackB1R1());
    }

    /**
     * 提交反馈-提交反馈
     */
    @ReactMethod
    public void feedBackSubmitPingback() {
        clickPingBack(PageTagTable.PingbackKeys.getProblemFeedbackB1R2());
    }
}
