/*
 * A dialog that shows a server-supplied image code and collects four characters, one per EditText
 * box. onCreateDialog inflates the layout, wires the boxes and starts loading the image. The page
 * tag from the arguments decides both which image URL is fetched and which host page receives the
 * code. currentInput holds the index of the box being filled. A text watcher on each box moves it
 * forward or back, and a custom key listener handles delete and digit keys. Filling the fourth box
 * sends the joined code to the host page. The page calls onVcodeError on rejection, which clears
 * the boxes and, after a short delay, loads a new image.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.video.module.action.passport.IPassportPrivateAciton;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 验证码弹框
 */
public class VcodeEnterDialog extends DialogFragment implements View.OnClickListener{

    private TextView tv_retry, tv_vcode_msg;
    private PDraweeView iv_vcode;
    private ImageView iv_refresh;

    /**
     * Inflated root; findViews reads every child from it, so it has to be set before findViews
     * runs.
     */
    private ViewGroup mLayout;

    /**
     * Index 0..3 into both editTexts and vcode_lines. dismiss, onResume, the focus listener and
     * onClick all focus or read the box at this index.
     */
    private int currentInput;
    /**
     * Filled by findViews in the same order as vcode_lines, so index i means the same box in both
     * lists.
     */
    private ArrayList<EditText> editTexts;
    private ArrayList<View> vcode_lines;

    private InputMethodManager imm;
    /**
     * Set by onVcodeError and reset when the error is cleared. While it is set, a delete key
     * triggers the clear at once instead of deleting text.
     */
    private boolean isErrorPending = false;
    private String mPageTag;
    private String mFromRpage;
    public static final int MSG_CLEAR = 0;

    /**
     * Left null unless the host is a PhoneAccountActivity; requestVcode and doAction use it.
     */
    private PhoneAccountActivity mActivity;

    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static VcodeEnterDialog newInstance(String pageTag, String fromRpage){
        Bundle b = new Bundle();
        b.putString("mPageTag", pageTag);
        b.putString("fromRpage", fromRpage);
        VcodeEnterDialog f = new VcodeEnterDialog();
        f.setArguments(b);
        return f;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second show while the fragment is already attached is ignored, so it is never added
        // twice.
        if (isAdded()) {
            return;
        }

        FragmentTransaction ft = manager.beginTransaction();
        VdsAgent.onFragmentTransactionAdd(ft, this, tag, ft.add(this, tag));
        // Committing allowing state loss lets show run even after the host saved its state, at the
        // cost of the dialog not being restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        if (isAdded()) {
            if (getDialog() != null) {
                // Hides the keyboard before leaving, using the current box's window token.
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            imm.hideSoftInputFromWindow(editTexts.get(currentInput).getWindowToken(),0);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created here, before onCreateDialog fills them through findViews.
        editTexts = new ArrayList<EditText>();
        vcode_lines = new ArrayList<View>();
        currentInput = 0;
        Bundle bundle = getArguments();
        if(bundle != null){
            mPageTag = bundle.getString("mPageTag");
            mFromRpage = bundle.getString("fromRpage");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for dismiss, the focus listener and onClick, which all show or hide the keyboard.
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity instanceof PhoneAccountActivity) {
            this.mActivity = (PhoneAccountActivity) activity;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            // Forces the keyboard open on every resume and refocuses the current box, so returning
            // to the dialog picks up where input stopped.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        editTexts.get(currentInput).requestFocus();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.psdk_Theme_dialog);
        mLayout = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.psdk_vcode_enter_dialog, null);
        dialog.setTitle(null);
        // Touching outside does not close the dialog; the cancel view closes it through onClick.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(mLayout);
        dialog.show();
        VdsAgent.showDialog(dialog);
        // findViews must run first, because requestVcode uses iv_refresh, iv_vcode and tv_retry.
        findViews();
        requestVcode();
        PassportPingback.show(getRpage());
        return dialog;
    }

    private void requestVcode(){
        // The refresh icon spins until the image either loads or fails.
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.psdk_phone_account_vcode_refresh_anim);
        anim.setInterpolator(new LinearInterpolator());
        iv_refresh.setAnimation(anim);
        iv_refresh.startAnimation(anim);
        iv_vcode.setVisibility(View.VISIBLE);
        tv_retry.setVisibility(View.GONE);
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean passportExBean;
        // The password-login tag uses one URL action; every other tag uses the send-SMS action.
        if ("LoginByPhoneUI".equals(mPageTag)) {
            passportExBean = PassportExBean.obtain(IPassportPrivateAciton.ACTION_PASSPORT_GET_PWDLOGINVCODEURL);
        } else {
            passportExBean = PassportExBean.obtain(IPassportPrivateAciton.ACTION_PASSPORT_GET_SENDSMSVCODEURL);
        }
        passportExBean.isStatic = true;
        String url = (String)passportModule.getDataFromModule(passportExBean);
        // Image callbacks can arrive after the dialog has gone, so each one checks isAdded before
        // touching views.
        iv_vcode.setImageURI(Uri.parse(url), new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                if (isAdded()) {
                    iv_refresh.clearAnimation();
                }
            }
            @Override
            public void onFailure(String id, Throwable throwable) {
                if (isAdded()) {
                    // On failure the image is swapped for the retry text, and the spinner stops.
                    iv_vcode.setVisibility(View.GONE);
                    tv_retry.setVisibility(View.VISIBLE);
                    tv_retry.setText(org.velreren.android.video.ui.account.R.string.psdk_phone_my_account_vcode_retry);
                    iv_refresh.clearAnimation();
                    // Logs the throwable's text, or a placeholder when it is null.
                    PassportLog.getInstance().addLog(throwable != null ? throwable.toString() : "nul");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending delayed clear so it cannot run requestVcode after the views are
        // destroyed.
        clearHandler.removeCallbacks(clearRunnable);
    }

    private Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            // Posts MSG_CLEAR instead of clearing directly, so timed clears and delete-key clears
            // share one path in handleMessage.
            clearHandler.sendEmptyMessage(MSG_CLEAR);
        }
    };

    private Handler clearHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CLEAR) {
                // When a delete key clears the error early, this drops the pending delayed
                // runnable so the clear does not run twice.
                removeCallbacks(clearRunnable);
                // The box texts were already emptied by onVcodeError. This step only restores the
                // line states, resets the flag and fetches a new image.
                for (View v : vcode_lines) {
                    v.setEnabled(true);
                    v.setSelected(false);
                }
                isErrorPending = false;
                requestVcode();
            }else{
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Each box gets its own watcher, which saves the change sizes in beforeTextChanged. Typing one
     * character gives count 0 and after 1, which takes the new-input branch. Deleting one
     * character gives count 1 and after 0, which takes the delete branch. Replacing one character
     * gives count 1 and after 1, which matches neither branch, so nothing moves.
     */
    private class MyTextWatcher implements TextWatcher {

        int after;
        int count;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            this.after = after;
            this.count = count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            if (after == count + 1) {//newInput
                // A disabled line marks its box as filled.
                vcode_lines.get(currentInput).setEnabled(false);
                // Filling box 3 submits the code. For example, typing into box 1 moves
                // currentInput to 2 and focuses box 2.
                if (currentInput == 3) {
                    PassportPingback.click("vp_send", getRpage());
                    try {
                        doAction();
                    } catch (Exception e) {
                        PassportLog.d("afterTextChanged", "doAction():%s", e.getMessage());
                        dismiss();
                    }
                } else {
                    currentInput++;
                    editTexts.get(currentInput).requestFocus();
                }
            } else {//delete
                if (after == count - 1) {
                    // Steps back one box, but not below 0, and re-enables that box's line.
                    if (currentInput != 0) {
                        currentInput--;
                    }
                    vcode_lines.get(currentInput).setEnabled(true);
                    editTexts.get(currentInput).requestFocus();
                }
            }
        }
    }

    private void findViews() {
        editTexts.add((EditText) mLayout.findViewById(R.id.enter_pwd_block1));
        editTexts.add((EditText) mLayout.findViewById(R.id.enter_pwd_block2));
        editTexts.add((EditText) mLayout.findViewById(R.id.enter_pwd_block3));
        editTexts.add((EditText) mLayout.findViewById(R.id.enter_pwd_block4));

        vcode_lines.add(mLayout.findViewById(R.id.vcode_line1));
        vcode_lines.add(mLayout.findViewById(R.id.vcode_line2));
        vcode_lines.add(mLayout.findViewById(R.id.vcode_line3));
        vcode_lines.add(mLayout.findViewById(R.id.vcode_line4));

        for (EditText editText : editTexts) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.addTextChangedListener(new MyTextWatcher());
            // Whenever any box gains focus, focus is sent back to the box at currentInput and the
            // keyboard is forced open, so tapping another box cannot skip ahead.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                @Instrumented
                public void onFocusChange(View v, boolean hasFocus) {
                    VdsAgent.onFocusChange(this, v, hasFocus);
                    if (hasFocus) {
                        editTexts.get(currentInput).requestFocus();
                        imm.showSoftInput(editTexts.get(currentInput), InputMethodManager.SHOW_FORCED);
                    }
                }
            });

            // onKeyUp handles only delete and digit keys; onKeyDown and onKeyOther report the
            // event as unhandled.
            editText.setKeyListener(new KeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                }

                @Override
                public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
                    return false;
                }

                @Override
                public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {//delete
                        if (isErrorPending) {
                            // During an error, delete skips the remaining delay and clears at
                            // once.
                            clearHandler.sendEmptyMessage(MSG_CLEAR);
                            return true;
                        } else {
                            // currentInput is the next box to fill, so delete clears the one
                            // before it, or the current box when it is already filled. The
                            // watcher then moves the index back.
                            if (currentInput != 0) {//还没删到第一个box
                                // Example: with currentInput 3 and box 3 filled, the index becomes
                                // 4 and box 3 is cleared, and the watcher moves it back to 3. With
                                // currentInput 2 and box 2 empty, box 1 is cleared and the watcher
                                // moves the index to 1. At index 0 nothing is cleared, but the key
                                // is still consumed.
                                if (editTexts.get(currentInput).length() > 0) {
                                    currentInput++;
                                }
                                EditText lastInput = editTexts.get(currentInput - 1);
                                lastInput.setText(null);
                            }
                            return true;
                        }
                    }
                    if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {//newInput
                        // Appends the digit to the current box; the watcher then advances focus.
                        editTexts.get(currentInput).getText().append(keyCode - KeyEvent.KEYCODE_0 +"");
                    }
                    return false;
                }

                @Override
                public boolean onKeyOther(View view, Editable text, KeyEvent event) {
                    return false;
                }

                @Override
                public void clearMetaKeyState(View view, Editable content, int states) {

                }
            });
        }

        iv_vcode = (PDraweeView) mLayout.findViewById(R.id.iv_vcode);
        tv_retry = (TextView) mLayout.findViewById(R.id.tv_retry);
        iv_refresh = (ImageView) mLayout.findViewById(R.id.iv_refresh);
        tv_vcode_msg = (TextView) mLayout.findViewById(R.id.tv_vcode_msg);

        mLayout.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        // Clicking the box row refocuses the current box and reopens the keyboard.
        mLayout.findViewById(R.id.enter_pwd_edits).setOnClickListener(this);
        iv_vcode.setOnClickListener(this);
        tv_retry.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
    }

    public void onVcodeError(String hint) {
        if (!isAdded()) {
            return;
        }
        // Selected lines show the error state until the clear unselects them.
        for (View v : vcode_lines) {
            v.setEnabled(true);
            v.setSelected(true);
        }
        tv_vcode_msg.setText(hint);
        currentInput = 0;
        editTexts.get(currentInput).requestFocus();
        for (TextView tv : editTexts) {
            tv.setText(null);
        }
        isErrorPending = true;
        // After 650 ms, clearRunnable posts MSG_CLEAR, which resets the lines and loads a new
        // image unless a delete key cleared the error first.
        clearHandler.postDelayed(clearRunnable, 650);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.dialog_cancel) {
            PassportPingback.click("psprt_P00107_3/3", mFromRpage);
            dismiss();
        } else if (id == R.id.enter_pwd_edits) {
            editTexts.get(currentInput).requestFocus();
            imm.showSoftInput(editTexts.get(currentInput), InputMethodManager.SHOW_FORCED);
        } else if (id == R.id.iv_refresh || id == R.id.tv_retry || id == R.id.iv_vcode) {
            PassportPingback.click("vp_refresh", getRpage());
            if (id == R.id.iv_refresh) {
                PassportPingback.click("psprt_P00107_2/3", mFromRpage);
            } else {
                PassportPingback.click("psprt_P00107_1/3", mFromRpage);
            }
            requestVcode();
        }
    }

    private void doAction() {
        // Joins the four boxes in index order into one code.
        String code = "";
        for (EditText tv : editTexts) {
            code += tv.getText().toString();
        }
        tv_vcode_msg.setText(null);
        // The host page must implement IVcodeGetter. If no page is found for the id, the dialog
        // just closes.
        IVcodeGetter getter = (IVcodeGetter) mActivity.findUIPage(getUiId());
        if(getter != null){
            getter.onVcodeGet(code);
        }else{
            dismiss();
        }
    }

    /**
     * Builds the tag map on first use and returns the UiId ordinal for mPageTag.
     */
    private int getUiId(){
        if(tagMap == null){
            tagMap = new LinkedHashMap<>();
        }
        if(tagMap.size() == 0){
            registerTagMap();
        }
        return tagMap.get(mPageTag);
    }

    /**
     * Maps each page tag to the ordinal of its UiId; filled once by registerTagMap.
     */
    private LinkedHashMap<String, Integer> tagMap;
    private void registerTagMap(){
        tagMap.put("LoginByPhoneUI", PhoneAccountActivity.UiId.LOGIN_PHONE.ordinal());
        tagMap.put("LoginBySMSUI", PhoneAccountActivity.UiId.LOGIN_SMS.ordinal());
        tagMap.put("LoginByResmsUI", PhoneAccountActivity.UiId.LOGIN_RESMS.ordinal());
        tagMap.put("PhoneBindPhoneNumberUI", PhoneAccountActivity.UiId.BIND_PHONE_NUMBER.ordinal());
        tagMap.put("PhoneVerifyDeviceUI", PhoneAccountActivity.UiId.VERIFY_DEVICE.ordinal());
        tagMap.put("PhoneVerifyCodeUI", PhoneAccountActivity.UiId.VERIFY_SMS_CODE.ordinal());
        tagMap.put("PhoneNumberChangeUI", PhoneAccountActivity.UiId.CHANGE_PHONE.ordinal());
        tagMap.put("ModifyPwdEntranceUI", PhoneAccountActivity.UiId.MODIFY_PWD_ENTRANCE.ordinal());
        tagMap.put("ModifyPwdPhoneUI", PhoneAccountActivity.UiId.MODIFY_PWD_PHONE.ordinal());
        tagMap.put("VerificationPhoneEntranceUI", PhoneAccountActivity.UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    private String getRpage(){
        // Fixed page name used for this dialog's own pingbacks.
        return "ar_vcodepop";
    }

    /**
     * Implemented by the host pages that receive the finished four-character code.
     */
    public interface IVcodeGetter{
        void onVcodeGet(String code);
    }
}
