/*
 * Reuses the inherited entry activity unchanged under this package's class name.
 */
package com.velreren.android.ticket.wxapi;

public class WXEntryActivity extends com.velreren.video.wxapi.WXEntryActivity {

}
