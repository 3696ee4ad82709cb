/*
 * Replaces the system keyboard for an EditText with a digit keypad shown in a PopupWindow, and
 * mirrors a typed buffer into six password boxes. showKeyboardWithNotice adds focus and click
 * listeners to the field; these suppress the system keyboard and call createPopup, which builds a
 * RandomKeyboard view and shows it at the bottom of the screen. All state is static, so only one
 * popup and one keyboard exist at a time, and dismissPopup or resetKeyboard clears them. Callers
 * pass key codes back through handleKeyInput, which edits the buffer and redraws the boxes through
 * updateBoxes.
 */
package com.velreren.financesdk.forpay.util.keyboard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.ResourceIds;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.log.ErrorLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyboardManager {

    // ============================公共变量============================

    // 公共变量
    private static final String TAG = KeyboardManager.class.getSimpleName();
    /**
     * The popup currently shown. createPopup sets it; resetKeyboard and the back-key handler null
     * it.
     */
    private static PopupWindow popup;
    /**
     * Replaced on each createPopup call; resetKeyboard detaches its listener.
     */
    private static RandomKeyboard keyboard;

    /**
     * Set once the focus listener has opened the keyboard, so later focus gains don't reopen it
     * until showKeyboardWithNotice runs again.
     */
    private static boolean firstFocusCall = false;
    /**
     * Set when the field already has focus at show time, so the next focus-change event is skipped
     * once rather than opening the keyboard a second time.
     */
    private static boolean initShow = false;

    // 输入框Id
    private static int[] passwordBoxIds;

    // 输入指示器Id
    private static int[] indicatorIds;

    static {
        // Six box ids, matching the six-character limit in handleKeyInput.
        passwordBoxIds = new int[]{
                ResourceIds.IdRes.qy_pwd_t1,
                ResourceIds.IdRes.qy_pwd_t2,
                ResourceIds.IdRes.qy_pwd_t3,
                ResourceIds.IdRes.qy_pwd_t4,
                ResourceIds.IdRes.qy_pwd_t5,
                ResourceIds.IdRes.qy_pwd_t6
        };

        // Empty, so updateBoxes finds no indicator for any box.
        indicatorIds = new int[]{};
    }

    /**
     * 显示键盘
     *
     * @param context  上下文信息
     * @param editText 编辑框
     * @param cancel   是否拦截键盘外部触摸
     * @param listener 监听者
     */
    public static void showKeyboard(Context context, EditText editText, boolean cancel, int enter, KeyboardListener listener) {
        // Same as showKeyboardWithNotice but without the warning toast.
        showKeyboardWithNotice(context, editText, cancel, enter, listener, false);
    }

    public static void showKeyboardWithNotice(Context context, EditText editText, boolean cancel, int enter, KeyboardListener listener, boolean showWarning) {
        // 需要显示安全键盘提示
        if (showWarning) {
            ToastUtils2.showToast(context, context.getString(ResourceIds.StringRes.p_w_security_pay_notice));
        }

        // A null field does nothing, not even a dismiss.
        if (editText != null) {

            /**
              * 标志第一次获得焦点
              */
            firstFocusCall = false;
            ErrorLogger.logDebug(TAG, "isFirstCallFocus: " + firstFocusCall);

            // 给Edit添加焦点事件
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                @Instrumented
                public void onFocusChange(View v, boolean hasFocus) {
                    VdsAgent.onFocusChange(this, v, hasFocus);
                    // The first event after an initial show is consumed here. After that, only a
                    // focus gain hides the system keyboard and opens the popup, and only the first
                    // such gain does so.
                    if (initShow) {
                        initShow = false;
                        ErrorLogger.logDebug(TAG, "isInitShow: " + initShow);
                    } else {
                        ErrorLogger.logDebug(TAG, "onFocusChange: isFirstCallFocus" + firstFocusCall);
                        if (hasFocus && !firstFocusCall) {
                            hideSystemKeyboard((EditText) v);
                            showPopupInternal(context, cancel, enter, editText, listener);
                            //标志第一次获得焦点
                            firstFocusCall = true;
                            ErrorLogger.logDebug(TAG, "hasFocus&&!isFirstCallFocus isFirstCallFocus" + firstFocusCall);
                        }
                    }
                }
            });
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Every click tries to open the popup. createPopup returns early if one is
                    // already showing, so repeated taps don't stack popups.
                    hideSystemKeyboard((EditText) v);
                    showPopupInternal(context, cancel, enter, editText, listener);
                }
            });
            // A field that already has focus gets no focus event, so the popup is opened directly.
            if (editText.hasFocus()) {// 已获得焦点时直接显示键盘
                initShow = true;
                ErrorLogger.logDebug(TAG, "editText.hasFocus() " + initShow);
                showPopupInternal(context, cancel, enter, editText, listener);
            } else {
                // 未获得焦点时关闭键盘
                dismissKeyboard();
            }
        }
    }

    /**
     * 关闭键盘，返回是否关闭成功
     */
    public static boolean dismissKeyboard() {
        // Returns true only when a showing popup was dismissed without error; otherwise the static
        // state is reset and false is returned.
        return dismissPopup();
    }

    /**
     * 处理键盘输入
     *
     * @param container 上层容器
     * @param buffer    输入字符串
     * @param code      操作代码
     * @param content   操作值
     */
    public static void handleKeyInput(LinearLayout container, StringBuilder buffer, int code, Object content) {
        // Example with buffer "123": code 0 dismisses the popup, a negative code leaves "12", and
        // a positive code with "4" gives "1234". Positive codes are ignored once the buffer holds
        // six characters, and a delete on an empty buffer does nothing. The boxes are refreshed in
        // every case, including code 0.
        if (buffer == null) return;
        if (code == 0) {
            // 执行最终函数
            dismissPopup();
        } else if (code < 0) {
            // 删除函数
            if (buffer.length() > 0) {
                buffer.delete(buffer.length() - 1, buffer.length());
            }
        } else if (code > 0 && buffer.length() < 6) {
            // 增加函数
            buffer.append(content);
        }

        // 更新输入框
        updateBoxes(container, buffer);
    }

    /**
     * 更新输入框内容
     *
     * @param container 更新容器
     * @param buffer    输入字符串
     */
    public static void updateBoxes(LinearLayout container, StringBuilder buffer) {
        // The focus index equals the buffer length. With "123", box 3 blinks; with six characters
        // the index is 6, past the last box, so no cursor blinks.
        int focusIndex = buffer.length() <= 0 ? 0 : buffer.length();

        for (int index = 0; index < passwordBoxIds.length; ++index) {
            // Each id must resolve to a TextView inside container; the cast and the setText calls
            // below rely on it.
            TextView editText = (TextView) container.findViewById(passwordBoxIds[index]);
            // 指示器可能未配置
            View indicator = index < indicatorIds.length ? container.findViewById(indicatorIds[index]) : null;

            if (index < buffer.length()) {
                if (indicator != null) indicator.setSelected(true);

                // The boxes never show the characters; a filled box is shown only through its
                // indicator, when one exists.
                editText.setText("");
            } else {
                if (indicator != null) indicator.setSelected(false);

                editText.setText("");

            }

            // 类型识别
            if (editText instanceof CursorTextView) {
                CursorTextView cursorEditText = (CursorTextView) editText;
                // Every cursor box is stopped first, so at most one is blinking after the loop.
                cursorEditText.stopBlink();

                // 光标闪烁
                if (index == focusIndex) {
                    cursorEditText.startBlink();
                }
            }
        }
    }

    /**
     * 重置键盘状态
     */
    public static void resetKeyboard() {
        // Only drops the reference; it does not dismiss a popup that is showing.
        popup = null;

        // Detaching the listener keeps the old keyboard from reporting further input.
        if (keyboard != null) keyboard.clearListener();
    }

    /**
     * 销毁键盘
     */
    private static boolean dismissPopup() {
        // 是否已经取消键盘
        boolean success = false;

        // Dismissing runs the dismiss listener set in createPopup, which calls listener.onDismiss.
        if (popup != null && popup.isShowing()) {
            try {
                popup.dismiss();
                success = true;
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        } else {
            // Nothing is showing, so leftover references are cleared and the next show starts
            // fresh.
            resetKeyboard();
        }

        return success;
    }

    /**
     * 显示键盘
     * @param context 上下文信息
     * @param cancel 是否拦截键盘外部触摸
     * @param editText 编辑框
     * @param listener 监听者
     */
    private static void showPopupInternal(final Context context, boolean cancel, int enter, final EditText editText, KeyboardListener listener) {
        createPopup(context, cancel, editText, listener);
    }

    private static void createPopup(final Context context, boolean cancel, final EditText editText, KeyboardListener listener) {
        // Blocks a second popup while one is showing; a popup that exists but is hidden gets
        // replaced.
        if (popup != null && popup.isShowing()) return;

        try {
            // Each show gets a new keyboard with a new input buffer, so keystrokes from an earlier
            // keyboard are not carried over.
            keyboard = new RandomKeyboard();

            // 创建键盘布局
            View contentView = keyboard.createView(context, listener);
            // Focusable in touch mode so the content view can receive key events such as back.
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);

            contentView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // 键盘消失
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        // 处理返回键
                        dismissPopup();
                        // Cleared after dismissPopup so the next show builds a new popup;
                        // returning true consumes the back key.
                        popup = null;
                        return true;
                    }

                    return false;
                }
            });

            // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height; the focusable flag given
            // here is turned off below.
            popup = new PopupWindow(contentView, -1, -2, true);

            // 键盘消失事件
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // 延迟
                    editText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Re-enables the field 500 ms after dismissal, posted through the
                            // field's own message queue.
                            if (context != null) editText.setEnabled(true);
                        }
                    }, 500);

                    // 执行事件
                    if (listener != null) listener.onDismiss();
                }
            });

            // 是否拦截外部触摸
            if (cancel) {
                // A background is set together with the interceptor. Returning true for
                // ACTION_OUTSIDE consumes outside touches; all other touches go through.
                popup.setBackgroundDrawable(new BitmapDrawable());
                popup.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
                    }
                });
            }

            // The popup is not focusable, so the window beneath it keeps input focus, and outside
            // touches are still delivered.
            popup.setFocusable(false);
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);

            // 键盘显示事件
            if (listener != null) listener.onShow();
            // onShow runs before the popup is actually shown, so it fires even if showAtLocation
            // throws, in which case the error is only logged.
            popup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            // Reports the same show to VdsAgent after the real showAtLocation call.
            VdsAgent.showAtLocation(popup, contentView, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * 隐藏自带键盘
     *
     * @param mEdit 关联在键盘上的编辑框
     */
    private static void hideSystemKeyboard(EditText mEdit) {
        try {
            // Does nothing until the field is attached to a window, because there is no token to
            // hide the input method from.
            if (mEdit.getWindowToken() != null) {
                mEdit.setCursorVisible(false);
                InputMethodManager imm = (InputMethodManager) mEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(mEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // 隐藏输入法
                if (Build.VERSION.SDK_INT < 11) {
                    // Below API 11, input type 0 stops the system keyboard from opening; it also
                    // clears the field's text type flags.
                    mEdit.setInputType(0);
                } else {
                    try {
                        // Tries setSoftInputShownOnFocus first. If that method is missing,
                        // setShowSoftInputOnFocus is tried, and any failure there falls back to
                        // input type 0. A failure while invoking the first method is only logged.
                        Method setShowSoftInputOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                        setShowSoftInputOnFocus.setAccessible(true);
                        setShowSoftInputOnFocus.invoke(mEdit, false);
                    } catch (NoSuchMethodException e) {
                        try {
                            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                            setShowSoftInputOnFocus.setAccessible(true);
                            setShowSoftInputOnFocus.invoke(mEdit, false);
                        } catch (NoSuchMethodException e1) {
                            mEdit.setInputType(0);
                        } catch (Exception e1) {
                            mEdit.setInputType(0);
                        }
                    } catch (IllegalAccessException e) {
                        ErrorLogger.logException(e);
                    } catch (IllegalArgumentException e) {
                        ErrorLogger.logException(e);
                    } catch (InvocationTargetException e) {
                        ErrorLogger.logException(e);
                    }
                }
            }
        } catch (Exception e) {
            // 记录异常
            ErrorLogger.logException(e);
        }
    }
}
