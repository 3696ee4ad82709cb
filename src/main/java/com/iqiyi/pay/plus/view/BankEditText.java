package com.iqiyi.pay.plus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The card number field of the upgrade's bank step: it marks a paste (pasted), and its watcher
 * regroups the digits in fours unless it is setting the regrouped text itself (shouldFormat).
 */
@SuppressLint("AppCompatCustomView")
public class BankEditText extends EditText {
    public boolean pasted;
    public boolean shouldFormat = true;

    public BankEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            pasted = true;
        }
        return super.onTextContextMenuItem(id);
    }
}
