/*
 * Lets a ContentProvider query hand back a binder: the one-column cursor has no rows, and the
 * caller reads the binder from getExtras under KEY_BINDER.
 */
package org.velreren.video.module.v2.provider;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Empty cursor that carries the Dispatcher binder in its extras (key {@link #KEY_BINDER}).
 */
public class DispatcherCursor extends MatrixCursor {
    public static final String KEY_BINDER = "binder";

    private final Bundle mExtras = new Bundle();

    private DispatcherCursor(IBinder binder) {
        super(new String[]{"col"});
        mExtras.putBinder(KEY_BINDER, binder);
    }

    public static DispatcherCursor generateCursor(IBinder binder) {
        return new DispatcherCursor(binder);
    }

    @Override
    public Bundle getExtras() {
        // Returns the same Bundle every call, so the binder is there from construction on.
        return mExtras;
    }
}
