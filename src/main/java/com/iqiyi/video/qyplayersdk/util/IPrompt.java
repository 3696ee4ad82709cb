package com.iqiyi.video.qyplayersdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * How the player shows toasts and prompt or loading dialogs.
 */
public interface IPrompt {
    void toast(Context context, String text);

    AlertDialog showDialogForPrompt(Activity context, QYPromptParams params);

    AlertDialog showDialogForLoading(Activity context, QYPromptParams params);
}
