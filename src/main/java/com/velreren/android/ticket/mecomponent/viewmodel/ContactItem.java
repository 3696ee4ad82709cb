/*
 * Binds one saved ticket-buyer identification into a list row and handles every tap on it. When
 * selectMode is 1 the row shows a check icon. The icon's state is read from the shared
 * selectedIdentifications map keyed by ticktorId, and taps on it are reported to the select
 * listener. The edit button passes the record's name, number and ticktorId to the hosting
 * ShowContactActivity. A long press asks for confirmation, sends a delete request and reports a
 * successful reply to the delete listener. The item never writes to the map and never removes
 * itself from the list; both are left to the listeners.
 */
package com.velreren.android.ticket.mecomponent.viewmodel;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.binding.ShowContactListItemBinding;
import com.velreren.android.ticket.mecomponent.presenter.ShowContactListPresenter;
import com.velreren.android.ticket.mecomponent.ui.ShowContactActivity;
import com.velreren.android.ticket.network.bean.show.DeleteContactItem;
import com.velreren.android.ticket.network.bean.show.ShowContactListData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;

import java.util.HashMap;

/**
 * 常用购票人列表item
 */
public class ContactItem extends BindingItem<ShowContactListItemBinding> {
    /**
     * Presenter whose getFragmentActivity() must return a ShowContactActivity, because the edit
     * and delete handlers both cast it to that type.
     */
    private ShowContactListPresenter host;
    private ShowContactListData.Identification identification;
    private OnContactSelectListener selectListener;
    private ContactItem.OnContactDeleteListener deleteListener;
    /**
     * Selection state shared with the caller, keyed by ticktorId and only read here; when it is
     * null every row shows as not selected and every tap reports true.
     */
    private HashMap<String, ShowContactListData.Identification> selectedIdentifications;
    /**
     * Only the value 1 shows the check icon and wires selection; any other value hides the icon
     * with GONE, so it takes no space.
     */
    private int selectMode;

    public ContactItem(ShowContactListPresenter host,
                       ShowContactListData.Identification identification,
                       ContactItem.OnContactSelectListener listener,
                       ContactItem.OnContactDeleteListener deleteListener,
                       HashMap<String, ShowContactListData.Identification> selectedIdentifications,
                       int selectMode) {
        this.host = host;
        this.identification = identification;
        this.selectListener = listener;
        this.deleteListener = deleteListener;
        this.selectedIdentifications = selectedIdentifications;
        this.selectMode = selectMode;
    }

    public ShowContactListData.Identification getIdentification() {
        return identification;
    }

    @Override
    public int getLayoutId() {
        return R.layout.show_contact_list_item;
    }

    @Override
    protected void onBind(final ShowContactListItemBinding binding) {
        // The record goes to the data-binding layout, then the id field is set explicitly so it
        // shows the form returned by StringUtils2.maskCardNumber instead of the raw number.
        binding.setIdentification(identification);
        binding.showContactListItemIdValue.setText(StringUtils2.maskCardNumber(identification.identificationNo));
        // 选择模式下显示勾选框
        if (selectMode == 1) {
            binding.showContactListItemSelected.setVisibility(View.VISIBLE);
            // The starting icon comes from whether this row's ticktorId is already a key in the
            // shared map, so a row that is rebound keeps its checked look.
            if (selectedIdentifications != null &&
                    selectedIdentifications.containsKey(identification.ticktorId)) {
                binding.showContactListItemSelected.setImageDrawable(binding.getRoot().getContext()
                        .getResources().getDrawable(R.drawable.show_contact_item_selected));
            } else {
                binding.showContactListItemSelected.setImageDrawable(binding.getRoot().getContext()
                        .getResources().getDrawable(R.drawable.show_contact_item_not_selected));
            }
            binding.showContactListItemSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The branch is chosen by the map, not by the icon. This handler only swaps
                    // the icon and calls the listener, with false when the id is present and true
                    // when it is absent. A second tap gives the opposite result only if the map
                    // has changed in between.
                    if (selectedIdentifications != null &&
                            selectedIdentifications.containsKey(identification.ticktorId)) {
                        binding.showContactListItemSelected.setImageDrawable(binding.getRoot().getContext()
                                .getResources().getDrawable(R.drawable.show_contact_item_not_selected));
                        if (selectListener != null) {
                            selectListener.onContactSelected(false, identification);
                        }
                    } else {
                        binding.showContactListItemSelected.setImageDrawable(binding.getRoot().getContext()
                                .getResources().getDrawable(R.drawable.show_contact_item_selected));
                        if (selectListener != null) {
                            selectListener.onContactSelected(true, identification);
                        }
                    }
                }
            });
            // In select mode the edit button and the check icon each get their own pingback key;
            // outside it only the edit button is tagged, with a different key.
            binding.showContactListItemEdit.setPingbackData(PageTagTable.PingbackKeys.getContactSelectBlock());
            binding.showContactListItemSelected.setPingbackData(PageTagTable.PingbackKeys.getContactSelectClick());
        } else {
            binding.showContactListItemSelected.setVisibility(View.GONE);
            binding.showContactListItemEdit.setPingbackData(PageTagTable.PingbackKeys.getContactBlock());
        }

        // Edit starts no activity: the Intent only carries name, id (the identification number)
        // and keyId (the ticktorId) as extras to ShowContactActivity.showFragment, called with the
        // value 2.
        binding.showContactListItemEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent();
                intent.putExtra("name", identification.name);
                intent.putExtra("id", identification.identificationNo);
                intent.putExtra("keyId", identification.ticktorId);
                ((ShowContactActivity)host.getFragmentActivity()).showFragment(
                        2, intent);
            }
        });

        // The root listener only reports to VdsAgent; setting any click listener also makes the
        // row clickable on Android.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
            }
        });

        // The long press always returns true, which consumes it so no ordinary click follows. The
        // dialog's title is empty. The context field comes from BindingItem and must be a
        // TkBaseActivity for the cast to succeed.
        binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DialogUtils.showDoubleButtonDialog((TkBaseActivity) context, "", "\u662f\u5426\u5220\u9664\u5e38\u7528\u8d2d\u7968\u4eba\u4fe1\u606f\uff1f",
                        "\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirming builds the delete request from
                                // ApiPaths.deleteContactPath and this row's ticktorId, and runs it
                                // through the host activity's subscribe with the callback below.
                                VdsAgent.onClick(this, dialogInterface, i);
                                ((ShowContactActivity)host.getFragmentActivity()).subscribe(
                                        ((ShowContactActivity)host.getFragmentActivity()).
                                        getNetworkApi().deleteContactItem(ApiPaths.deleteContactPath,
                                                identification.ticktorId),
                                        new BaseCallback<DeleteContactItem>() {
                                            @Override
                                            protected void handleData(DeleteContactItem deleteContactItem) {
                                                // Only a reply whose code equals the literal
                                                // "A00000" counts as success and reaches the delete
                                                // listener. Any other code, and any error in
                                                // handleError, shows the same failure toast and
                                                // leaves the listener uncalled.
                                                if (TextUtils.equals(deleteContactItem.getCode(), "A00000")) {
                                                    ToastUtils2.showShortToast(context, "\u5220\u9664\u6210\u529f");
                                                    if (deleteListener != null) {
                                                        deleteListener.onContactDeleted(identification);
                                                    }
                                                } else {
                                                    ToastUtils2.showShortToast(context,
                                                            "\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                                                }
                                            }

                                            @Override
                                            protected void handleError(String code, String errorMsg, String exceptionMsg) {
                                                ToastUtils2.showShortToast(context,
                                                        "\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                                            }
                                        });
                            }
                        }, "\u53d6\u6d88", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialogInterface, int i) {
                                VdsAgent.onClick(this, dialogInterface, i);
                            }
                        }, null, true);
                return true;
            }
        });
    }

    /**
     * Called on each tap of the check icon; flag is true when the row's ticktorId was absent from
     * the selection map at tap time, and false when it was present.
     */
    public interface OnContactSelectListener {
        void onContactSelected(boolean flag, ShowContactListData.Identification identification);
    }

    /**
     * Called only after a delete reply passes the success-code check, with the record that was
     * deleted.
     */
    public interface OnContactDeleteListener {
        void onContactDeleted(ShowContactListData.Identification identification);
    }
}
