/*
 * Reuses QYWXPayEntryActivity unchanged under this package's class name, adding no behavior.
 */
package com.velreren.android.ticket.wxapi;

import com.iqiyi.payment.wx.QYWXPayEntryActivity;

public class WXPayEntryActivity extends QYWXPayEntryActivity {

}
