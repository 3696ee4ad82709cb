package com.velreren.android.ticket.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.velreren.android.ticket.common.AppResources;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.utils.TicketImageLoader;

/**
 * A half-screen pop-up over the bottom of a page, its content bound from the subclass's layout. It
 * shows the page-state views a page has (loading, load error with a retry button) on the tip page
 * of its layout.
 */
public abstract class BindingDialog<D extends ViewDataBinding> extends PopupWindow {

    protected Context context;
    protected D binding;

    public BindingDialog(Context context) {
        super(context);
        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), null, false);
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
    }

    protected abstract int getLayoutId();

    public void setContentHeight(int height) {
        setHeight(height);
    }

    /** shows the pop-up at the bottom of the window that holds anchor */
    public void bindView(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** dims (below 1) or restores (1) the window of the page under the pop-up */
    protected void setWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    protected void showLoadingPage(TipPageBinding tipPage) {
        tipPage.tipShowImage.setVisibility(View.INVISIBLE);
        TicketImageLoader.getInstance().loadResourceImage(tipPage.tipLoadImage, AppResources.DrawableRes.tk_loading_all_screen);
        tipPage.tipLoadImage.setVisibility(View.VISIBLE);
        tipPage.tipText.setVisibility(View.INVISIBLE);
        tipPage.tipButton.setVisibility(View.INVISIBLE);
        tipPage.tipRoot.setVisibility(View.VISIBLE);
    }

    protected void hideLoadingPage(TipPageBinding tipPage) {
        tipPage.tipRoot.setVisibility(View.GONE);
    }

    /** the load-error page; its button (reload) calls retry */
    protected void showLoadErrorPage(TipPageBinding tipPage, View.OnClickListener retry) {
        tipPage.tipLoadImage.setVisibility(View.INVISIBLE);
        tipPage.tipShowImage.setImageResource(AppResources.DrawableRes.app_page_error);
        tipPage.tipShowImage.setVisibility(View.VISIBLE);
        tipPage.tipText.setText(AppResources.StringRes.tk_error_page_tip_load_fail);
        tipPage.tipText.setVisibility(View.VISIBLE);
        tipPage.tipButton.setText(AppResources.StringRes.tk_error_page_tip_reload);
        tipPage.tipButton.setOnClickListener(retry);
        tipPage.tipButton.setVisibility(View.VISIBLE);
        tipPage.tipRoot.setVisibility(View.VISIBLE);
    }
}
