/*
 * Password edit text that shows a clear icon at its right edge only while it has focus and holds
 * text, and empties itself when that icon is tapped. It listens to its own focus and text changes.
 * Each text change recomputes the icon and tells the optional listener whether any text remains.
 * Losing focus always hides the icon. The icon is the ugc_pwd_clear drawable, swapped in and out
 * of the right compound-drawable slot while the other three slots are kept.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.ugcvideotip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * Description: 视频密码输入框
 */
public class UgcPwdPanelEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Optional; set through setmListener and null-checked before each callback.
     */
    private UgcPwdPanelEditTextListener mListener;

    public UgcPwdPanelEditText(Context context) {
        super(context);
        init();
    }

    public UgcPwdPanelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UgcPwdPanelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化操作
     */
    private void init(){
        //获取控件上是否设置了 drawableRight 右侧的图片
        Drawable tempDrawable = getCompoundDrawables()[2];
        if(tempDrawable == null){
            tempDrawable = getResources().getDrawable(R.drawable.ugc_pwd_clear);
        }
        tempDrawable.setBounds(0,0,tempDrawable.getIntrinsicWidth(),tempDrawable.getIntrinsicHeight());
        // The field starts with no right icon, whatever drawableRight the layout declared.
        setClearIconVisable(false);
        setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
    }

    /**
     * 设置清除图标的显示与隐藏
     * @param visible 为是否显示，否则移除右侧图标.
     */
    private void setClearIconVisable(boolean visible){
        Drawable right = null;
        if(visible == true){
            //设置默认的图片
            right = getResources().getDrawable(R.drawable.ugc_pwd_clear);
            // setCompoundDrawables needs explicit bounds, unlike
            // setCompoundDrawablesWithIntrinsicBounds, so the icon is sized to its natural width
            // and height.
            right.setBounds(0,0,right.getIntrinsicWidth(),right.getIntrinsicHeight());
        }
        // Indexes 0 to 3 are left, top, right and bottom; only the right slot changes.
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    /**
     * 当ACTION_UP时处理相关逻辑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (getCompoundDrawables()[2] != null) {
                    // getTotalPaddingRight covers the right padding plus the icon width, so the x
                    // range between width minus total padding and width minus plain padding is the
                    // icon's column. For example, width 300, padding 10, icon 40 and no drawable
                    // padding give a total of 50, so an x between 250 and 290 clears the text.
                    boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight()))));
                    if (isInnerWidth) {
                        // 判断是否用户点击的是最右侧
                        setText("");//清空内容
                    }
                }
                break;
        }

        // The event is still passed on, so a tap on the icon also moves focus and the cursor like
        // a normal tap.
        return super.onTouchEvent(event);
    }

    @Override
    @Instrumented
    public void onFocusChange(View v, boolean hasFocus) {
        VdsAgent.onFocusChange(this, v, hasFocus);
        if(hasFocus){
            // On regaining focus, the icon returns only if text remains.
            setClearIconVisable(getText().length() > 0);
            if (DebugLog.isDebug()) {
                DebugLog.log("UgcPwdPanelEditText","Text length = " + getText().length());
            }
        }
        else {
            setClearIconVisable(false);
        }
    }

    /**
     * 当查看到edittext中输入文本内容时，需要刷新事件，刷新最右边的图片
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Runs on every edit, including the setText("") from an icon tap, which hides the icon and
        // reports false to the listener.
        this.setClearIconVisable(text.length() > 0);
        if(this.mListener != null){
            this.mListener.onTextChanged(text.length() > 0 ? true : false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setmListener(UgcPwdPanelEditTextListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Description:输入框回调事件
     */
    public interface UgcPwdPanelEditTextListener {

        void onTextChanged(boolean hasText);

    }
}
