package com.iqiyi.payment.res;

import com.iqiyi.payment.R;

/**
 * Texts of the H5 pay page and the WeChat pay poll.
 */
public class PayStringRes {
    public static final int p_wx_bindsuccess_payfaild = R.string.p_wx_bindsuccess_payfaild;
    public static final int toast_account_vip_net_failure = R.string.toast_account_vip_net_failure;
}
