/*
 * Binds one AddressBean into a list row and handles its gestures. The edit button opens the
 * address editor through MeService, a row tap in select mode posts the address on EventBus and
 * finishes the host Activity, and a long press asks for confirmation before deleting the address
 * on the server. A successful delete is signalled only by posting an AddressListRefreshBean; the
 * row is not removed here. The inherited context must be an Activity, and a TkBaseActivity for
 * deletion.
 */
package com.velreren.android.ticket.mecomponent.viewmodel;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.base.binding.BindingItem;
import com.velreren.android.ticket.eventbean.AddressListRefreshBean;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.binding.AddressItemBinding;
import com.velreren.android.ticket.network.bean.me.AddressBean;
import com.velreren.android.ticket.network.bean.me.SaveAddressResultData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.NetworkUtils2;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

public class AddressItem extends BindingItem<AddressItemBinding>
        implements View.OnClickListener, View.OnLongClickListener {
    private AddressBean address;
    /**
     * 0 is the default mode, in which a row tap does nothing; 1 is the select mode handled in
     * onClick.
     */
    private int mode = 0;
    public AddressItem(AddressBean address) {
        this.address = address;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_address_item;
    }

    @Override
    protected void onBind(AddressItemBinding binding) {
        binding.getRoot().setOnClickListener(this);
        binding.getRoot().setOnLongClickListener(this);
        binding.editButton.setOnClickListener(this);

        // The phone number is shown through StringUtils2.maskPhone rather than as stored.
        binding.phoneText.setText(StringUtils2.maskPhone(address.getPhoneNo()));
        binding.addressText.setText(StringUtils2.formatAddress(address, "", " ", true));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Opens the editor first and then reports the pingback. openAddressEditor starts nothing
        // when an editor is already on top, but the pingback is still sent.
        if (v.getId() == R.id.me_address_item_edit) {
            MeUtils.getMeService().openAddressEditor(context, address);
            PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getAddressListB2R1());
        } else {
            // In select mode the chosen address is posted back and the list closes
            if (mode == 1) {
                // The AddressBean itself is the event, so subscribers receive it by its type.
                EventBus.getDefault().post(address);
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        DialogUtils.showDoubleButtonDialog((Activity)context, "", "删除后您将无法查阅" +
                        "该地址，是否删除？", context.getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // Connectivity is checked when the user confirms, not when the dialog
                        // opens; when offline, only a toast is shown and no request is made.
                        if (NetworkUtils2.isNetworkAvailable()) {
                            deleteAddress();
                        } else {
                            ToastUtils2.showToastRes(context, R.string.tk_error_page_tip_netoff);
                        }
                    }
                }, context.getString(R.string.cancel), null, null, true);
        // Returning true consumes the long press, so it is not also delivered as a click.
        return true;
    }

    private void deleteAddress() {
        // The delete request goes through the host TkBaseActivity's subscribe, carrying the delete
        // endpoint and this address's delivery id. Any exception while building or subscribing,
        // including a context that is not a TkBaseActivity, is caught and dropped without any
        // message to the user.
        try {
            ((TkBaseActivity) context).subscribe(((TkBaseActivity) context).getNetworkApi().updateAddress(ApiPaths.ADDRESS_DELETE_URL, address.getDeliveryId()), new BaseCallback<SaveAddressResultData>() {
                @Override
                protected void handleData(SaveAddressResultData data) {
                    // Only the code "A00000" counts as deleted; any other code, and any error
                    // reaching handleError, shows the same failure toast.
                    if ("A00000".equals(data.getCode())) {
                        ToastUtils2.showShortToast(context, "删除成功");
                        EventBus.getDefault().post(new AddressListRefreshBean());
                    } else {
                        ToastUtils2.showShortToast(context, "删除失败，请稍后再试");
                    }
                }

                @Override
                protected void handleError(String code, String message, String exception) {
                    ToastUtils2.showShortToast(context, "删除失败，请稍后再试");
                }
            });
        } catch (Exception e) {
        }
    }
}
