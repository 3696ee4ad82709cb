/*
 * Drives the nickname input of an edit-profile page: the owner assigns the public views, then
 * initView attaches a watcher that handles each text change. On every change the watcher passes
 * the new text to IEditInfoUI, hides the error text, and shows or hides the clear icon and a byte
 * counter. The counter turns red with a toast once the byte length passes 30, but input is never
 * blocked.
 */
package org.velreren.android.video.ui.account.lite.info.page.helper;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;

public class EditNicknameViewHolder {

    private static final String TAG = "EditNameIconViewHolder";

    public TextView mErrorTex;
    public EditText mNicknameEdit;
    public TextView mNumCountTex;

    /**
     * Only read and written through the accessors; nothing in this class changes it.
     */
    private boolean nameSaved;

    private AccountBaseActivity mActivity;

    private IEditInfoUI mIEditInfoUI;

    public ImageView mDelImg;

    public boolean isNameSaved() {
        return nameSaved;
    }

    public void setNameSaved(boolean nameSaved) {
        this.nameSaved = nameSaved;
    }

    public EditNicknameViewHolder(AccountBaseActivity activity, IEditInfoUI IEditInfoUI) {
        this.mActivity = activity;
        this.mIEditInfoUI = IEditInfoUI;
    }

    /**
     * The owner must assign mNicknameEdit, mErrorTex, mDelImg and mNumCountTex before this call,
     * because this method and the watcher both dereference them.
     */
    public void initView() {
        //设置edittext文本改变监听
        mNicknameEdit.addTextChangedListener(new NicknameWatcher());
        mNicknameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        //设置光标位置
        mNicknameEdit.setSelection(mNicknameEdit.getText().length());
    }


    private class NicknameWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence str, int start, int before, int count) {
            String nickname = String.valueOf(str);

            mIEditInfoUI.onTextChanged(nickname);

            // Any earlier error is hidden on every keystroke, whatever the new text is.
            mErrorTex.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(str)) {
                mDelImg.setVisibility(View.INVISIBLE);
                mNumCountTex.setVisibility(View.INVISIBLE);
            } else {
                mDelImg.setVisibility(View.VISIBLE);
                mNumCountTex.setVisibility(View.VISIBLE);
                // The limit is in bytes of the default charset (UTF-8 on Android), not in
                // characters. Ten Chinese characters take 30 bytes and pass, while eleven take 33
                // and give a red counter and a toast on every further change.
                if (nickname.getBytes().length > 30) {
                    mNumCountTex.setTextColor(PsdkUtils.parseColor("#d0021b"));
                    Passport.basecore().toast(mActivity, R.string.psdk_half_info_nickname_within_number);
                } else {
                    mNumCountTex.setTextColor(mActivity.getResources().getColor(R.color.psdk_text_hint_color));
                }
                mNumCountTex.setText(mActivity.getString(R.string.psdk_half_info_edit_num_count, nickname.getBytes().length));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
