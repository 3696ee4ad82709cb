package android.databinding.generated.callback;

import android.view.View;

/**
 * Data binding glue that the binding compiler writes: hands a long click to its binding with
 * the id of the bound listener, and returns the binding's answer.
 */
public final class OnLongClickListener implements View.OnLongClickListener {

    final Listener mListener;
    final int mSourceId;

    public OnLongClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public boolean onLongClick(View callbackArg_0) {
        return mListener._internalCallbackOnLongClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        boolean _internalCallbackOnLongClick(int sourceId, View callbackArg_0);
    }
}
