package com.velreren.android.ticket.base;

/**
 * 改变标题栏的场景使用的基类
 */
public abstract class TkDynamicTitleBarBaseActivity extends TkBaseActivity {

}
