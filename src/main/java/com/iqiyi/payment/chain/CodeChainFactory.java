/*
 * Maps a numeric pay code, passed as a string, to a chain of pay steps. getInterceptor tests the
 * code against fixed groups and calls one private builder. Most builders create a channel
 * PayContext from the shared config and a secure name; codes 326 and 327 get a
 * SuspendableInterceptor instead. Every chain registers LoginInterceptor first, then the builder's
 * own steps in call order, and the chain head goes back to the caller. A code that matches no
 * group yields null.
 */
package com.iqiyi.payment.chain;

import android.text.TextUtils;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.payment.interceptor.InterceptorFactory;
import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.interceptor.PayInterceptor;
import com.iqiyi.payment.interceptor.SuspendableInterceptor;
import com.iqiyi.payment.branch.PayOrderResultHandler;
import com.iqiyi.payment.channel.AutoRenewRequestBuilder;
import com.iqiyi.payment.channel.CashierInterceptor;
import com.iqiyi.payment.channel.ChannelKeyProvider;
import com.iqiyi.payment.channel.ChannelSignInterceptor;
import com.iqiyi.payment.channel.FlaggedKeyProvider;
import com.iqiyi.payment.channel.FullRequestBuilder;
import com.iqiyi.payment.channel.GoogleAvailabilityHandler;
import com.iqiyi.payment.channel.GooglePayHandler;
import com.iqiyi.payment.channel.GooglePurchaseHandler;
import com.iqiyi.payment.channel.GoogleSubscriptionHandler;
import com.iqiyi.payment.channel.H5RouteHandler;
import com.iqiyi.payment.channel.KeyedRequestBuilder;
import com.iqiyi.payment.channel.OrderQueryInterceptor;
import com.iqiyi.payment.channel.PayParamsInterceptor;
import com.iqiyi.payment.channel.PayResultInterceptor;
import com.iqiyi.payment.channel.PollingInterceptor;
import com.iqiyi.payment.channel.SignCheckInterceptor;
import com.iqiyi.payment.channel.SignedRequestBuilder;
import com.iqiyi.payment.channel.SimpleRequestBuilder;
import com.iqiyi.payment.channel.SpecialCodeRouteHandler;
import com.iqiyi.payment.channel.WeChatPayInterceptor;
import com.iqiyi.payment.channel.WxPayPollHandler;
import com.iqiyi.payment.channel.WxSecureRequestBuilder;
import com.iqiyi.payment.interceptor2.AliInstallInterceptor;
import com.iqiyi.payment.interceptor2.LoginInterceptor;
import com.iqiyi.payment.interceptor2.WxInstallInterceptor;

public class CodeChainFactory implements InterceptorFactory {

    /**
     * Passed into every chain. Because it is private, SubCodeChainFactory keeps its own field
     * holding the same constructor argument.
     */
    private PayContext config;

    public CodeChainFactory(PayContext config) {
        this.config = config;
    }

    @Override
    public PayInterceptor getInterceptor(String payCode) {
        // Remains null when no group matches, for example "999" or a null code, since each test
        // calls equals on the constant; several codes share one builder, such as "49" and "84".
        PayInterceptor firstInterceptor = null;
        if ("6".equals(payCode)) {
            // Codes 6 and 32 share buildBankChain and differ only in the secure name: "jhmsecure"
            // here and "qidou" for 32.
            firstInterceptor = buildBankChain("jhmsecure");
        } else if ("49".equals(payCode) || "84".equals(payCode)) {
            // 支付宝
            firstInterceptor = buildAlipaySecureChain();
        } else if ("64".equals(payCode) || "55".equals(payCode) || "65".equals(payCode) || "380".equals(payCode)) {
            // wx手机支付
            firstInterceptor = buildWxChain();
        } else if ("95".equals(payCode)) {
            // This chain's secure name comes from buildPluginSecureName, not from a fixed literal.
            firstInterceptor = buildPluginChain();
        } else if ("32".equals(payCode)) {
            firstInterceptor = buildBankChain("qidou");
        } else if ("78".equals(payCode) || "87".equals(payCode) || "48".equals(payCode) || "2".equals(payCode)) {
            // 百度钱包
            firstInterceptor = buildBaiduChain();
        } else if ("302".equals(payCode)) {
            // 台湾支付
            firstInterceptor = buildTwPayChain();
        } else if ("70".equals(payCode)) {
            // 短信
            firstInterceptor = buildSmsChain();
        } else if ("383".equals(payCode) || "382".equals(payCode)) {
            // Builds the generic H5 chain under the secure name passed here.
            firstInterceptor = buildH5Chain("paypal");
        } else if ("310".equals(payCode) || "312".equals(payCode)) {
            // Codes 310 and 312 reuse the secure name twpay, as 302 does, but end with
            // WebResultInterceptor instead of PayResultInterceptor.
            firstInterceptor = buildJnsChain("twpay");
        } else if ("326".equals(payCode)) {
            // Codes 326 and 327 build SuspendableInterceptor chains with an empty name rather than a
            // secure PayContext.
            firstInterceptor = buildInAppChain();
        } else if ("327".equals(payCode)) {
            firstInterceptor = buildSubsChain();
        }
        return firstInterceptor;
    }

    // 支付宝普通支付
    private PayInterceptor buildAlipaySecureChain() {
        // Written fully qualified because the simple name PayContext already refers to the
        // imported interceptor type used for config; the channel PayContext takes that config plus
        // a secure name.
        com.iqiyi.payment.channel.PayContext alisecure = new com.iqiyi.payment.channel.PayContext(config, "alisecure");
        alisecure.addInterceptor(new LoginInterceptor());
        // AliInstallInterceptor joins the common steps only when the channel check in
        // BaseInfoUtils passes; it is registered again in the sign group below in either case.
        if (BaseInfoUtils.isGoogleChannel()) {
            alisecure.addInterceptor(new AliInstallInterceptor());
        }
        alisecure.addInterceptor(new OrderQueryInterceptor());
        alisecure.addInterceptor(new SpecialCodeRouteHandler());
        // The no-sign group ends with AutoRenewRequestBuilder and the sign group ends with
        // KeyedRequestBuilder; nothing in this factory chooses between the two groups.
        alisecure.addNoSignInterceptor(new PayResultInterceptor());
        alisecure.addNoSignInterceptor(new AutoRenewRequestBuilder());
        alisecure.addSignInterceptor(new AliInstallInterceptor());
        alisecure.addSignInterceptor(new ChannelKeyProvider());
        alisecure.addSignInterceptor(new KeyedRequestBuilder());
        return alisecure;
    }

    private PayInterceptor buildWxChain() {
        com.iqiyi.payment.channel.PayContext wxsecure = new com.iqiyi.payment.channel.PayContext(config, "wxsecure");
        wxsecure.addInterceptor(new LoginInterceptor());
        wxsecure.addInterceptor(new WxInstallInterceptor());
        wxsecure.addInterceptor(new OrderQueryInterceptor());
        // Sits after the order query and before the two groups; those groups differ in the flag
        // given to WeChatPayInterceptor and in their last step.
        wxsecure.addInterceptor(new ChannelSignInterceptor());
        wxsecure.addNoSignInterceptor(new WeChatPayInterceptor(false));
        wxsecure.addNoSignInterceptor(new WxSecureRequestBuilder());
        wxsecure.addSignInterceptor(new WeChatPayInterceptor(true));
        wxsecure.addSignInterceptor(new WxPayPollHandler());
        return wxsecure;
    }

    private PayInterceptor buildBaiduChain() {
        com.iqiyi.payment.channel.PayContext baiduSecure = new com.iqiyi.payment.channel.PayContext(config, "baidusecure");
        baiduSecure.addInterceptor(new LoginInterceptor());
        baiduSecure.addInterceptor(new OrderQueryInterceptor());
        baiduSecure.addInterceptor(new H5RouteHandler());
        // Both groups use the same two step types with different arguments:
        // FlaggedKeyProvider(true) with SignedRequestBuilder(2, true), and
        // FlaggedKeyProvider(false) with the default SignedRequestBuilder.
        baiduSecure.addSignInterceptor(new FlaggedKeyProvider(true));
        baiduSecure.addSignInterceptor(new SignedRequestBuilder(2, true));
        baiduSecure.addNoSignInterceptor(new FlaggedKeyProvider(false));
        baiduSecure.addNoSignInterceptor(new SignedRequestBuilder());
        // These are the same two steps that close buildH5Chain, registered under the "H5" key
        // instead of in the main list.
        baiduSecure.addInterceptor("H5", new PayParamsInterceptor());
        baiduSecure.addInterceptor("H5", new SimpleRequestBuilder());
        return baiduSecure;
    }

    private PayInterceptor buildPluginChain() {
        com.iqiyi.payment.channel.PayContext pluginChain = new com.iqiyi.payment.channel.PayContext(config, buildPluginSecureName("95"));
        pluginChain.addInterceptor(new LoginInterceptor());
        pluginChain.addInterceptor(new OrderQueryInterceptor());
        pluginChain.addInterceptor(new CashierInterceptor());
        pluginChain.addInterceptor(new FullRequestBuilder());
        return pluginChain;
    }

    private PayInterceptor buildInAppChain() {
        // Registers four steps in total: login, an availability check, a purchase handler and
        // GooglePayHandler, with "inapp" passed to the middle two.
        SuspendableInterceptor inAppChain = new SuspendableInterceptor(config, "");
        inAppChain.addInterceptor(new LoginInterceptor());
        inAppChain.addInterceptor(new GoogleAvailabilityHandler(3, "inapp"));
        inAppChain.addInterceptor(new GooglePurchaseHandler("inapp"));
        inAppChain.addInterceptor(new GooglePayHandler());
        return inAppChain;
    }

    /**
     * Has only three steps: login, order query and PollingInterceptor.
     */
    private PayInterceptor buildBankChain(String secureName) {
        com.iqiyi.payment.channel.PayContext bankunionpay = new com.iqiyi.payment.channel.PayContext(config, secureName);
        bankunionpay.addInterceptor(new LoginInterceptor());
        bankunionpay.addInterceptor(new OrderQueryInterceptor());
        bankunionpay.addInterceptor(new PollingInterceptor());
        return bankunionpay;
    }

    /**
     * Same first two steps as buildTwPayChain, followed by WebResultInterceptor.
     */
    private PayInterceptor buildJnsChain(String secureName) {
        com.iqiyi.payment.channel.PayContext payChain = new com.iqiyi.payment.channel.PayContext(config, secureName);
        payChain.addInterceptor(new LoginInterceptor());
        payChain.addInterceptor(new OrderQueryInterceptor());
        payChain.addInterceptor(new com.iqiyi.payment.channel.WebResultInterceptor());
        return payChain;
    }

    private PayInterceptor buildH5Chain(String secureName) {
        com.iqiyi.payment.channel.PayContext h5Chain = new com.iqiyi.payment.channel.PayContext(config, secureName);
        h5Chain.addInterceptor(new LoginInterceptor());
        h5Chain.addInterceptor(new OrderQueryInterceptor());
        h5Chain.addInterceptor(new PayParamsInterceptor());
        h5Chain.addInterceptor(new SimpleRequestBuilder());
        return h5Chain;
    }

    /**
     * The only PayContext chain here without OrderQueryInterceptor; SignCheckInterceptor follows
     * login, and PayOrderResultHandler from the branch package closes the chain.
     */
    private PayInterceptor buildSmsChain() {
        com.iqiyi.payment.channel.PayContext smsChain = new com.iqiyi.payment.channel.PayContext(config, "smsmsecure");
        smsChain.addInterceptor(new LoginInterceptor());
        smsChain.addInterceptor(new SignCheckInterceptor());
        smsChain.addInterceptor(new com.iqiyi.payment.channel.H5PayInterceptor());
        smsChain.addInterceptor(new PayOrderResultHandler());
        return smsChain;
    }

    /**
     * Appends the sub code to the fixed prefix, so "95" gives "qypluginpaysecure95"; a null or
     * empty sub code, which TextUtils.isEmpty treats alike, leaves the prefix unchanged.
     */
    private String buildPluginSecureName(String mSubCode) {
        String secureName = "qypluginpaysecure";
        if (!TextUtils.isEmpty(mSubCode)) {
            secureName += mSubCode;
        }
        return secureName;
    }

    private PayInterceptor buildTwPayChain() {
        com.iqiyi.payment.channel.PayContext twChain = new com.iqiyi.payment.channel.PayContext(config, "twpay");
        twChain.addInterceptor(new LoginInterceptor());
        twChain.addInterceptor(new OrderQueryInterceptor());
        twChain.addInterceptor(new PayResultInterceptor());
        return twChain;
    }

    private PayInterceptor buildSubsChain() {
        // Differs from buildInAppChain by passing "subs" and by running GoogleSubscriptionHandler
        // before GooglePurchaseHandler; the availability step gets 3 in both.
        SuspendableInterceptor suspendable = new SuspendableInterceptor(config, "");
        suspendable.addInterceptor(new LoginInterceptor());
        suspendable.addInterceptor(new GoogleAvailabilityHandler(3, "subs"));
        suspendable.addInterceptor(new GoogleSubscriptionHandler());
        suspendable.addInterceptor(new GooglePurchaseHandler("subs"));
        suspendable.addInterceptor(new GooglePayHandler());
        return suspendable;
    }

}
