package com.iqiyi.videoview.panel.onlyyou;

import android.view.View;

import com.iqiyi.videoview.panel.PanelCallback;

/**
 * ItemClickListener receives row clicks from the adapter. OnlyYouLifecycle is the PanelCallback contract
 * that OnlyYouPanel implements.
 */
public interface OnlyYouContract {
    interface ItemClickListener {
        void onItemClick(View view);
    }

    interface OnlyYouLifecycle extends PanelCallback {

    }
}
