/*
 * Shows a fullscreen splash with a channel-specific icon while MultiDex.install runs in a
 * background AsyncTask. When the install finishes, an empty Message goes to the Messenger passed
 * in the launching intent under "MESSENGER". Then, unless the activity has already been destroyed,
 * a receiver for a finish broadcast is registered. That broadcast finishes the activity and ends
 * the whole process, and the back key is ignored in the meantime.
 */
package com.velreren.android.ticket;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velreren.android.ticket.utils.ChannelUtils;

public class MultiDexPreloadActivity extends Activity {

    private ImageView loadIcon;
    private Messenger replyMessenger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        setContentView(R.layout.layout_load);

        loadIcon = (ImageView) findViewById(R.id.load_icon);
        // Known channel keys pick a replacement drawable; an empty key or any other key leaves the
        // icon that layout_load sets.
        applyChannelIcon(loadIcon);

        Intent intent = getIntent();

        if(intent != null) {
            // Stays null when the extra is absent; onPostExecute checks for that before replying.
            replyMessenger = intent.getParcelableExtra("MESSENGER");
        }

        // The install runs off the main thread, and onPostExecute runs back on it, so it may touch
        // the activity's fields and register the receiver.
        new PreloadTask().execute();
    }

    private void applyChannelIcon(ImageView loadIcon) {
        String channelId = ChannelUtils.getChannelKey();
        if (!TextUtils.isEmpty(channelId)) {
            switch (channelId) {
                case "201600061325d8b2203ae814749a3358":
                    loadIcon.setImageResource(R.drawable.splash_icon_pp);
                    break;
                case "200430065e5773c301c755d789e4d2cb":
                    loadIcon.setImageResource(R.drawable.splash_icon_xiaomi);
                    break;
                case "200630065ea43db50cd93884399eb412":
                    loadIcon.setImageResource(R.drawable.splash_icon_jinli);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 注册finish广播接收者
     */
    private void registerFinishReceiver() {
        // Registered only after the install has finished, so a finish broadcast sent before then
        // is not seen; the action string must match the sender's exactly.
        finishReceiver = new FinishReceiver();
        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("com.velreren.android.ticket.MultiDexPreloadActivity.finish");
        registerReceiver(finishReceiver, finishFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read by onPostExecute, so a task that finishes after onDestroy does not register a
        // receiver that nothing would ever unregister.
        destroyed = true;
        // Null when the activity is destroyed before the preload finished, because the receiver is
        // only created at that point.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    private FinishReceiver finishReceiver;
    private boolean destroyed;

    /**
     * 收到finish广播，finish activity，并结束进程
     */
    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            MultiDexPreloadActivity.this.finish();
            // finish() alone would leave the process running; exit(0) ends it at once.
            System.exit(0);
        }
    }


    /**
     * preload任务
     */
    class PreloadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            MultiDex.install(getApplication());
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (replyMessenger != null) {
                try {
                    // The empty Message only signals completion; a RemoteException, for example
                    // when the receiving process has died, is printed and the flow continues.
                    replyMessenger.send(new Message());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (!destroyed) {
                registerFinishReceiver();
            }
        }
    }

    /**
     * Left empty so the back key cannot close the splash while the preload runs.
     */
    @Override
    public void onBackPressed() {
    }
}
