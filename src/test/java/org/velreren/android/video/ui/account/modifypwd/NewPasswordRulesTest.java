/*
 * Opens the account activity on its modify-password page and drives that page's validation and
 * strength tip directly. The UI bean has to be set before the activity is built, which is why
 * setUp does it. checkPasswdValid returns null for an acceptable password and otherwise the
 * message to show, so each rejected case is compared with the string resource it should produce.
 * The strength tip is read back from the page's own views after each setText.
 */
package org.velreren.android.video.ui.account.modifypwd;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIController;
import com.velreren.android.ticket.login.PsdkUiColors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The new-password page: which passwords may be sent, and the strength it shows while typing.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPasswordRulesTest {

    @Before
    public void setUp() {
        // as the app's login entry (login/PassportUtil2) does before it opens the account screens
        PsdkUIController.getInstance().setUIBean(new PsdkUiColors());
    }

    @Test
    public void onlyPrintableMixedPasswordsPassAndStrengthFollowsTyping() {
        // setup() creates, starts and resumes the activity before any page is opened in it.
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class,
                new Intent().putExtra("actionid", 10)).setup().get();
        activity.openUIPage(PhoneAccountActivity.UiId.MODIFY_PWD_APPLY.ordinal());
        // The main looper is idled so the page switch has finished before the current page is
        // read.
        ShadowLooper.idleMainLooper();
        AbsModifyPwdUI page = (AbsModifyPwdUI) activity.getCurrentUIPage();

        assertNull(page.checkPasswdValid("abcd1234"));
        // Letters alone are rejected as too simple, even at eight characters.
        assertEquals(activity.getString(R.string.psdk_pwd_too_simple), page.checkPasswdValid("abcdefgh"));
        // A space and an accented letter both count as invalid characters, even when the rest
        // mixes letters and digits.
        assertEquals(activity.getString(R.string.psdk_pwd_invalid_char), page.checkPasswdValid("abcd 1234"));
        assertEquals(activity.getString(R.string.psdk_pwd_invalid_char), page.checkPasswdValid("abcd1234é"));

        EditText password = (EditText) page.getView().findViewById(R.id.et_passwd);
        TextView tips = (TextView) page.getView().findViewById(R.id.tv_strength_tips);
        // setText runs the field's change handling at once, so the tip can be checked straight
        // after: letters only read weak, letters with digits medium, and adding a capital and a
        // symbol strong.
        password.setText("abcdefgh");
        assertEquals(activity.getString(R.string.psdk_pwd_strength_weak), tips.getText().toString());
        password.setText("abcd1234");
        assertEquals(activity.getString(R.string.psdk_pwd_strength_medium), tips.getText().toString());
        password.setText("Abcd-1234");
        assertEquals(activity.getString(R.string.psdk_pwd_strength_strong), tips.getText().toString());
    }
}
