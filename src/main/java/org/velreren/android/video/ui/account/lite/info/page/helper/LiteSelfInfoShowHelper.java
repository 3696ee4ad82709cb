package org.velreren.android.video.ui.account.lite.info.page.helper;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.lite.info.page.dialog.LiteBirthUI;
import org.velreren.android.video.ui.account.lite.info.page.dialog.LiteGenderUI;
import org.velreren.android.video.ui.account.lite.info.page.dialog.LiteInfoDefaultUI;

/**
 * Asks a logged-in user for the first missing part of the profile: nickname and avatar, then
 * gender, then birthday.
 */
public class LiteSelfInfoShowHelper {

    /**
     * True when the user is logged in and the nickname, avatar, gender or birthday is missing.
     */
    public static boolean checkIfNeedGuideSelfInfo() {
        if (!Passport.isLogin()) {
            return false;
        }
        UserInfo.LoginResponse user = Passport.getCurrentUser().getLoginResponse();
        return user == null || PsdkUtils.isEmpty(user.uname) || PsdkUtils.isEmpty(user.icon)
                || PsdkUtils.isEmpty(user.gender) || PsdkUtils.isEmpty(user.birthday);
    }

    /**
     * Shows the dialog of the first missing part, or closes the activity when nothing is missing.
     */
    public static void showSelfIntroDialog(LiteAccountActivity activity) {
        UserInfo.LoginResponse user = Passport.getCurrentUser().getLoginResponse();
        if (!checkIfNeedGuideSelfInfo()) {
            activity.finish();
        } else if (user == null || PsdkUtils.isEmpty(user.uname) || PsdkUtils.isEmpty(user.icon)) {
            LiteInfoDefaultUI.show(activity, LiteInfoDefaultUI.FROM_AVATAR_NICKNAME, user == null ? null : user.icon);
        } else if (PsdkUtils.isEmpty(user.gender)) {
            LiteGenderUI.show(activity);
        } else {
            LiteBirthUI.show(activity);
        }
    }

    /**
     * The same guide, opened by the community module.
     */
    public static void showSelfIntroDialogForPaopao(LiteAccountActivity activity) {
        showSelfIntroDialog(activity);
    }
}
