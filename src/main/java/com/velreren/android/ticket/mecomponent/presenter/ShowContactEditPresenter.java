/*
 * Edits an existing ticket-holder contact or creates a new one, with a name and an 18-character ID
 * number. The arguments bundle gives the starting name, ID and keyId: a non-empty keyId means an
 * existing contact, which loadContact refreshes from the server, and an empty one means a new
 * contact. The name and identificationNo fields are the saved baseline that the back button
 * compares against the edit boxes, to choose between leaving at once and asking whether to save.
 * saveContact checks the input, posts it and, on success, updates the host activity and goes back;
 * the host is cast to both ShowContactActivity and TkFixedTitleBarBaseActivity, so it must be of
 * both types.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkFixedTitleBarBaseActivity;
import com.velreren.android.ticket.common.AppResources;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.mecomponent.binding.EditorContactBinding;
import com.velreren.android.ticket.mecomponent.ui.ShowContactActivity;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.show.ShowContactEditGetData;
import com.velreren.android.ticket.network.bean.show.ShowContactEditPostData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowContactEditPresenter extends BasePresenter<EditorContactBinding> {

    /**
     * Baseline values start empty, so the back-button comparison and name.length() work when no
     * arguments are given.
     */
    private String name = "";
    private String identificationNo = "";
    /**
     * Stays null when no bundle is passed; TextUtils.isEmpty treats null and empty alike, so both
     * mean a new contact.
     */
    private String keyId;

    public ShowContactEditPresenter(android.support.v4.app.Fragment activity, Bundle args) {
        super(activity);
        if (args != null) {
            // Keys that are missing or hold null give empty strings.
            name = args.getString("name", "");
            identificationNo = args.getString("id", "");
            keyId = args.getString("keyId", "");
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        // For an existing contact the boxes are filled from the arguments at once and overwritten
        // if a usable server reply arrives; the cursor is placed after the name.
        if (!TextUtils.isEmpty(keyId)) {
            loadContact();
            binding.nameEdit.setText(name);
            binding.identityNumEdit.setText(identificationNo);
            binding.nameEdit.setSelection(name.length());
        }

        binding.titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // TextUtils.equals compares contents, so leaving directly needs the boxes to hold
                // exactly the baseline; any change, even an added space, opens the save dialog.
                if (TextUtils.equals(name, binding.nameEdit.getText()) &&
                        TextUtils.equals(identificationNo, binding.identityNumEdit.getText())) {
                    getActivity().onBackPressed();
                } else {
                    showSaveDialog();
                }
            }
        });
        binding.titleLeft.setPingbackData(PageTagTable.INSTANCE.getConsumerEditB1R1());

        binding.titleRight.setPingbackData(PageTagTable.INSTANCE.getConsumerEditB1R2());
        binding.titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // No dialog is passed, so a successful save only shows its toast, updates the
                // activity and leaves the page.
                saveContact(null);
            }
        });

        InputFilter chinese = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = Pattern.compile("[\u4e00-\u9fa5]+").matcher(source);
                if (!matcher.matches()) {
                    return "";
                } else {
                    return null;
                }
            }
        };

        binding.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The name box is bold while it holds text and normal when empty; the ID box below
                // follows the same rule.
                if (s.length() == 0) {
                    binding.nameEdit.setTypeface(null, Typeface.NORMAL);
                } else {
                    binding.nameEdit.setTypeface(null, Typeface.BOLD);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.identityNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    binding.identityNumEdit.setTypeface(null, Typeface.NORMAL);
                } else {
                    binding.identityNumEdit.setTypeface(null, Typeface.BOLD);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCleanup() {
        // Hides the soft keyboard through the root view's window token so it does not stay open
        // once this page is cleaned up.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
    }

    private void loadContact() {
        if (!TextUtils.isEmpty(keyId)) {
            ((TkFixedTitleBarBaseActivity) getActivity()).subscribe(((TkFixedTitleBarBaseActivity) getActivity()).getNetworkApi()
                    .getShowContactEdit(ApiPaths.PATH_M_CONTACT_EDIT_GET, keyId), new BaseCallback<ShowContactEditGetData>() {
                @Override
                protected void handleData(ShowContactEditGetData data) {
                    if (data != null) {
                        // The reply is applied only when it has both an ID type name and an ID
                        // number, otherwise the argument values stay. Applying it also moves the
                        // baseline, so server values left unchanged do not trigger the save
                        // dialog.
                        if (data.data != null && !TextUtils.isEmpty(data.data.identificationTypeName) && !TextUtils.isEmpty(data.data.identificationNo)) {
                            name = data.data.name;
                            identificationNo = data.data.identificationNo;
                            binding.nameEdit.setText(data.data.name);
                            binding.identityNumEdit.setText(data.data.identificationNo);
                            binding.nameEdit.setSelection(name.length());
                            ((ShowContactActivity) getActivity()).setEditing(true);
                        }
                    }
                }

                @Override
                protected void handleError(String erroCode, String errorMsg, String requestId) {
                    // A load failure is only logged; the boxes keep the argument values and the
                    // user sees no message.
                    TicketLogger.logTagged("showcontact", errorMsg);
                    logEvent("演出票问题", "ShowContactActivity", "EditorContactFragment", UserLogData.LogType.NETERROR, "[/yanchu/order/api/v1/ticketor/ticketor] erroCode: " + erroCode + "; errorMsg: " + errorMsg + "; requestId: " + requestId);
                }
            });
        }
    }

    private void showSaveDialog() {
        // The save button passes the dialog on, so it is dismissed only after a successful save;
        // after a failure it stays open for another try or cancel.
        DialogUtils.showDoubleButtonDialog(getActivity(), "", "是否保存本次编辑结果？", "保存", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                saveContact(dialog);
                // This pingback is sent as soon as the save attempt starts, whatever its outcome.
                PingbackSender.getInstance().reportBlockClick(getActivity(),
                        PageTagTable.INSTANCE.getConsumerEditB2R1());
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // Cancel dismisses the dialog first, then leaves the page without saving.
                dialog.dismiss();
                getActivity().onBackPressed();
                PingbackSender.getInstance().reportBlockClick(getActivity(),
                        PageTagTable.INSTANCE.getConsumerEditB2R2());
            }
        }, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Releasing the back key dismisses the dialog and leaves without saving. Back key
                // events are consumed and other keys are passed on.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    dialog.dismiss();
                    getActivity().onBackPressed();
                }
                return true;
            }
        }, true);
    }

    private void saveContact(final DialogInterface dialog) {
        // This local name hides the field, so the baseline is not changed here. The name is
        // trimmed before the length rules: " Li " becomes "Li", 2 characters, which meets the
        // lower bound of 2 and stays under the upper bound of 15.
        String name = binding.nameEdit.getText().toString().trim();
        if (name.length() < 2) {
            ToastUtils2.showShortToast(getActivity(), "购票人姓名不少于2个字");
            return;
        }

        if (name.length() > 15) {
            ToastUtils2.showShortToast(getActivity(), "购票人姓名为2~15个字");
            return;
        }

        // The ID number is not trimmed and only its length is checked: it must be exactly 18
        // characters, so an 18-digit number with a trailing space has 19 and fails.
        String identityNo = binding.identityNumEdit.getText().toString();
        if (TextUtils.isEmpty(identityNo)) {
            ToastUtils2.showShortToast(getActivity(), "身份证不能为空");
        } else if (identityNo.length() != 18) {
            ToastUtils2.showShortToast(getActivity(), "身份证信息有误，请重新输入");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("name", name); //姓名
            params.put("identificationType", "ID_CARD");
            params.put("identificationNo", identityNo);
            // id is sent only for an existing contact; without it the request carries just the
            // name and ID fields.
            if (!TextUtils.isEmpty(keyId)) {
                params.put("id", keyId);
            }
            // Checked after the input checks, so input errors are shown even when offline; with no
            // network nothing is sent.
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastUtils2.showToastRes(getActivity(), AppResources.StringRes.tk_error_page_tip_netoff);
                return;
            }
            ((TkFixedTitleBarBaseActivity) getActivity()).subscribe(((TkFixedTitleBarBaseActivity) getActivity()).getNetworkApi()
                    .postShowContactEdit(ApiPaths.PATH_M_CONTACT_SAVE, params), new BaseCallback<ShowContactEditPostData>() {
                @Override
                protected void handleData(ShowContactEditPostData data) {
                    // A null reply or any code other than "A00000" counts as failure; a log entry
                    // is written only when a reply exists.
                    if (data == null || !TextUtils.equals(data.getCode(), "A00000")) {
                        ToastUtils2.showShortToast(getActivity(), "保存失败，请稍后再试");
                        if (data != null) {
                            logEvent("演出票问题", "ShowContactActivity", "EditorContactFragment", UserLogData.LogType.NETERROR, "[/yanchu/order/api/v1/ticketor/saveOrUpdate] requestId: " + data.getRequestId() + "; code: " + data.getCode());
                        }
                    } else {
                        // On success the dialog, when given, is dismissed, and the activity gets
                        // setEditing(true) and setContactId(keyId) before going back; for a new
                        // contact keyId is null or empty there, since the reply's contents are not
                        // read.
                        ToastUtils2.showShortToast(getActivity(), "保存成功");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ((ShowContactActivity) getActivity()).setEditing(true);
                        ((ShowContactActivity) getActivity()).setContactId(keyId);
                        getActivity().onBackPressed();
                    }
                }

                @Override
                protected void handleError(String erroCode, String errorMsg, String requestId) {
                    // The server's message is shown only when one is given; the failure is logged
                    // either way and the page stays open.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils2.showShortToast(getActivity(), errorMsg);
                    }
                    logEvent("演出票问题", "ShowContactActivity", "EditorContactFragment", UserLogData.LogType.NETERROR, "[/yanchu/order/api/v1/ticketor/saveOrUpdate] erroCode: " + erroCode + "; errorMsg: " + errorMsg + "; requestId: " + requestId);
                }
            });
        }
    }
}
