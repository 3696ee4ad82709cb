/*
 * Presenter for the TvTestBinding layout: initView writes a fixed string into tvTest, and loadData
 * loads nothing.
 */
package com.velreren.android.ticket.presenter;

import android.app.Activity;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.main.databinding.TvTestBinding;

public class TextEditPresenter extends BasePresenter<TvTestBinding> {

    public TextEditPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        binding.tvTest.setText("我修改一下55555555");
    }

    @Override
    protected void loadData() {

    }
}
