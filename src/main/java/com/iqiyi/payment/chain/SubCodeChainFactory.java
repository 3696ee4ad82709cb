/*
 * Replaces the pay-code mapping for a set of sub codes with chains built on BranchState, and hands
 * every other code to CodeChainFactory. Its builders are private and share names with the parent's
 * private builders. Private methods are not overridden in Java, so the parent's fallback path
 * still uses the parent's own versions. Each BranchState chain starts with LoginInterceptor and
 * then OrderSubmitHandler, with an install check between them in two builders.
 */
package com.iqiyi.payment.chain;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.payment.interceptor.PayContext;
import com.iqiyi.payment.interceptor.PayInterceptor;
import com.iqiyi.payment.branch.BranchCodeProvider;
import com.iqiyi.payment.branch.BranchExtraProvider;
import com.iqiyi.payment.branch.BranchH5Handler;
import com.iqiyi.payment.branch.BranchPayHandler;
import com.iqiyi.payment.branch.BranchState;
import com.iqiyi.payment.branch.BranchTextProvider;
import com.iqiyi.payment.branch.BranchUrlProvider;
import com.iqiyi.payment.branch.OrderSubmitHandler;
import com.iqiyi.payment.branch.TextFieldProvider;
import com.iqiyi.payment.branch.WechatPayReqBuilder;
import com.iqiyi.payment.interceptor2.AliInstallInterceptor;
import com.iqiyi.payment.interceptor2.LoginInterceptor;
import com.iqiyi.payment.interceptor2.WxInstallInterceptor;

public class SubCodeChainFactory extends CodeChainFactory {

    /**
     * Needed because the parent's config field is private; it holds the same constructor argument.
     */
    private PayContext config;

    public SubCodeChainFactory(PayContext config) {
        super(config);
        this.config = config;
    }

    @Override
    public PayInterceptor getInterceptor(String mSubCode) {
        // Codes not listed here, such as "55", "6" or "302", go to the parent. Code "32" is
        // handled here, so this factory never builds the parent's qidou bank chain.
        PayInterceptor firstInterceptor = null;
        if ("49".equals(mSubCode) || "84".equals(mSubCode)) {
            firstInterceptor = buildWxChain();
        } else if ("64".equals(mSubCode) || "65".equals(mSubCode) || "380".equals(mSubCode)) {
            firstInterceptor = buildAlipaySecureChain();
        } else if ("95".equals(mSubCode)) {
            firstInterceptor = buildBaiduChain();
        } else if ("78".equals(mSubCode) || "87".equals(mSubCode) ||
                "2".equals(mSubCode) || "48".equals(mSubCode)) {
            firstInterceptor = buildPluginChain();
        } else if ("32".equals(mSubCode)) {
            firstInterceptor = buildInAppChain();
        } else {
            // Returns null for codes that neither class maps.
            firstInterceptor = super.getInterceptor(mSubCode);
        }
        return firstInterceptor;
    }

    /**
     * Chosen for codes 64, 65 and 380; WechatPayReqBuilder is the last step, after order
     * submission.
     */
    private PayInterceptor buildAlipaySecureChain() {
        BranchState branchState = new BranchState(config);
        branchState.addInterceptor(new LoginInterceptor());
        branchState.addInterceptor(new WxInstallInterceptor());
        branchState.addInterceptor(new OrderSubmitHandler());
        branchState.addInterceptor(new WechatPayReqBuilder());
        return branchState;
    }

    /**
     * Chosen for codes 49 and 84. AliInstallInterceptor is added only when the channel check
     * passes, and it is registered again under "branch_url" before BranchUrlProvider; the
     * "branch_text" key holds only BranchTextProvider.
     */
    private PayInterceptor buildWxChain() {
        BranchState branchState = new BranchState(config);
        branchState.addInterceptor(new LoginInterceptor());
        if (BaseInfoUtils.isGoogleChannel()) {
            branchState.addInterceptor(new AliInstallInterceptor());
        }
        branchState.addInterceptor(new OrderSubmitHandler());
        branchState.addInterceptor(new BranchPayHandler());
        branchState.addInterceptor("branch_text", new BranchTextProvider());
        branchState.addInterceptor("branch_url", new AliInstallInterceptor());
        branchState.addInterceptor("branch_url", new BranchUrlProvider());
        return branchState;
    }

    private PayInterceptor buildBaiduChain() {
        BranchState branchState = new BranchState(config);
        branchState.addInterceptor(new LoginInterceptor());
        branchState.addInterceptor(new OrderSubmitHandler());
        branchState.addInterceptor(new BranchExtraProvider());
        return branchState;
    }

    /**
     * Chosen for 78, 87, 2 and 48; the "branch_h5" key holds BranchCodeProvider, separate from the
     * main list's BranchH5Handler and TextFieldProvider.
     */
    private PayInterceptor buildPluginChain() {
        BranchState branchState = new BranchState(config);
        branchState.addInterceptor(new LoginInterceptor());
        branchState.addInterceptor(new OrderSubmitHandler());
        branchState.addInterceptor(new BranchH5Handler());
        branchState.addInterceptor(new TextFieldProvider());
        branchState.addInterceptor("branch_h5", new BranchCodeProvider());
        return branchState;
    }

    /**
     * Used for code 32; it registers only login and order submission, and no pay step.
     */
    private PayInterceptor buildInAppChain() {
        BranchState branchState = new BranchState(config);
        branchState.addInterceptor(new LoginInterceptor());
        branchState.addInterceptor(new OrderSubmitHandler());
        return branchState;
    }
}
