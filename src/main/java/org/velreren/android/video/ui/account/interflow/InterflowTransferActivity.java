/*
 * Acts as an entry point for interflow requests from other apps and sets no layout of its own. It
 * checks the calling package's signature: a caller that passes has its whole request forwarded to
 * PhoneAccountActivity, and one that fails gets the TOKEN_FAILED marker through
 * InterflowSdk.sendInterflowToken. Game requests get one extra chance, in which an unknown caller
 * is verified by the server and then checked again. The page finishes once the request is routed.
 */
package org.velreren.android.video.ui.account.interflow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.interflow.api.InterflowApi;
import com.iqiyi.passportsdk.interflow.core.LoginUISession;
import com.iqiyi.passportsdk.interflow.safe.SignChecker;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

public class InterflowTransferActivity extends AccountBaseActivity {
    /**
     * Sent in place of a real token. InterflowActivity compares its decrypted token with this
     * constant to detect a rejected request.
     */
    public static final String TOKEN_FAILED = "TOKEN_FAILED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Intents that the session does not accept are not routed at all and reach the finish
        // below at once.
        if (LoginUISession.getInstance().hasAndSetInterflowExtra(intent)) {
            if ("BIZ_GAME".equals(PsdkUtils.getStringExtra(intent, "EXTRA_INTERFLOW_BIZ"))) {
                checkCallerForGame(intent, false);
                // Returning here skips the finish below, because the game check may still be
                // waiting for the server.
                return;
            } else {
                checkCaller(intent);
            }
        }
        // Non-game requests close the page here. A game check closes the page itself once it is
        // done, after any server callback.
        finish(0, 0);
    }

    // preFailed: the server has already been asked once, so an unknown caller now gets a failed token
    private void checkCallerForGame(final Intent intent, boolean preFailed) {
        final String callingPackage = PsdkUtils.getCallingPackageName(this);
        PassportLog.d("InterflowTransferActivity", "checkCallerForGame:" + callingPackage);
        // A caller whose signature passes has its extras copied unchanged into the new intent.
        if (!TextUtils.isEmpty(callingPackage) && SignChecker.checkCallerPackageSign(this, callingPackage)) {
            Intent gameIntent = new Intent(this, PhoneAccountActivity.class);
            gameIntent.putExtras(intent);
            startActivity(gameIntent);
            finish(0, 0);
        } else if (preFailed) {
            InterflowSdk.sendInterflowToken(this, TOKEN_FAILED);
            finish(0, 0);
        } else {
            // For example, on the first call for an unknown caller, preFailed is false, so the
            // server is asked. If it accepts, addAuthorizedCaller records the caller, and the
            // second call with true passes the check and forwards the request. If it rejects, the
            // second call fails the check and sends TOKEN_FAILED.
            final String sign = SignChecker.getPackageSign(Passport.getApplicationContext(), callingPackage);
            showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            InterflowApi.verifyGameSign(callingPackage, sign, new RequestCallback() {
                @Override
                public void onSuccess() {
                    // Recording the approved package and sign is what lets the following re-check
                    // pass.
                    SignChecker.addAuthorizedCaller(callingPackage, sign);
                    InterflowTransferActivity.this.dismissLoadingBar();
                    InterflowTransferActivity.this.checkCallerForGame(intent, true);
                }

                @Override
                public void onFailed(String errCode, String errMsg) {
                    InterflowTransferActivity.this.dismissLoadingBar();
                    // Failure and network error are handled alike. The re-check with true cannot
                    // ask the server again, so a caller that is still unknown gets TOKEN_FAILED.
                    InterflowTransferActivity.this.checkCallerForGame(intent, true);
                }

                @Override
                public void onNetworkError() {
                    InterflowTransferActivity.this.dismissLoadingBar();
                    InterflowTransferActivity.this.checkCallerForGame(intent, true);
                }
            });
        }
    }

    private void checkCaller(Intent intent) {
        String callingPackage = PsdkUtils.getCallingPackageName(this);
        PassportLog.d("InterflowTransferActivity", "callingPackage:" + callingPackage);
        // An empty package name counts as a failed check.
        if (TextUtils.isEmpty(callingPackage) || !SignChecker.checkCallerPackageSign(this, callingPackage)) {
            InterflowSdk.sendInterflowToken(this, TOKEN_FAILED);
            return;
        }
        Intent iqyIntent = new Intent(this, PhoneAccountActivity.class);
        iqyIntent.putExtras(intent);
        // No finish here, because onCreate finishes the page after this method returns.
        startActivity(iqyIntent);
    }
}
