package com.iqiyi.f.b;

/**
 * An outcome callback made of two one-shot callbacks: the first for success, the second for
 * failure (either may be null).
 */
public class c_2 implements b_2 {
    private final a_2 mSuccess;
    private final a_2 mFail;

    public c_2(a_2 success, a_2 fail) {
        mSuccess = success;
        mFail = fail;
    }

    @Override
    public void onSuccess(Object result) {
        if (mSuccess != null) {
            mSuccess.invoke(result);
        }
    }

    @Override
    public void onFail(Object reason) {
        if (mFail != null) {
            mFail.invoke(reason);
        }
    }
}
