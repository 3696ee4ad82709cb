package org.velreren.android.video.ui.account.verification;

/**
 * Told when the server refuses the second verification for this account.
 */
public interface ISecondVerifyCallback {
    void onForbidden();
}
