package org.velreren.android.video.ui.account.verify;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The resend countdown of an SMS-code screen: message 1 starts it (60 s, one countDown a second,
 * then reCount), message 2 stops it and lets the user ask again at once.
 */
public class ReceiveSmsHandler extends Handler {

    public interface IUI {
        void countDown(int remainSeconds);

        void reCount();
    }

    private static final int START = 1;
    private static final int STOP = 2;
    private static final int SECONDS = 60;
    private final WeakReference<IUI> ui;

    public ReceiveSmsHandler(IUI ui) {
        super(Looper.getMainLooper());
        this.ui = new WeakReference<>(ui);
    }

    @Override
    public void handleMessage(Message msg) {
        IUI target = ui.get();
        if (target == null) {
            return;
        }
        if (msg.what == START) {
            int remain = msg.arg1 > 0 ? msg.arg1 : SECONDS;
            target.countDown(remain);
            if (remain > 1) {
                sendMessageDelayed(obtainMessage(START, remain - 1, 0), 1000);
            } else {
                sendEmptyMessageDelayed(STOP, 1000);
            }
        } else if (msg.what == STOP) {
            removeMessages(START);
            target.reCount();
        }
    }
}
