/*
 * Static helpers that classify payment-type codes. They check whether a code appears in a list,
 * whether the app a code needs is missing, and whether a code is an Alipay variant. They also pick
 * the icon drawable for a code. Availability checks ask the WeChat, Alipay and QQ helpers, passing
 * the app-wide context from PayManager.
 */
package com.iqiyi.paywidget.paytype;

import android.widget.ImageView;

import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.PackageUtil;
import com.iqiyi.payment.qq.QQPayUtil;
import com.iqiyi.payment.wx.WXInstallUtil;
import com.iqiyi.paywidget.R;

public class PayTypeUtil {
    /**
     * Exact, case-sensitive match; returns false for an empty code or a null or empty array, e.g.
     * ("ALIPAYDUTV3", {"WECHATAPPV3", "ALIPAYDUTV3"}) gives true. A null element in the array
     * would throw NullPointerException from tmp.equals.
     */
    public static boolean containsPayType(String payType, String[] dutPayTypes) {
        if (CommonUtil.isEmpty(payType)
                || dutPayTypes == null
                || dutPayTypes.length == 0) {
            return false;
        }
        for (String tmp : dutPayTypes) {
            if (tmp.equals(payType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in order: WeChat codes need WeChat installed, Alipay codes need Alipay only on
     * the Google channel, and QQ defers to QQPayUtil. Only the QQ code is compared ignoring case,
     * so "qqwalletapp" reaches the QQ check while "wechatappv3" is not treated as WeChat.
     */
    public static boolean isPayTypeUnavailable(String payType) {
        boolean isNeedInstallWechat = "WECHATAPPV3".equals(payType)
                || "WECHATAPPV3DUT".equals(payType)
                || "WECHATAPPDUTV4".equals(payType);
        // 如果是微信app支付但是没有安装微信
        if (isNeedInstallWechat && !WXInstallUtil.isWXInstalled(PayManager.getInstance().context)) {
            return true;
        }
        // 如果是谷歌渠道但没有安装支付宝
        if (BaseInfoUtils.isGoogleChannel()
                && isAliPayType(payType)
                && !PackageUtil.isAlipayInstalled(PayManager.getInstance().context)) {
            return true;
        }
        if ("QQWALLETAPP".equalsIgnoreCase(payType)) {
            return QQPayUtil.isQQPayUnavailable();
        }

        return false;
    }

    /**
     * Exactly these three codes count as Alipay, compared case-sensitively; null yields false.
     */
    public static boolean isAliPayType(String payValue) {
        return "ALIPAYEASY".equals(payValue)
                || "ALIPAYDUTV3".equals(payValue)
                || "ALIPAYGLOBAL".equals(payValue);
    }

    /**
     * A null view is ignored; an unrecognised code leaves the view's current image unchanged.
     */
    public static void setPayTypeIcon(String payType, ImageView view) {
        if (view == null) {
            return;
        }
        if ("ALIPAYEASY".equals(payType)
                || "ALIPAYGLOBAL".equals(payType)
                || "ALIPAYDUTV3".equals(payType)) {
            view.setImageResource(R.drawable.p_pay_ali_icon);
        } else if ("WECHATAPPV3".equals(payType)
                || "WECHATAPPV3DUT".equals(payType)
                || "WECHATAPPDUTV4".equals(payType)) {
            view.setImageResource(R.drawable.p_pay_wx_icon);
        } else if ("CARDPAY".equals(payType)) {
            view.setImageResource(R.drawable.p_pay_qy_bank);
        } else if ("QQWALLETAPP".equals(payType)) {
            view.setImageResource(R.drawable.p_pay_qq);
        }
    }

}
