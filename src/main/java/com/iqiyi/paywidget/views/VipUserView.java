/*
 * User info block that inflates p_vip_userinfo into itself from either constructor and binds
 * fields for a logged-in row (icon, name, login type, change button), a not-logged-in row (login
 * and register buttons), a divider, and deadline, suspend and auto-renew text.
 * setOnUserViewCallback only stores the callback; no listeners or texts are set here.
 */
package com.iqiyi.paywidget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.paywidget.R;

/**
 * VIP用户信息View
 */

public class VipUserView extends LinearLayout{


    //根视图
    private View rootView;

    //已经登录视图
    RelativeLayout loginLine;
    /**
     * These fields have package access, so classes in the same package can reach the child views
     * directly without accessors.
     */
    ImageView userIcon;
    TextView userName;
    TextView loginTypeText;
    TextView changeButton;

    //未登录视图
    RelativeLayout notLoginLine;
    TextView loginButton;
    TextView registerButton;

    View divider;
    //到期时间
    TextView deadlineText;
    TextView suspendButton;
    TextView autoRenewText;

    private UserViewCallback callback;

    public VipUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //初始化View
    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.p_vip_userinfo, this);
        //登录视图
        loginLine = (RelativeLayout) rootView.findViewById(R.id.user_is_login_line);
        notLoginLine = (RelativeLayout) rootView.findViewById(R.id.user_not_login_line);

        userIcon = (ImageView) rootView.findViewById(R.id.user_icon);
        userName = (TextView) rootView.findViewById(R.id.user_name);
        loginTypeText = (TextView) rootView.findViewById(R.id.user_logintype);

        loginButton = (TextView) rootView.findViewById(R.id.user_login_button);
        changeButton = (TextView) rootView.findViewById(R.id.user_change_button);
        registerButton = (TextView) rootView.findViewById(R.id.user_register_button);

        divider = rootView.findViewById(R.id.user_divider);
        deadlineText = (TextView) rootView.findViewById(R.id.user_deadline);
        suspendButton = (TextView) rootView.findViewById(R.id.user_suspend_button);
        autoRenewText = (TextView) rootView.findViewById(R.id.user_auto_renew);
    }


    public void setOnUserViewCallback(UserViewCallback callback) {
        this.callback = callback;
    }

    ////////////// 回调 //////////////////

    public interface UserViewCallback {
    }
}
