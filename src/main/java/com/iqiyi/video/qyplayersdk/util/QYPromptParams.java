package com.iqiyi.video.qyplayersdk.util;

import android.content.DialogInterface;

/**
 * What a prompt dialog shows: title, text, buttons and their listeners.
 */
public class QYPromptParams {
    public String title;
    public String content;
    public String positiveBtnTx;
    public DialogInterface.OnClickListener positiveBtnListener;
    public String negativeBtnTx;
    public DialogInterface.OnClickListener negativeBtnListener;
    public DialogInterface.OnCancelListener onCancelListener;
}
