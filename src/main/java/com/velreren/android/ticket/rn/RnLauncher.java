/*
 * Singleton entry point for opening pages of the ticket React Native bundle. Each open method
 * fills a Bundle with a pageType and optional initViewProps, starts RnActivity through startBiz,
 * and then reports a page view for the matching native page tag. The static fields hold the biz
 * name, bundle location and debug flag that RnFragmentActivity also uses to build host parameters.
 * sendFeedbackUrl passes a picked image path back to the RN bridge.
 */
package com.velreren.android.ticket.rn;

import android.content.Context;
import android.os.Bundle;

import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.utils.DeviceUtils2;
import com.velreren.qyreact.QYReactManager;
import com.velreren.qyreact.core.QYReactBizInfo;

import java.util.Objects;

public class RnLauncher {

    public static boolean debugEnabled = false;
    public static String bizId = "1044";
    public static String bizName = "ticket_android";
    public static String bundleUrl = "assets://ticket_android.bundle";

    protected static String pageTypeKey = "page_type";

    private static RnLauncher instance;

    private RnLauncher() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static RnLauncher getInstance() {
        if (instance == null) {
            instance = new RnLauncher();
        }
        return instance;
    }

    /**
     * 以给定的初始参数启动RN页面
     */
    private void startBiz(Context context, Bundle bundle) {
        // Every page uses the same RN_QYMTicket component, and only the pageType inside the bundle
        // differs between the open methods.
        QYReactBizInfo bizInfo = new QYReactBizInfo(bizName, null, "RN_QYMTicket");
        bizInfo.setInitParams(bundle);
        try {
            // A start failure is only logged with its message, and the calling method still
            // reports the page view afterwards.
            QYReactManager.startBiz(context, RnActivity.class, bizInfo, debugEnabled);
        } catch (Exception e) {
            TicketLogger.logTagged("QYReact", e.getMessage());
        }
    }

    /**
     * 问题反馈
     */
    public void openProblemFeedback(Context context) {
        Bundle initialProperties = new Bundle();
        // RN页面类型值，有新增在这里添加
        initialProperties.putString("pageType", "ProblemFeedback");

        // 可以向RN传一些Native里的数据，通过initViewProps，初始化时执行
        Bundle initViewProps = new Bundle();
        initViewProps.putString("title", "问题反馈");
        // authCookie holds the auth cookie and is set only when the user is logged in.
        if (PassportUtil2.isLogin()) {
            initViewProps.putString("authCookie", PassportUtil2.getAuthCookie());
        }
        initViewProps.putString("version", DeviceUtils2.getVersionName(context));
        // Model and OS version are joined with an underscore, so model M1 on 10 gives M1_10.
        initViewProps.putString("deviceInfo", DeviceUtils2.getPhoneModel() + "_" + DeviceUtils2.getOsVersion());
        initialProperties.putBundle("initViewProps", initViewProps);

        startBiz(context, initialProperties);
        openNativePage(context, PageTagTable.instance.getProblemFeedbackRoot());
    }

    /**
     * 用户协议
     */
    public void openUserAgreement(Context context) {
        Bundle initialProperties = new Bundle();
        // RN页面类型值，有新增在这里添加
        initialProperties.putString("pageType", "UserArgreement");
        startBiz(context, initialProperties);
        openNativePage(context, PageTagTable.instance.getUserProtocolRoot());
    }

    /**
     * 优惠券说明
     */
    public void openDiscount(Context context) {
        Bundle initialProperties = new Bundle();
        // RN页面类型值，有新增在这里添加
        initialProperties.putString("pageType", "Discount");
        startBiz(context, initialProperties);
        openNativePage(context, PageTagTable.instance.getCouponQaRoot());
    }

    public void sendFeedbackUrl(String path) {
        // This works only once BaseApplication returns a bridge module; otherwise requireNonNull
        // throws NullPointerException.
        Objects.requireNonNull(BaseApplication.getRnBridgeModule()).sendToRnFeedBackUrl(path);
    }

    /**
     * rootPage arrives as a varargs array; each caller here passes one tag from PageTagTable.
     */
    private void openNativePage(Context context, String... rootPage) {
        PingbackSender.getInstance().reportPageView(context, rootPage);
    }

}
