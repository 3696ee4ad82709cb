/*
 * Adds a watcher to a wallet input that reports only the new length after each edit; the other two
 * hooks do nothing.
 */
package com.iqiyi.pay.wallet.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches the wallet's inputs.
 */
public class EditTextUtils {

    /** Tells the listener the text length after each change. */
    public static void setInputChangedListener(EditText editText, final OnInputChangedListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length counts every character, spaces included.
                listener.onInputChanged(s.length());
            }
        });
    }
}
