/*
 * Shows the same avatar picker dialog as LitePhotoSelectUI but drives it with a
 * LiteSelectPhotoHelperHolder. Taking or picking a photo, and each activity result, go to that
 * helper, which calls back through IEditInfoUI. The entry point mFrom, restored from arguments or
 * saved state, decides whether exits lead to LiteEditInfoUINew, to LiteSingeAvatarUI, or to
 * finishing the activity. A reported success passes its URL on without touching the need-icon
 * flag.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.lite.info.page.helper.LiteSelectPhotoHelperHolder;

public class LitePhotoSelectUIWithoutUpload extends LiteBaseFragment implements IEditInfoUI {

    private View mContentView;
    private TextView mTitleTex;
    private TextView mTakePhotoTex;
    private TextView mSelectPhotoTex;
    private ImageView mCloseImg;
    private ImageView mBackImg;
    /**
     * Routing key for jumpToNext. It is read from the arguments on first creation and from saved
     * state afterwards, and only 100 or 102 leads to another dialog.
     */
    private int mFrom;
    private LiteSelectPhotoHelperHolder mPhotoHelper;

    /**
     * These strings equal those of LitePhotoSelectUI, but the entry-point codes differ: 100 and
     * 102 here, against 1000 and 1002 there.
     */
    public static final String TAG = "LitePhotoSelectUI";
    public static final String FROM = "LitePhotoSelectUI_FROM";

    public static final int FROM_NICKNAME_ICON = 100;
    public static final int FROM_SINGLE_AVATAR = 102;

    public static void show(FragmentActivity activity, int from) {
        newInstance(from).show(activity.getSupportFragmentManager(), TAG);
    }

    public static LitePhotoSelectUIWithoutUpload newInstance(int from) {
        Bundle bundle = new Bundle();
        bundle.putInt(FROM, from);
        LitePhotoSelectUIWithoutUpload ui = new LitePhotoSelectUIWithoutUpload();
        ui.setArguments(bundle);
        return ui;
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_pic_select, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so a recreated dialog keeps the route it had before.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mFrom = bundle.getInt(FROM);
            }
        } else {
            mFrom = savedInstanceState.getInt(FROM);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written here so onCreate can restore mFrom after the fragment is recreated.
        outState.putInt(FROM, mFrom);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();
        // Built first because the photo buttons and onActivityResult forward to it; this fragment
        // is passed twice together with the saved state.
        mPhotoHelper = new LiteSelectPhotoHelperHolder(mActivity, this, this, mContentView, savedInstanceState);

        mCloseImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_close);
        mBackImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_back);
        mTakePhotoTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_images_left);
        mSelectPhotoTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_images_right);

        // The back arrow is made visible here; it passes an empty URL, while close and the back
        // key pass null.
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNext(mFrom, "");
            }
        });

        mTitleTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_title);
        // A non-empty "title" extra on the activity's intent replaces the layout's title.
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTex.setText(title);
        }

        mTakePhotoTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper chooses camera or gallery from the id of the clicked view.
                mPhotoHelper.onClickRadioButton(v.getId());
            }
        });

        mSelectPhotoTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoHelper.onClickRadioButton(v.getId());
            }
        });

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNext(mFrom, null);
            }
        });

        return createDialog(mContentView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to the helper after the superclass call.
        mPhotoHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        jumpToNext(mFrom, null);
    }

    /**
     * There is no save button or text field here, so this callback and the next two change
     * nothing.
     */
    @Override
    public void unfreezeSaveButton() {

    }

    @Override
    public void onTextChanged(String nickName) {

    }

    @Override
    public void onResultNotOK() {

    }

    @Override
    public void onUploadSuccess(String url) {
        // Unlike LitePhotoSelectUI, the need-icon flag is not cleared here; the URL goes straight
        // to routing.
        jumpToNext(mFrom, url);
    }

    /**
     * For from 100 and url "u", the dialog is dismissed and LiteEditInfoUINew.show(mActivity, "u")
     * runs. Codes 1000 and 1002 from LitePhotoSelectUI fall to the default and finish the
     * activity.
     */
    private void jumpToNext(int from, String url) {
        switch (from) {
            case FROM_NICKNAME_ICON:
                dismiss();
                LiteEditInfoUINew.show(mActivity, url);
                break;
            case FROM_SINGLE_AVATAR:
                dismiss();
                LiteSingeAvatarUI.show(mActivity, url);
                break;
            default:
                finishActivity();
                break;
        }
    }
}
