/*
 * Base for presenter-driven, data-bound dialog fragments. onCreateView creates the presenter and
 * inflates the binding, and onActivityCreated configures the dialog window from overridable hooks.
 * Each later lifecycle callback is forwarded to the presenter when one exists. By default the
 * dialog sits at the bottom at full width, animates, dims to 0.3, and can be cancelled by back
 * press or an outside touch.
 */
package com.velreren.android.ticket.base;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velreren.android.ticket.common.AppResources;

public abstract class TkBaseDialogFragment<P extends BasePresenter, D extends ViewDataBinding> extends DialogFragment {
    protected D binding;
    protected P presenter;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter gets onCreated before any view exists, so bindView, when it runs, always
        // follows it.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.onCreated();
        }

        int layoutId = getLayoutId();
        // A layout id of 0 or less falls back to the default DialogFragment view.
        if (layoutId > 0) {
            binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
            if (presenter != null && binding != null) {
                presenter.bindView(binding);
            }

            // The binding is inflated unattached, so getRootView() returns the binding root
            // itself.
            return binding.getRoot().getRootView();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, to take effect.
        setStyle(STYLE_NORMAL, AppResources.StyleRes.dalog_fragment_style);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isDialogCancelable());

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            if (shouldShowAtBottom()) {
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // The final dim comes from getDimAmount(), which is applied after this branch, so
            // subclasses change the dim by overriding that hook.
            if (hasWindowAnimation()) {
                dialogWindow.setWindowAnimations(AppResources.StyleRes.window_animation);
                dialogWindow.setDimAmount(0F);
            }
            dialogWindow.setDimAmount(getDimAmount());
        }

    }

    protected boolean isCanceledOnTouchOutside(){
        return true;
    }

    protected boolean isDialogCancelable(){
        return true;
    }

    protected float getDimAmount(){
        return .3f;
    }

    protected boolean shouldShowAtBottom() {
        return true;
    }

    protected boolean hasWindowAnimation() {
        return true;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // onCleanup runs from onDestroyView, which comes ahead of onDestroy in the fragment
            // lifecycle. It is the presenter's hook for releasing view-bound state.
            presenter.onCleanup();
        }
    }

}
