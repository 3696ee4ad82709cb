package org.velreren.android.video.ui.account.inspection;

/**
 * Told when a security check asks for a second verification.
 */
public interface ISecondInspectCallback {
    void onNeedSecondVerify();
}
