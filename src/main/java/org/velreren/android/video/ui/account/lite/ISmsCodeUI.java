package org.velreren.android.video.ui.account.lite;

import android.view.View;

/**
 * A screen where the user enters an SMS (or e-mail) code, as its code view drives it.
 */
public interface ISmsCodeUI {
    void countDown(int remainSeconds);

    void reCount();

    void onClickRetry();

    void onPasteSms(String code);

    void onSmsCodeFill();

    void onVcodeError(String msg, String code);

    void showKeyboard(View focus);
}
