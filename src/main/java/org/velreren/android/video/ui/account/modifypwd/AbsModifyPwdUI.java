package org.velreren.android.video.ui.account.modifypwd;

import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.register.RegisterHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;

/**
 * Base of the pages where a new password is typed: shows its strength in three bars and a tip,
 * and checks its characters before it is sent.
 */
public abstract class AbsModifyPwdUI extends AccountBaseUIPage {

    protected View pwdStrenthWeakView;
    protected View pwdStrenthMediemView;
    protected View pwdStrenthStrongView;
    protected TextView tv_strength_tips;

    /**
     * Looks up the strength views; includeView must be set first.
     */
    protected void initView() {
        pwdStrenthWeakView = includeView.findViewById(R.id.psdk_pwd_strength_weak);
        pwdStrenthMediemView = includeView.findViewById(R.id.psdk_pwd_strength_medium);
        pwdStrenthStrongView = includeView.findViewById(R.id.psdk_pwd_strength_strong);
        tv_strength_tips = (TextView) includeView.findViewById(R.id.tv_strength_tips);
    }

    protected void setPwdStrength(int strength) {
        setPwdStrength(strength, true);
    }

    /**
     * Lights one bar per level (1 weak, 2 medium, 3 strong) and names the level; with
     * colorTips the tip takes the colour of the level.
     */
    protected void setPwdStrength(int strength, boolean colorTips) {
        int off = getResources().getColor(R.color.psdk_divide_line_color);
        int on = getResources().getColor(strength == 1 ? R.color.psdk_pwd_weak
                : strength == 2 ? R.color.psdk_pwd_medium : R.color.psdk_pwd_strong);
        pwdStrenthWeakView.setBackgroundColor(strength >= 1 ? on : off);
        pwdStrenthMediemView.setBackgroundColor(strength >= 2 ? on : off);
        pwdStrenthStrongView.setBackgroundColor(strength >= 3 ? on : off);
        tv_strength_tips.setText(strength == 1 ? R.string.psdk_pwd_strength_weak
                : strength == 2 ? R.string.psdk_pwd_strength_medium
                : strength == 3 ? R.string.psdk_pwd_strength_strong : R.string.psdk_pwd_strength_none);
        tv_strength_tips.setTextColor(colorTips && strength > 0 ? on
                : getResources().getColor(R.color.psdk_text_hint_color));
    }

    /**
     * Null when the password may be sent, else the message to show: only letters, digits and
     * the printable ASCII symbols are allowed.
     */
    protected String checkPasswdValid(String passwd) {
        for (int i = 0; i < passwd.length(); i++) {
            char c = passwd.charAt(i);
            if (c <= ' ' || c > '~') {
                return getString(R.string.psdk_pwd_invalid_char);
            }
        }
        return RegisterHelper.judgePasswdStrength(passwd) < 2 ? getString(R.string.psdk_pwd_too_simple) : null;
    }
}
