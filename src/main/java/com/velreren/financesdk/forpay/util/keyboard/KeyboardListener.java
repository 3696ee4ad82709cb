/*
 * Callbacks through which a keyboard reports key input, its dismissal and its showing.
 */
package com.velreren.financesdk.forpay.util.keyboard;

public abstract class KeyboardListener {

    /**
     * 输入处理函数
     */
    public abstract void onInput(int code, Object content);

    /**
     * 关闭处理函数
     */
    public abstract void onDismiss();

    /**
     * 显示处理函数
     */
    public abstract void onShow();

}
