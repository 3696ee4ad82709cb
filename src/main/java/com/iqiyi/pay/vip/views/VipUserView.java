/*
 * Builds four stacked rows (name, deadline, main action, second action). setUserInfo picks their
 * texts from BaseInfoUtils.isLogin(), and each click picks its meaning from the same check at tap
 * time. Overloaded setters register two callback types and keep both; the action rows notify each
 * one that is set, while the name row prefers VipUserCallback. The texts change only when setData
 * or setUserInfo runs.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.pay.vip.models.VipUserInfo;

import org.velreren.android.video.pay.R;

/**
 * The user line of the cashier: a signed-in user's name and VIP deadline with a "change account"
 * action, or the login and register actions for a guest.
 */
public class VipUserView extends LinearLayout {

    /** The VIP page's actions. */
    public interface UserViewCallback {
        void onUnLoginClick();

        void onFeedbackClick();

        void onChangeAccountClick();

        void onLoginClick();

        void onRegisterClick();
    }

    /** The fun page's actions. */
    public interface VipUserCallback {
        void onRegisterClick();

        void onLoginClick();

        void onChangeAccountClick();

        void onAvatarClick();

        void onNameClick();
    }

    private TextView nameView;
    private TextView deadlineView;
    private TextView actionView;
    private TextView secondActionView;
    private UserViewCallback userViewCallback;
    private VipUserCallback vipUserCallback;

    public VipUserView(Context context) {
        super(context);
        build();
    }

    public VipUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    /**
     * Called once from each constructor; the ids given to the name and main action rows let other
     * code find those rows by id.
     */
    private void build() {
        setOrientation(VERTICAL);
        nameView = new TextView(getContext());
        nameView.setId(R.id.userName);
        deadlineView = new TextView(getContext());
        actionView = new TextView(getContext());
        actionView.setId(R.id.loginBtn);
        secondActionView = new TextView(getContext());
        addView(nameView);
        addView(deadlineView);
        addView(actionView);
        addView(secondActionView);
        nameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // VipUserCallback wins when both callbacks are set; the UserViewCallback hears a
                // name tap only from a guest.
                if (vipUserCallback != null) {
                    vipUserCallback.onNameClick();
                } else if (userViewCallback != null && !BaseInfoUtils.isLogin()) {
                    userViewCallback.onUnLoginClick();
                }
            }
        });
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is read at tap time, not taken from the last setUserInfo; with both
                // callbacks set, both are notified, UserViewCallback first.
                boolean login = BaseInfoUtils.isLogin();
                if (userViewCallback != null) {
                    if (login) {
                        userViewCallback.onChangeAccountClick();
                    } else {
                        userViewCallback.onLoginClick();
                    }
                }
                if (vipUserCallback != null) {
                    if (login) {
                        vipUserCallback.onChangeAccountClick();
                    } else {
                        vipUserCallback.onLoginClick();
                    }
                }
            }
        });
        secondActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean login = BaseInfoUtils.isLogin();
                if (userViewCallback != null) {
                    if (login) {
                        userViewCallback.onFeedbackClick();
                    } else {
                        userViewCallback.onRegisterClick();
                    }
                }
                // When signed in, the second row means feedback, which only UserViewCallback has,
                // so VipUserCallback hears nothing then.
                if (vipUserCallback != null && !login) {
                    vipUserCallback.onRegisterClick();
                }
            }
        });
    }

    public void setOnUserViewCallback(UserViewCallback callback) {
        userViewCallback = callback;
    }

    /**
     * Same name as the setter above; Java picks the overload by the callback's type, and each call
     * sets only its own field.
     */
    public void setOnUserViewCallback(VipUserCallback callback) {
        vipUserCallback = callback;
    }

    public void setData(VipUserInfo info, String vipTypeName) {
        setUserInfo(info, vipTypeName);
    }

    public void setUserInfo(VipUserInfo info, String vipTypeName) {
        boolean login = BaseInfoUtils.isLogin();
        if (login) {
            // Uses the name in info and falls back to BaseInfoUtils.getUserName() when info or its
            // userName is null.
            nameView.setText(info != null && info.userName != null ? info.userName : BaseInfoUtils.getUserName());
            // The deadline line is formatted from p_vip_user_deadline with vipTypeName first and
            // the deadline second; with no info or no deadline, the line is blank.
            deadlineView.setText(info == null || info.vipDeadline == null ? ""
                    : getContext().getString(R.string.p_vip_user_deadline, vipTypeName, info.vipDeadline));
            actionView.setText(R.string.p_vip_user_change);
            secondActionView.setText(R.string.p_vip_user_feedback);
        } else {
            // A guest gets fixed resource texts and an empty deadline, so nothing from info or
            // vipTypeName is shown.
            nameView.setText(R.string.p_vip_user_unlogin);
            deadlineView.setText("");
            actionView.setText(R.string.p_vip_user_login);
            secondActionView.setText(R.string.p_vip_user_register);
        }
    }
}
