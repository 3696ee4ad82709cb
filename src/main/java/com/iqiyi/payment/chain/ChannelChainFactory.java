/*
 * Maps a pay-method string to a newly built chain of pay steps. getInterceptor picks one protected
 * builder per method. Each builder creates a new CommonPay bound to the shared config, registers
 * its steps in call order and returns that CommonPay as the chain head. Every chain opens with
 * LoginInterceptor and closes with a PollingQueryPay, with the method-specific steps between them.
 * The builders are protected, so a subclass can override any single chain and keep this mapping.
 */
package com.iqiyi.payment.chain;

import com.iqiyi.payment.interceptor.InterceptorFactory;
import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.interceptor.PayInterceptor;
import com.iqiyi.payment.interceptor2.AliInstallInterceptor;
import com.iqiyi.payment.interceptor2.LoginInterceptor;
import com.iqiyi.payment.interceptor2.WxInstallInterceptor;
import com.iqiyi.payment.chain2.AlipayPay;
import com.iqiyi.payment.chain2.BankCardPay;
import com.iqiyi.payment.chain2.CommonPay;
import com.iqiyi.payment.chain2.PollingQueryPay;
import com.iqiyi.payment.chain2.PreparePay;
import com.iqiyi.payment.chain2.QqPay;
import com.iqiyi.payment.chain2.WebPayUrl;
import com.iqiyi.payment.chain2.WechatPay;

public class ChannelChainFactory implements InterceptorFactory {

    /**
     * Passed to each CommonPay this factory builds; being protected, it is also readable by
     * subclasses.
     */
    protected PayContext config;

    public ChannelChainFactory(PayContext config) {
        this.config = config;
    }

    @Override
    public PayInterceptor getInterceptor(String payMethod) {
        // Stays null for any method not matched below, including a null payMethod, because each
        // test calls equals on the constant; callers must handle a null chain.
        PayInterceptor firstInterceptor = null;
        if ("ALIPAYEASY".equals(payMethod)) {
            // 支付宝
            firstInterceptor = buildDefaultChain();
        } else if ("ALIPAYGLOBAL".equals(payMethod)) {
            // 支付宝国际
            firstInterceptor = buildDefaultChain();
        } else if ("WECHATAPPV3".equals(payMethod)) {
            // 微信
            firstInterceptor = buildWechatChain();
        } else if ("CARDPAY".equals(payMethod)) {
            // 银行卡
            firstInterceptor = buildCardChain();
        } else if ("ALIPAYDUTV3".equals(payMethod)) {
            // DUT支付宝
            firstInterceptor = buildAlipayDutChain();
        } else if ("WECHATAPPV3DUT".equals(payMethod) || "WECHATAPPDUTV4".equals(payMethod)) {
            // DUT微信
            firstInterceptor = buildWechatDutChain();
        } else if ("QQWALLETAPP".equals(payMethod)) {
            // QQ支付
            firstInterceptor = buildQqWalletChain();
        }
        return firstInterceptor;
    }

    /**
     * Shared by ALIPAYEASY and ALIPAYGLOBAL; every call creates new step objects, so the two
     * methods never share step instances.
     */
    protected PayInterceptor buildDefaultChain() {
        CommonPay commonPay = new CommonPay(config);
        commonPay.addInterceptor(new LoginInterceptor());
        commonPay.addInterceptor(new PreparePay());
        commonPay.addInterceptor(new AlipayPay());
        commonPay.addInterceptor(new PollingQueryPay());
        return commonPay;
    }

    /**
     * Differs from the default chain by inserting WxInstallInterceptor after login and by using
     * WechatPay(false); the DUT variant below passes true.
     */
    protected PayInterceptor buildWechatChain() {
        CommonPay commonPay = new CommonPay(config);
        commonPay.addInterceptor(new LoginInterceptor());
        commonPay.addInterceptor(new WxInstallInterceptor());
        commonPay.addInterceptor(new PreparePay());
        commonPay.addInterceptor(new WechatPay(false));
        commonPay.addInterceptor(new PollingQueryPay());
        return commonPay;
    }

    protected PayInterceptor buildQqWalletChain() {
        CommonPay commonPay = new CommonPay(config);
        commonPay.addInterceptor(new LoginInterceptor());
        commonPay.addInterceptor(new PreparePay());
        commonPay.addInterceptor(new QqPay());
        commonPay.addInterceptor(new PollingQueryPay());
        return commonPay;
    }

    /**
     * Same shape as the default chain, with BankCardPay in the pay slot; this chain passes 3000L
     * to PollingQueryPay, while the default, wechat, QQ wallet and Alipay DUT chains use the
     * no-argument form.
     */
    protected PayInterceptor buildCardChain() {
        CommonPay commonPay = new CommonPay(config);
        commonPay.addInterceptor(new LoginInterceptor());
        commonPay.addInterceptor(new PreparePay());
        commonPay.addInterceptor(new BankCardPay());
        commonPay.addInterceptor(new PollingQueryPay(3000L));
        return commonPay;
    }

    /**
     * The only chain here with WebPayUrl in the pay slot and AliInstallInterceptor as its install
     * check.
     */
    protected PayInterceptor buildAlipayDutChain() {
        CommonPay commonPay = new CommonPay(config);
        commonPay.addInterceptor(new LoginInterceptor());
        commonPay.addInterceptor(new AliInstallInterceptor());
        commonPay.addInterceptor(new PreparePay());
        commonPay.addInterceptor(new WebPayUrl());
        commonPay.addInterceptor(new PollingQueryPay());
        return commonPay;
    }

    /**
     * Serves both WECHATAPPV3DUT and WECHATAPPDUTV4 and matches buildWechatChain except for
     * WechatPay(true) and PollingQueryPay(3000L, 2), the only polling step given two arguments.
     */
    protected PayInterceptor buildWechatDutChain() {
        CommonPay commonPay = new CommonPay(config);
        commonPay.addInterceptor(new LoginInterceptor());
        commonPay.addInterceptor(new WxInstallInterceptor());
        commonPay.addInterceptor(new PreparePay());
        commonPay.addInterceptor(new WechatPay(true));
        commonPay.addInterceptor(new PollingQueryPay(3000L, 2));
        return commonPay;
    }

}
