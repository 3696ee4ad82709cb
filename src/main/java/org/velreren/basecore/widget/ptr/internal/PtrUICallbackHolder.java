/*
 * Fans pull-to-refresh events out to a header, a footer and any extra callbacks, being itself a
 * callback. Reset, prepare and position changes reach the header or footer by the indicator's pull
 * direction, while begin and complete follow the layout's refreshing or loading status; every
 * extra callback receives every event. The holder's own onInit must run before setHeader,
 * setFooter or addPtrCallback, since those pass its current layout and indicator to the child, and
 * every dispatch is skipped while the indicator is null.
 */
package org.velreren.basecore.widget.ptr.internal;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * Holds all {@link PtrUICallback}s, dispatches pull actions to all of them
 */
public class PtrUICallbackHolder extends SimplePtrUICallback {
    public static final String TAG = "PtrAbstract_Holder";

    private PtrUICallback mHeader;
    private PtrUICallback mFooter;
    private List<PtrUICallback> mCallbacks;
    /**
     * Set by the first onComplete and cleared only by onReset, so repeated completion calls in one
     * cycle reach the children once.
     */
    private boolean notifyCompleted = false;

    public void setHeader(PtrUICallback callback) {
        mHeader = callback;
        if (mHeader != null) {
            mHeader.onInit(mPtrLayout, mIndicator);
        }
    }

    public void setFooter(PtrUICallback footer) {
        mFooter = footer;
        if (mFooter != null) {
            mFooter.onInit(mPtrLayout, mIndicator);
        }
    }

    public void addPtrCallback(PtrUICallback callback) {
        if (mCallbacks == null) {
            mCallbacks = new ArrayList<>();
        }
        mCallbacks.add(callback);
        // No duplicate check: a callback added twice is initialised twice and receives each event
        // twice.
        callback.onInit(mPtrLayout, mIndicator);
    }

    public void removePtrCallback(PtrUICallback callback) {
        if (mCallbacks != null && callback != null) {
            // onRemove runs whenever the list exists, even for a callback never added;
            // ArrayList.remove drops only the first matching entry.
            callback.onRemove();
            mCallbacks.remove(callback);
        }
    }

    @Override
    public void onReset() {

        if (mIndicator != null) {
            DebugLog.d(TAG, "onReset");
            notifyCompleted = false;
            if (mIndicator.isPullingDown() && mHeader != null) {
                mHeader.onReset();
            } else if ((mIndicator.isPullingUp() || mPtrLayout.isAutoLoading) && mFooter != null) {
                mFooter.onReset();
            }
            if (mCallbacks != null) {
                // Callbacks must not add or remove callbacks from inside a dispatch, since the
                // for-each iterator fails on concurrent modification of an ArrayList.
                for (PtrUICallback ui : mCallbacks) {
                    ui.onReset();
                }
            }
        }
    }

    @Override
    public void onPrepare() {

        if (mIndicator != null) {
            DebugLog.d(TAG, "onPrepare");
            if (mIndicator.isPullingDown() && mHeader != null) {
                mHeader.onPrepare();
            } else if ((mIndicator.isPullingUp() || mPtrLayout.isAutoLoading) && mFooter != null) {
                mFooter.onPrepare();
            }
            if (mCallbacks != null) {
                for (PtrUICallback ui : mCallbacks) {
                    ui.onPrepare();
                }
            }
        }
    }

    @Override
    public void onBeginRefresh() {

        if (mIndicator != null) {
            DebugLog.d(TAG, "onBeginRefresh");
            // Chosen by layout status rather than drag direction; any other status reaches only
            // the extra callbacks.
            if (mPtrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING) {
                if (mHeader != null) {
                    mHeader.onBeginRefresh();
                }
            } else if (mPtrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING) {
                if (mFooter != null) {
                    mFooter.onBeginRefresh();
                }
            }
            if (mCallbacks != null) {
                for (PtrUICallback ui : mCallbacks) {
                    ui.onBeginRefresh();
                }
            }
        }
    }

    @Override
    public void onComplete(String message, int state) {
        // The base implementation forwards to the one-argument onComplete, which runs even when
        // the guard below drops this call.
        super.onComplete(message, state);
        if (mIndicator != null && !notifyCompleted) {
            DebugLog.d(TAG, "onComplete");

            notifyCompleted = true;

            if (mPtrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING) {
                if (mHeader != null) {
                    mHeader.onComplete(message, state);
                }
            } else if (mPtrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING) {
                if (mFooter != null) {
                    mFooter.onComplete(message, state);
                }
            }
            if (mCallbacks != null) {
                for (PtrUICallback ui : mCallbacks) {
                    ui.onComplete(message, state);
                }
            }
        }

    }

    @Override
    public void onPositionChange(boolean inRefreshing, PtrAbstractLayout.PtrStatus status) {

        if (mIndicator != null) {

            // Unlike onReset and onPrepare, auto-loading is not considered, so the footer sees
            // position changes only while the indicator reports pulling up.
            if (mIndicator.isPullingDown()) {
                if (mHeader != null) {
                    mHeader.onPositionChange(inRefreshing, status);
                }
            } else if (mIndicator.isPullingUp()) {
                if (mFooter != null) {
                    mFooter.onPositionChange(inRefreshing, status);
                }
            }
            if (mCallbacks != null) {
                for (PtrUICallback ui : mCallbacks) {
                    ui.onPositionChange(inRefreshing, status);
                }
            }
        }
    }

    @Override
    public void onNoMoreDataRefresh() {
        if (mIndicator != null) {
            if (mIndicator.isPullingDown()) {
                // The header is told only when pulled down with the layout in NO_MORE_DATA status;
                // this method never notifies the footer.
                if (mHeader != null && mPtrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_NO_MORE_DATA) {
                    mHeader.onNoMoreDataRefresh();
                }
            }
            if (mCallbacks != null) {
                for (PtrUICallback ui : mCallbacks) {
                    ui.onNoMoreDataRefresh();
                }
            }
        }
    }
}
