/*
 * Shows a form where the user enters a phone number to be notified when a sold-out ticket is back
 * in stock or when sales open. initView reads the ticket and product ids and two flags from the
 * fragment arguments, sets the title and hint text, reports an exposure, and wires the close and
 * submit buttons. loadData fills in the number from the login state and keeps the submit button's
 * look and clickability in step with whether the field is empty. A valid submit sends one of two
 * requests chosen by isShortage, and the callbacks toast the result and may close the dialog.
 */
package com.velreren.android.ticket.showcomponent.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.analytics.TicketDataBean;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.showcomponent.databinding.ShowInputDialogBinding;
import com.velreren.android.ticket.utils.ToastUtils2;

/**
 * 开售提醒 / 缺货登记 弹窗
 *  Y120003、Y120002 时提示服务端返回的信息，Y120003 时关闭弹窗
 */
public class StockReminderPresenter extends BasePresenter<ShowInputDialogBinding> {

    /**
     * Boxed, so it stays null when the arguments carry no "ticket_id"; it is passed unchanged to
     * both requests.
     */
    private Long ticketId;
    private long productId;
    /**
     * When true, selects the stock-registration request and wording; when false, the sale-reminder
     * ones.
     */
    private boolean isShortage;
    private boolean isFromDetailPage;


    public StockReminderPresenter(android.support.v4.app.Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void initView() {
        // The arguments bundle must be set; getLong and getBoolean return 0 and false for missing
        // keys.
        Bundle bundle = fragment.getArguments();
        if (bundle.containsKey("ticket_id")) {
            ticketId = bundle.getLong("ticket_id");
        }
        productId = bundle.getLong("product_id");
        isShortage = bundle.getBoolean("is_shortage");
        isFromDetailPage = bundle.getBoolean("is_from_detail_page");
        // The exposure tag depends first on the origin. From the detail page it is one tag
        // whatever isShortage is; otherwise isShortage picks one of two selection-page tags. The
        // submit handler repeats this choice for its click tag.
        if (isFromDetailPage) {
            PingbackSender.getInstance().reportBlockExposure(getActivity(), PageTagTable.INSTANCE.getShowDetailB3());
        } else {
            if (isShortage) {
                PingbackSender.getInstance().reportBlockExposure(getActivity(), PageTagTable.INSTANCE.getShowTicketSelectionB3());
            } else {
                PingbackSender.getInstance().reportBlockExposure(getActivity(), PageTagTable.INSTANCE.getShowTicketSelectionB4());
            }
        }


        if (isShortage) {
            binding.tipsView.setText("温馨提示：请填写您的真实信息，到货后您将收到短信提醒，若始终缺货，将不做另行通知");
            binding.titleView.setText("缺货登记");
        } else {
            // For a sale reminder the hint wording depends on the origin; for a shortage it does
            // not.
            if (isFromDetailPage) {
                binding.tipsView.setText("温馨提示：请填写您的真实信息，开售后您将收到短信提醒");
            } else {
                binding.tipsView.setText("温馨提示：请填写您的真实信息，开售前您将收到短信提醒");
            }
            binding.titleView.setText("开售提醒");
        }
        binding.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissDialog();
            }
        });
        binding.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String phoneText = binding.editText.getText().toString();
                // The empty check uses the raw text and the length check uses the trimmed text.
                // Only the length is checked, not the characters. submitReminder reads the field
                // again and trims it.
                if (TextUtils.isEmpty(phoneText)) {
                    ToastUtils2.showShortToast(getActivity(), "手机号不能为空");
                } else if (phoneText.trim().length() != 11) {
                    ToastUtils2.showShortToast(getActivity(), "请填写11位手机号");
                } else {
                    // The click is reported right after the request is sent, before any response.
                    submitReminder();
                    if (isFromDetailPage) {
                        PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.INSTANCE.getShowDetailB3R1());
                    } else {
                        if (isShortage) {
                            PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.INSTANCE.getShowTicketSelectionB3R1());
                        } else {
                            PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.INSTANCE.getShowTicketSelectionB4R1());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        String phoneNumber = PassportUtil2.getPhoneNumber();
        // With no stored number the button starts dimmed and unclickable. View.setOnClickListener
        // turns clickable back on, so this state lasts only if no listener is attached later. The
        // watcher below then switches style and clickability on every edit, by emptiness alone, so
        // text made only of spaces enables the button.
        if (!TextUtils.isEmpty(phoneNumber)) {
            binding.editText.setText(phoneNumber);
            binding.editText.setSelection(phoneNumber.length());//光标置于末尾
        } else {
            binding.submitBtn.setClickable(false);
            binding.submitBtn.setTextColor(Color.parseColor("#666666"));
            binding.submitBtn.setBackgroundColor(Color.parseColor("#FFF3AD"));
        }
        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    binding.submitBtn.setClickable(false);
                    binding.submitBtn.setTextColor(Color.parseColor("#666666"));
                    binding.submitBtn.setBackgroundColor(Color.parseColor("#FFF3AD"));
                } else {
                    binding.submitBtn.setClickable(true);
                    binding.submitBtn.setTextColor(Color.parseColor("#333333"));
                    binding.submitBtn.setBackgroundColor(Color.parseColor("#FFE351"));
                }
            }
        });
    }

    private void dismissDialog() {
        // Does nothing when the host fragment is not a DialogFragment.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }


    /**
     * Reads the field again instead of reusing the validated text, guards against null text, and
     * sends the trimmed number.
     */
    private void submitReminder() {
        String phoneText = "";
        if (binding.editText.getText() != null) {
            phoneText = binding.editText.getText().toString().trim();
        }
        if (isShortage) {
            request(getRequestBuilder().applyTicketByPhone(ApiPaths.SHOW_SHORTAGE, ticketId, phoneText),
                    new BaseCallback<TicketDataBean>() {
                        @Override
                        protected void handleData(TicketDataBean responseData) {
                            ToastUtils2.showShortToast(getActivity(), responseData.getMsg());
                            dismissDialog();
                        }

                        @Override
                        protected void handleError(String code, String msg, String errorType) {
                            // Errors are handled only while getActivity returns an activity. Codes
                            // other than the two in the class comment get a generic failure toast
                            // and leave the dialog open. Each handled error is logged with a tag
                            // that names the request.
                            if (getActivity() != null) {
                                if (TextUtils.equals("Y120003", code) || TextUtils.equals("Y120002", code)) {
                                    ToastUtils2.showShortToast(getActivity(), msg);
                                    if (TextUtils.equals("Y120003", code)) {
                                        dismissDialog();
                                    }
                                } else {
                                    ToastUtils2.showShortToast(getActivity(), "提交失败");

                                }
                                logNetError("演出票问题", getActivity().getClass().getSimpleName(), "", "getShowShortageData", code, msg, errorType, "");
                            }
                        }
                    });
        } else {
            request(getRequestBuilder().createProductOrder(ApiPaths.SHOW_SALE_REMINDER, productId, ticketId, phoneText),
                    new BaseCallback<TicketDataBean>() {
                        @Override
                        protected void handleData(TicketDataBean responseData) {
                            ToastUtils2.showShortToast(getActivity(), responseData.getMsg());
                            dismissDialog();
                        }

                        @Override
                        protected void handleError(String code, String msg, String errorType) {
                            // Same handling as the stock-registration branch, logged under its own
                            // tag.
                            if (getActivity() != null) {
                                if (TextUtils.equals("Y120003", code) || TextUtils.equals("Y120002", code)) {
                                    ToastUtils2.showShortToast(getActivity(), msg);
                                    if (TextUtils.equals("Y120003", code)) {
                                        dismissDialog();
                                    }
                                } else {
                                    ToastUtils2.showShortToast(getActivity(), "提交失败");
                                }
                                logNetError("演出票问题", getActivity().getClass().getSimpleName(), "", "getShowSaleReminderData", code, msg, errorType, "");
                            }
                        }
                    });
        }

    }


}
