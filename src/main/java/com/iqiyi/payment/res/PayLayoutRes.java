package com.iqiyi.payment.res;

import com.iqiyi.payment.R;

/**
 * Layouts of the H5 pay screen.
 */
public class PayLayoutRes {
    public static final int p_base_trans_maincontainer = R.layout.p_base_trans_maincontainer;
    public static final int p_vip_h5_fragment = R.layout.p_vip_h5_fragment;
}
