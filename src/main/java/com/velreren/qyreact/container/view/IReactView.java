package com.velreren.qyreact.container.view;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * The page lifecycle an RN view takes from the activity or fragment that hosts it.
 */
public interface IReactView {
    boolean onNewIntent(Intent intent);

    void onResume();

    void onPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    boolean onBackPressed();

    boolean onKeyUp(int keyCode, KeyEvent event);
}
