/*
 * Works like TextEditPresenter but is bound to TvTestLayoutBinding: initView puts a fixed string
 * into tvTest, and loadData does nothing.
 */
package com.velreren.android.ticket.presenter;

import android.app.Activity;

import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.main.databinding.TvTestLayoutBinding;

public class TextEditPresenterSecond extends BasePresenter<TvTestLayoutBinding> {

    public TextEditPresenterSecond(Activity activity) {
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
