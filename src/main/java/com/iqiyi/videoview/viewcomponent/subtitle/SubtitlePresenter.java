/*
 * Creates its own SubtitleView over the given container and links the two both ways. It then
 * forwards subtitle text to that view, and turns orientation changes into a font size for it.
 */
package com.iqiyi.videoview.viewcomponent.subtitle;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

/**
 * 字幕Presenter实现类（control）
 */

public class SubtitlePresenter implements SubtitleContract.Presenter{
    @Override
    public void onResult(SubtitleContract.View2 view) {
        this.view = view;
    }

    private SubtitleContract.View2 view;

    public SubtitlePresenter(Context context,ViewGroup viewGroup){
        SubtitleContract.View2 view = new SubtitleView(context,viewGroup);
        view.setPresenter(this);
        onResult(view);
    }

    @Override
    public void onSubtitleChanged(String text) {
       if(view!=null){
           view.setText(text);
       }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Portrait uses size 12; every other orientation value, landscape included, uses 22.
        if (orientation== Configuration.ORIENTATION_PORTRAIT){
            view.setTextSize(12);
        }else{
            view.setTextSize(22);
        }
    }
}
