/*
 * Shows a monthly deduction rule page. On each resume it requests the rule detail for the current
 * vipType, then fills in the rule title, the list of bound pay channels and the list of channels
 * that can still be added. Each bound row has a delete action that opens a confirm dialog; on
 * confirm it sends a delete request and, on success, reloads the whole detail. Each supported row
 * has an add action that looks up the matching bindable pay type id and then calls
 * bindPhoneNumber. The dialog field is shared by createDialog, showDialog, setDialogView and
 * dismissDialog, and is cleared whenever a showing dialog is dismissed.
 */
package com.iqiyi.pay.monthly.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.net.callback.ResponseCallback;
import com.iqiyi.basepay.net.error.ApiError;
import com.iqiyi.pay.monthly.models.BindPayInfo;
import com.iqiyi.pay.monthly.models.DeleteResult;
import com.iqiyi.pay.monthly.models.MonthlyDetail;
import com.iqiyi.pay.monthly.request.MonthlyApi;
import com.iqiyi.pay.monthly.tracker.MonthlyTracker;
import com.iqiyi.pay.vip.fragments.VipBaseFragment;

import java.util.List;

import org.velreren.android.video.pay.R;

public class MonthlyDeductRuleFragment extends VipBaseFragment {
    /**
     * Read from the "vipType" argument in onCreate and set to "1" when missing or empty, so the
     * later equals call and the requests get a non-empty value.
     */
    private String vipType;
    /**
     * The delete confirm dialog, set by createDialog and reset to null by dismissDialog.
     */
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg=getArguments();
        if(arg!=null){
            vipType=arg.getString("vipType");
        }
        // Covers a missing bundle as well as a missing or empty key; for example, no arguments
        // leaves vipType null and this sets it to "1".
        if(TextUtils.isEmpty(vipType)){
            vipType="1";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.p_monthly_deduct_rule_fragment, container, false);
    }
    @Override
    public void onResume() {
        super.onResume();
        setTopTitle(getString(R.string.p_monthly_pay_deduct_rule));
        showPaySuccessToast();
        // The detail request runs on every resume, so coming back to the page refreshes both
        // lists; vipType "7" picks a different page-show tag, and any other value uses the default
        // tag.
        if(vipType.equals("7")) {
            MonthlyTracker.sendPageShow("tennis_zffsgl");
        } else {
            MonthlyTracker.sendPageShow("zffsset");
        }
        MonthlyTracker.sendVipTypeShow(vipType);
    }
    @Override
    public void onBackIntercepted() {
        goBack();
    }

    @Override
    public boolean interceptsBackPress() {
        return true;
    }
    // Loads the deduct rule together with the bound and the supported pay types.
    private void showPaySuccessToast() {
        showLoading();
        MonthlyApi.getMonthlyDetailRequest(vipType)
                .sendRequest(new ResponseCallback<MonthlyDetail>() {
                    @Override
                    public void onResponse(MonthlyDetail data) {
                        dismissDialogs();
                        // Views are filled only for the code A00000 and only while the fragment is
                        // attached, because the show methods below find their views through
                        // getActivity(); any other response only ends the loading state.
                        if (data != null && "A00000".equals(data.code) && getActivity() != null) {
                            showRuleTitle(data.ruleTitle);
                            showPayTypes(data.payChannels);
                            showSupportPayTypes(data.supportChannels);
                            MonthlyTracker.sendRuleShow();
                        }


                    }

                    @Override
                    public void onErrorResponse(ApiError err) {
                        dismissDialogs();
                    }
                });
    }

    private void showRuleTitle(String ruleTitle) {
        // Views are found in the activity, not in the fragment's own view, and the divider is made
        // visible even when the title view is missing.
        TextView title = (TextView) getActivity().findViewById(R.id.ruletitle);
        if (title != null) {
            title.setText(ruleTitle);
        }
        getActivity().findViewById(R.id.div).setVisibility(View.VISIBLE);
    }

    private void showPayTypes(List<MonthlyDetail.PayChannel> payChannels) {
        LinearLayout mPayTypeLine = (LinearLayout) getActivity().findViewById(R.id.paytype_line);
        // A null or empty list hides the section; otherwise the old rows are removed first, so a
        // reload after a delete does not duplicate them.
        if (payChannels != null && payChannels.size()>0) {
            mPayTypeLine.removeAllViews();
            mPayTypeLine.setVisibility(View.VISIBLE);
            for (int i = 0; payChannels != null && i < payChannels.size(); i++) {
                // Only the first channel is flagged as default, and each row's delete id is the id
                // of that channel's first item, so every channel must carry at least one item. The
                // channel count goes to every row for the dialog text; for example, three channels
                // give rows flagged true, false, false, each with count 3.
                addPayTypeItem(mPayTypeLine, payChannels.get(i).payType.iconType, payChannels.get(i).payType.name, (i == 0),
                        payChannels.get(i).items.get(0).id, payChannels.size());
            }
        } else {
            mPayTypeLine.setVisibility(View.GONE);
        }
    }

    private void addPayTypeItem(LinearLayout parent, final int payTypeTag, String payTypeName, boolean isDefault,
            int id, final int count) {

        View payTypeItem = View.inflate(getActivity(), R.layout.p_monthly_deduct_rule_paytype, null);
        setPayIcon((ImageView) payTypeItem.findViewById(R.id.paytype_icon), payTypeTag);
        ((TextView) payTypeItem.findViewById(R.id.paytype_name)).setText(payTypeName);

        TextView isDefaultText = (TextView) payTypeItem.findViewById(R.id.paytype_is_default);
        if (isDefault) {
            isDefaultText.setVisibility(View.VISIBLE);
        } else {
            isDefaultText.setVisibility(View.GONE);
        }

        TextView deleteText = (TextView) payTypeItem.findViewById(R.id.paytype_delete);
        // The id is stored on the view's tag and read back in the click handler; an id of zero or
        // below makes the click do nothing, not even the tracker call.
        deleteText.setTag(id);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int id = (Integer) v.getTag();
                if (id <= 0) {
                    return;
                }
                showDeleteDialog(count, id);
                MonthlyTracker.sendDeleteClick(payTypeTag);
            }
        });

        parent.addView(payTypeItem);
    }

    private void showSupportPayTypes(List<MonthlyDetail.SupportChannel> supportChannels) {
        LinearLayout mSupportPayTypeLine = (LinearLayout) getActivity().findViewById(R.id.support_paytype_line);
        TextView mNotice = (TextView) getActivity().findViewById(R.id.support_notice);
        // Follows the same pattern as showPayTypes, with the notice text shown or hidden together
        // with the list; the support-show event is sent in both cases.
        if (supportChannels != null && supportChannels.size() > 0) {
            mSupportPayTypeLine.removeAllViews();
            mSupportPayTypeLine.setVisibility(View.VISIBLE);
            mNotice.setVisibility(View.VISIBLE);
            for (int i = 0; i < supportChannels.size(); i++) {
                addSupportPayType(mSupportPayTypeLine, supportChannels.get(i));
            }
        } else {
            mSupportPayTypeLine.setVisibility(View.GONE);
            mNotice.setVisibility(View.GONE);
        }
        MonthlyTracker.sendSupportPayTypeShow();
    }

    private void addSupportPayType(LinearLayout parent, MonthlyDetail.SupportChannel supportChannel) {
        View supportPayTypeItem = View.inflate(getActivity(), R.layout.p_monthly_deduct_rule_support_paytype, null);
        setPayIcon((ImageView) supportPayTypeItem.findViewById(R.id.paytype_icon), supportChannel.payType.iconType);
        ((TextView) supportPayTypeItem.findViewById(R.id.paytype_name)).setText(supportChannel.payType.name);

        TextView addText = (TextView) supportPayTypeItem.findViewById(R.id.paytype_add);
        // The whole channel object is stored on the tag, so the click handler reads the icon type
        // from it and passes that value to addPayType as the pay type to bind.
        addText.setTag(supportChannel);
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MonthlyDetail.SupportChannel supportChannel = (MonthlyDetail.SupportChannel) v.getTag();
                addPayType(supportChannel.payType.iconType);
                MonthlyTracker.sendAddClick(supportChannel.payType.iconType);
            }
        });

        parent.addView(supportPayTypeItem);
    }

    // Binds a supported pay type as the manage page's bind dialog does: by its id among the
    // bindable pay types, 2 WeChat and 3 Alipay, as this page's icon types name them.
    private void addPayType(final int payType) {
        showLoading();
        MonthlyApi.getBindPayTypesRequest(vipType)
                .sendRequest(new ResponseCallback<BindPayInfo>() {
                    @Override
                    public void onResponse(BindPayInfo data) {
                        dismissDialogs();
                        String bindId = null;
                        // Every entry is scanned without breaking, so when several entries match,
                        // the last one wins; a null response, a null list or no match leaves
                        // bindId null.
                        for (int i = 0; data != null && data.payTypes != null && i < data.payTypes.size(); i++) {
                            String type = data.payTypes.get(i).payType;
                            if ((payType == 2 && "WECHATAPPV3DUT".equals(type)) || (payType == 3 && "ALIDUTBIND".equals(type))) {
                                bindId = data.payTypes.get(i).id;
                            }
                        }
                        bindPhoneNumber(bindId, payType);
                    }

                    @Override
                    public void onErrorResponse(ApiError err) {
                        dismissDialogs();
                        // A failed lookup still goes on to bindPhoneNumber with a null id, the
                        // same as a response with no matching entry.
                        bindPhoneNumber(null, payType);
                    }
                });
    }

    private void setPayIcon(ImageView iconImage, int iconType) {
        // For icon type 5 the address is set as the view's tag before the view is passed to
        // ImageLoader.loadImage; types 1 to 4, 6 and 7 map to bundled drawables, and any other
        // value leaves the image as it was.
        if (iconType == 5) {
            iconImage.setTag("http://img.example/common/20161102/2X_03.png");
            ImageLoader.loadImage(iconImage);
        } else {
            switch (iconType) {
            case 1:
                iconImage.setImageResource(R.drawable.p_pay_tw_tel);
                break;

            case 2:
                iconImage.setImageResource(R.drawable.p_pay_wx_icon);
                break;

            case 3:
                iconImage.setImageResource(R.drawable.p_pay_ali_icon);
                break;

            case 4:
                iconImage.setImageResource(R.drawable.p_pay_bf_icon);
                break;

            case 6:
                iconImage.setImageResource(R.drawable.p_pay_qy_bank);
                break;

            case 7:
                iconImage.setImageResource(R.drawable.p_pay_google_icon);
                break;
            default:
                break;
            }
        }
    }

    private void showDeleteDialog(final int count, final int payTypeId) {

        // count is the number of bound channels, so a count of 1 or 0 selects the last-one warning
        // text and any larger count selects the normal text.
        String dialogContentText = count<=1?getString(R.string.p_default_delete_content_last_one):getString(R.string.p_default_delete_content);
        View dialogContentView = View.inflate(getActivity(), R.layout.p_monthly_remove_paytype_dialog, null);
        // createDialog already shows the dialog, so the content view is set on a dialog that is
        // showing and the buttons are wired after that.
        createDialog();
        setDialogView(dialogContentView);

        TextView dialogContent = (TextView) dialogContentView.findViewById(R.id.dialog_content);
        dialogContent.setText(dialogContentText);

        TextView noButton = (TextView) dialogContentView.findViewById(R.id.no_button);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismissDialog();
                MonthlyTracker.sendDeleteCancel();
            }
        });

        TextView okButton = (TextView) dialogContentView.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Dismissing through dismissDialog clears the field, so the next delete click
                // builds a new dialog.
                dismissDialog();
                deletePayType(payTypeId);
                MonthlyTracker.sendDeleteConfirm();
            }
        });
    }

    private void deletePayType(int payTypeId) {
        // A loading dialog is shown through the host activity while the request runs; every
        // response path calls dismissDialogs first.
        payActivity.showCommonDialog(getString(R.string.p_delete_ing), R.drawable.loading_style_ten, 0, 0);
        MonthlyApi.getDeletePayTypeRequest(payTypeId, vipType)
                .sendRequest(new ResponseCallback<DeleteResult>() {
                    @Override
                    public void onResponse(DeleteResult data) {
                        dismissDialogs();
                        // A null result or an empty code only ends the loading state, with no
                        // message.
                        if (data == null || TextUtils.isEmpty(data.code)) {
                            return;
                        }

                        if ("A00000".equals(data.code)) {
                            // On success the full detail is requested again, which rebuilds both
                            // lists along with the count and default flag of the remaining rows.
                            showPaySuccessToast();
                            payActivity.showCommonDialog(getString(R.string.p_delete_success), R.drawable.loading_style_three, 2000, 0);
                        } else {
                            payActivity.showCommonDialog(getString(R.string.p_delete_fail), R.drawable.loading_style_four, 2000, 1);
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiError err) {
                        dismissDialogs();
                        payActivity.showCommonDialog(getString(R.string.p_delete_fail), R.drawable.loading_style_four, 2000, 1);
                    }
                });
    }

    private void createDialog() {
        // Because the dialog is not cancelable, back and outside touches do not close it by
        // themselves; the key listener below routes back to dismissDialog so the field is cleared
        // as well.
        dialog = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .create();
        showDialog();

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * When there is no dialog this defers to createDialog, which calls back here once the field is
     * set and so reaches the show branch; a dialog that is already showing is left as it is.
     */
    private void showDialog() {
        if (dialog == null) {
            createDialog();
        } else {
            if (!dialog.isShowing()) {
                 dialog.show();
                 VdsAgent.showDialog((Dialog) dialog);
            }
        }
    }

    private void dismissDialog() {
        // The field is set to null only when a showing dialog is dismissed; a dialog that is not
        // showing keeps its reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void setDialogView(View dialogCustomView) {
        // Does nothing when no dialog has been created.
        if (dialog != null) {
             dialog.setContentView(dialogCustomView);
        }
    }

}
