/*
 * Pairs a verification code with the parsed patch info. CODE_VALID is zero and every other code is
 * negative; the info is null for CODE_NULL and CODE_ILLEGAL.
 */
package com.velreren.qyhotfix.patch;

import com.velreren.qyhotfix.model.PatchInfo2;

public class PatchInfoResult {
    public final static int CODE_NULL = -2;
    public final static int CODE_ILLEGAL = -1;
    public final static int CODE_INVALID = -3;
    public final static int CODE_VALID = 0;

    public final PatchInfo2 patchInfo;
    public final int code;

    public PatchInfoResult(int code, PatchInfo2 patchInfo) {
        this.patchInfo = patchInfo;
        this.code = code;
    }
}
