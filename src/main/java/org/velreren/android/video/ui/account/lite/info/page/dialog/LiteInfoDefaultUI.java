/*
 * Shows a dialog offering the user's current name and avatar as their default profile, with a
 * choice to keep them or to improve them. The entry point and an optional image URL come in as
 * fragment arguments, read in onCreate. When present, the URL replaces the stored user icon in the
 * avatar view. Keeping the defaults opens the first profile step still flagged as needed, gender
 * before birthday, or else finishes the activity. Improving opens either the single-nickname
 * editor or the combined editor, depending on the entry point.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteInfoDefaultUI extends LiteBaseFragment {

    private View mContentView;
    private TextView mTitleTex;
    private PDraweeView mAvatarImg;
    private TextView mDefaultNicknameTex;
    private TextView mConfirmTex;
    private TextView mBetterTex;
    private ImageView mCloseImg;
    /**
     * Entry point from the arguments. FROM_NICKNAME_SINGLE routes "better" to the single-nickname
     * editor, and any other value routes it to the combined editor.
     */
    private int mFrom;
    /**
     * Optional avatar URL. When null or empty, the stored user icon is shown; in either case it is
     * forwarded unchanged to LiteEditInfoUINew.
     */
    private String mFromImgUrl;

    public static final int FROM_AVATAR_NICKNAME = 200;
    public static final int FROM_NICKNAME_SINGLE = 201;
    public static final String TAG = "LiteInfoDefaultUI";
    public static final String KEY_FROM = "KEY_FROM";
    public static final String KEY_IMGURL = "KEY_IMG_URL";

    /**
     * Delegates with a null image URL, so the avatar falls back to PassportUtil.getUserIcon().
     */
    public static void show(FragmentActivity activity, int from) {
        show(activity, from, null);
    }

    public static void show(FragmentActivity activity, int from, String imgUrl) {
        newInstance(from, imgUrl)
                .show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Puts both values in the fragment arguments, so onCreate can read them again when the
     * framework recreates the fragment.
     */
    public static LiteInfoDefaultUI newInstance(int from, String imgUrl) {
        LiteInfoDefaultUI ui = new LiteInfoDefaultUI();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FROM, from);
        bundle.putString(KEY_IMGURL, imgUrl);
        ui.setArguments(bundle);
        return ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, mFrom stays 0 and mFromImgUrl stays null. That sends "better" to
        // LiteEditInfoUINew and shows the stored icon.
        if (bundle != null) {
            mFrom = bundle.getInt(KEY_FROM);
            mFromImgUrl = bundle.getString(KEY_IMGURL);
        }
    }

    private View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_avater_nickname_default, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();

        mTitleTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_title);
        // A non-empty "title" extra on the hosting activity's intent replaces the layout's title;
        // otherwise the layout text stays.
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTex.setText(title);
        }
        mCloseImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_close);
        mAvatarImg = (PDraweeView) mContentView.findViewById(R.id.psdk_half_info_avatar);
        mDefaultNicknameTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_text_default);
        String name = PassportUtil.getUserName();
        // Formats the current user name into the default-nickname string resource.
        mDefaultNicknameTex.setText(
                mActivity.getString(R.string.psdk_half_info_text_default, name));
        mConfirmTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_confirm);
        mBetterTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_better);
        if (!TextUtils.isEmpty(mFromImgUrl)) {
            mAvatarImg.setImageURI(Uri.parse(mFromImgUrl));
        } else {
            mAvatarImg.setImageURI(Uri.parse(PassportUtil.getUserIcon()));
        }

        mConfirmTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender is checked before birthday. The dialog is dismissed only when another
                // dialog follows; in the last case the whole activity finishes.
                if (PassportSpUtils.isNeedGender()) {
                    dismiss();
                    LiteGenderUI.show(mActivity);
                } else if (PassportSpUtils.isNeedBirth()) {
                    dismiss();
                    LiteBirthUI.show(mActivity);
                } else {
                    finishActivity();
                }
            }
        });

        mBetterTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, mFrom 201 opens LiteSingleNicknameUI, while 200 or 0 opens
                // LiteEditInfoUINew with mFromImgUrl.
                if (mFrom == FROM_NICKNAME_SINGLE) {
                    LiteSingleNicknameUI.show(mActivity);
                } else {
                    LiteEditInfoUINew.show(mActivity, mFromImgUrl);
                }
                // This dialog is dismissed after the next one has been shown, on every branch.
                dismiss();
            }
        });

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before finishActivity. The toast it may show uses the application context
                // rather than mActivity.
                checkHasSetAvatarOrNickName();
                finishActivity();
            }
        });

        PViewConfig.apply(mContentView);
        return createDialog(mContentView);
    }

    private void checkHasSetAvatarOrNickName() {
        // The hint is shown only when LoginFlow reports isSelfInfoGuideFromPaopao() and the
        // nickname or the icon is still flagged as needed.
        if (LoginFlow.get().isSelfInfoGuideFromPaopao()) {
            boolean isNeedNickName = PassportSpUtils.isNeedNickname();
            boolean isNeedIcon = PassportSpUtils.isNeedIcon();
            if (isNeedNickName || isNeedIcon) {
                Passport.basecore().toast(Passport.getApplicationContext(), R.string.psdk_modify_nickname_and_icon_can_publish);
            }
        }
    }

    @Override
    protected void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    protected void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        // Back behaves like the close button: hint check first, then the activity finishes.
        checkHasSetAvatarOrNickName();
        finishActivity();
    }
}
