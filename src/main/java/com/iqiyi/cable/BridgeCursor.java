/*
 * Carries a Binder from a content provider to its client: the Binder goes into this cursor's
 * extras under the key KEY_BRIDGE, and extractBinder reads it back from the cursor the query
 * returned.
 */
package com.iqiyi.cable;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.BundleCompat;

public class BridgeCursor extends MatrixCursor {
    private static final String[] COLUMNS = new String[]{"bridge"};
    /**
     * Each cursor holds its own bundle, and getExtras returns it, so the Binder stored by the
     * constructor is what extractBinder later reads.
     */
    private Bundle extras = new Bundle();

    private BridgeCursor(String[] columns, IBinder connection) {
        super(columns);
        BundleCompat.putBinder(extras, "KEY_BRIDGE", connection);
    }

    static MatrixCursor create(IBinder connection) {
        return new BridgeCursor(COLUMNS, connection);
    }

    static IBinder extractBinder(Cursor cursor) {
        return cursor != null ? BundleCompat.getBinder(cursor.getExtras(), "KEY_BRIDGE") : null;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

}
