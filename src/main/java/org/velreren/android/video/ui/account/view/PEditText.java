/*
 * Both constructors call applyColors after super, so the UI bean's text and hint colours override
 * any colours from XML.
 */
package org.velreren.android.video.ui.account.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;

/**
 * The account screens' text field, in the text and hint colours of the UI bean.
 */
public class PEditText extends EditText {
    public PEditText(Context context) {
        super(context);
        applyColors();
    }

    public PEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColors();
    }

    private void applyColors() {
        PsdkUIBean bean = PsdkUIController.getInstance().getUIBean();
        // Without a bean the XML or theme colours stay; a colour string that Color.parseColor
        // cannot read throws IllegalArgumentException from the constructor.
        if (bean != null) {
            setTextColor(Color.parseColor(bean.textColorLevel1));
            setHintTextColor(Color.parseColor(bean.editHintColor));
        }
    }
}
