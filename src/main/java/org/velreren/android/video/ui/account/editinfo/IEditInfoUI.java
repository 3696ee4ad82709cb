package org.velreren.android.video.ui.account.editinfo;

/**
 * A screen that edits the user's nickname or avatar, as its helpers drive it.
 */
public interface IEditInfoUI {
    void showLoading();

    void dismissLoading();

    void onResultNotOK();

    void onTextChanged(String text);

    void onUploadSuccess(String url);

    void unfreezeSaveButton();
}
