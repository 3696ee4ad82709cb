/*
 * Builds a numeric keypad view and keeps its own input buffer. Digits 1-9 sit in three rows, and a
 * bottom row holds a blank key, 0 and delete. createView stores the listener and resets the
 * buffer, then buildKeyboard lays out keys from the digits array. Every click goes to onKeyClick,
 * which edits the buffer and reports codes to the listener: -1 for delete, 1 with the digit, and 0
 * when the buffer reaches maxLength.
 */
package com.velreren.financesdk.forpay.util.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.financesdk.forpay.ResourceIds;

import java.util.Random;

public class RandomKeyboard {
    // 键盘随机设置
    private final int[] digits = new int[10];
    /**
     * While false, prepareDigits leaves the digits in 0-9 order, so the keys read 1-9 and then 0.
     */
    private boolean shuffled = false;

    // 随机数生成器
    private final Random random = new Random();

    // 输入信息
    private StringBuilder inputBuffer;
    /**
     * Set by createView and nulled by clearListener; notifyListener skips the call while it is
     * null.
     */
    private KeyboardListener listener;

    // 最大输入长度
    private int maxLength = 6;

    // ============================创建键盘============================

    /**
     * 创建键盘布局
     *
     * @param context 上下文信息
     */
    public View createView(Context context, KeyboardListener listener) {
        if (context == null) {
            // Without a context no view is built, and the listener and buffer keep their earlier
            // values.
            return null;
        } else {
            // 设置监听器
            this.listener = listener;

            inputBuffer = new StringBuilder();
            // 创建布局
            return buildKeyboard(context);
        }
    }

    /**
     * 构建键盘布局
     */
    private View buildKeyboard(Context context) {
        // The digits must be prepared before the loops read them: digits[1..9] fill the grid and
        // digits[0] goes to the bottom row.
        prepareDigits();

        // 加载布局
        View contentView = View.inflate(context, ResourceIds.LayoutRes.p_w_keyboard_layout, null);
        LinearLayout keyboard = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.w_keyb_layout);

        // 遍历创建1-9数字按键
        int digitIndex = 1;
        // Row r, column c shows digits[3r + c + 1]. A vertical divider follows the first two keys
        // of each row, and a horizontal divider follows each row.
        for (int rowNum = 0; rowNum < 3; rowNum++) {
            // 创建按键行
            LinearLayout keyRow = createRow(context);

            for (int colNum = 0; colNum < 3; colNum++) {
                // 加入单个按键
                String keyLabel = String.valueOf(digits[digitIndex]);

                keyRow.addView(createDigitKey(context, keyLabel, ResourceIds.DrawableRes.w_keyboard_op_bg));

                if (colNum < 2) keyRow.addView(createDivider(context, 0));
                digitIndex++;
            }

            keyboard.addView(keyRow);
            keyboard.addView(createDivider(context, 1));
        }

        // 加入底部按键行
        keyboard.addView(createBottomRow(context));
        return contentView;
    }

    /**
     * 准备数字
     */
    private void prepareDigits() {
        // 生成0-9
        for (int i = 0; i < 10; i++) {
            digits[i] = i;
        }

        // 打乱顺序
        if (shuffled) shuffleDigits();
    }

    /**
     * 打乱顺序
     */
    private void shuffleDigits() {
        for (int i = 9; i >= 0; i--) {
            // Fisher-Yates shuffle: position i swaps with a random index from 0 to i, so i = 0
            // always swaps with itself.
            swapDigits(random.nextInt(i + 1), i);
        }
    }

    /**
     * 交换数字
     */
    private void swapDigits(int a, int b) {
        int temp = digits[a];

        digits[a] = digits[b];
        digits[b] = temp;
    }

    /**
     * 创建一个按键行
     *
     * @param context 上下文信息
     */
    private LinearLayout createRow(Context context) {
        // 新建键盘行
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);

        // 填充到父容器中
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0);
        // A height of 0 with weight 1 makes the four rows share the keyboard height equally.
        params.weight = 1.0f;

        row.setLayoutParams(params);
        return row;
    }

    /**
     * 创建数字按键
     *
     * @param context 上下文信息
     * @param label   按键号码
     * @param bgId    显示背景id
     */
    private TextView createDigitKey(Context context, String label, int bgId) {
        // 设置布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.weight = 1.0f;
        // A width of 0 with weight 1 splits the row width equally among the keys; the text size of
        // 25 is in sp.
        params.width = 0;

        // 创建按钮
        TextView digitKey = new TextView(context);
        digitKey.setTextSize(25);
        digitKey.setText(label);
        digitKey.setTextColor(Color.BLACK);
        digitKey.getPaint().setFakeBoldText(true);
        digitKey.setGravity(Gravity.CENTER);

        if (bgId > 0) digitKey.setBackgroundResource(bgId);
        digitKey.setLayoutParams(params);

        // 设置监听器
        digitKey.setTag(label);
        // The tag equals the label, which is how onKeyClick recognises a digit key.
        digitKey.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onKeyClick(v);
            }
        });

        return digitKey;
    }

    /**
     * 创建分割线
     *
     * @param context     上下文信息
     * @param orientation 线条方向
     */
    private View createDivider(Context context, int orientation) {
        // 创建线条
        View subline = new View(context);

        // 创建布局参数
        LinearLayout.LayoutParams params = null;

        // 0 gives a 1 px vertical line and 1 a 1 px horizontal line; any other value leaves the
        // layout params to the parent's defaults.
        if (orientation == 0) {
            // 竖线
            params = new LinearLayout.LayoutParams(1, -1);
        } else if (1 == orientation) {
            // 横线
            params = new LinearLayout.LayoutParams(-1, 1);
        }

        if (params != null) subline.setLayoutParams(params);
        subline.setBackgroundColor(context.getResources().getColor(ResourceIds.ColorRes.p_color_8b8b8b));

        return subline;
    }

    /**
     * 创建键盘最下面一行
     * boolean参数表示按键是否可点击
     */
    private View createBottomRow(Context context) {
        // The blank key has tag "" but is not clickable and has no listener; the delete key shares
        // tag "" and is the only action key that reacts to clicks.
        LinearLayout layout = createRow(context);

        // 空白
        layout.addView(createActionKey(context, ResourceIds.DrawableRes.w_keyboard_d_bg, -1, "", false));
        layout.addView(createDivider(context, 0));

        // 数字0
        String key = String.valueOf(digits[0]);
        layout.addView(createDigitKey(context, key, ResourceIds.DrawableRes.w_keyboard_op_bg));
        layout.addView(createDivider(context, 0));

        // 删除键
        layout.addView(createActionKey(context, ResourceIds.DrawableRes.w_keyboard_d_bg, ResourceIds.DrawableRes.p_w_kb_dele_icon, "", true));
        return layout;
    }

    /**
     * 创建单个功能键
     *
     * @param context            上下文信息
     * @param bgId               按键中背景id
     * @param foregroundIconId   按键中前景id
     * @param label              按键标签
     * @param canHandleKeyClicks 是否可点击
     */
    private View createActionKey(Context context, int bgId, int foregroundIconId, String label, boolean canHandleKeyClicks) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.weight = 1.0f;
        layoutParams.width = 0;

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);

        // An id of 0 or less, such as the -1 passed for the blank key, means no background or
        // icon.
        if (bgId > 0) layout.setBackgroundResource(bgId);
        layout.setLayoutParams(layoutParams);

        // 前景图标
        LinearLayout.LayoutParams dParams = new LinearLayout.LayoutParams(-2, -2);

        TextView foregroundImage = new TextView(context);
        foregroundImage.setGravity(Gravity.CENTER);
        if (foregroundIconId > 0) foregroundImage.setBackgroundResource(foregroundIconId);
        foregroundImage.setLayoutParams(dParams);
        layout.addView(foregroundImage);

        // 保存标签
        layout.setTag(label);

        // 设置事件
        if (canHandleKeyClicks) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onKeyClick(v);
                }
            });
        } else {
            layout.setClickable(false);
        }

        return layout;
    }

    // ============================按键事件============================

    /**
     * 处理各类安键
     *
     * @param view 被点击的控件
     */
    private void onKeyClick(View view) {
        // 根据tag处理
        if (view == null || view.getTag() == null) {
            return;
        }

        // An empty tag marks the delete key. -1 is reported even when there was nothing to delete.
        if (view.getTag().equals("")) {
            // 删除键
            if (inputBuffer.length() > 0) {
                inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
            }

            // 通知监听器
            notifyListener(-1, "");
        } else if (view.getTag().equals(((TextView) view).getText()) && inputBuffer.length() < getMaxLength()) {
            // 数字键
            inputBuffer.append(((TextView) view).getText());

            // 通知监听者
            notifyListener(1, ((TextView) view).getText());

            // Example: with five digits in the buffer, a tap on 7 appends it and reports 1 with
            // "7". The length is then 6, so 0 is reported too, and further digit taps are ignored
            // until a delete.
            if (inputBuffer.length() == getMaxLength()) {
                notifyListener(0, "");
            }
        }
    }

    /**
     * 通知监听者
     *
     * @param event   按键事件
     * @param content 数据信息
     */
    private void notifyListener(int event, Object content) {
        // These are the codes KeyboardManager.handleKeyInput interprets: below zero deletes, above
        // zero appends, and zero dismisses.
        if (listener != null) listener.onInput(event, content);
    }

    private int getMaxLength() {
        return maxLength;
    }

    public void clearListener() {
        // After this, key clicks still change the internal buffer, but no listener is notified.
        listener = null;
    }
}
