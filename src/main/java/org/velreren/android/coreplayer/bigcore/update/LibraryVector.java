package org.velreren.android.coreplayer.bigcore.update;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One kernel's set of libraries, by their unique keys (the keys of LibsVerManager's holders). It
 * is valid when it has a kernel id and libraries and every library added was verified.
 */
public class LibraryVector {

    public final List<String> mLibrarys = new CopyOnWriteArrayList<String>();
    public String mKernelId = "";
    public long timeStamp;
    private volatile boolean mIsValidate = true;

    public LibraryVector() {
    }

    public LibraryVector(List<LibsVerManager.LibraryObjectHolder> holders) {
        for (LibsVerManager.LibraryObjectHolder holder : holders) {
            addLib(holder);
        }
    }

    /** a missing library (null) makes the vector invalid */
    public void addLib(LibsVerManager.LibraryObjectHolder holder) {
        if (holder == null || holder.mLib == null) {
            mIsValidate = false;
            return;
        }
        mLibrarys.add(holder.mLib.generateUniqueKey());
        mIsValidate = mIsValidate && holder.mIsValidate;
    }

    public boolean isValidate() {
        return mIsValidate && !mLibrarys.isEmpty() && !TextUtils.isEmpty(mKernelId);
    }

    public void updateValidate(boolean validate) {
        mIsValidate = validate;
    }

    public void clear() {
        mLibrarys.clear();
        mIsValidate = true;
    }
}
