/*
 * Purchase notice dialog on BindingDialog with the popwindow_purchase_notice layout: a close
 * control dismisses it, and a contact line, rendered from an HTML string resource, opens an items
 * dialog with the service phone string as its single entry.
 */
package com.velreren.android.ticket.mecomponent.view;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.binding.PurchaseNoticeBinding;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.view.BindingDialog;

public class PurchaseNoticePopup extends BindingDialog<PurchaseNoticeBinding> {

    public PurchaseNoticePopup(Context context) {
        super(context);
        // Relies on binding and context being ready once the superclass constructor returns, since
        // listeners are wired here.
        setupViews();
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.popwindow_purchase_notice;
    }

    private void setupViews() {

        binding.purchaseNoticeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Html.fromHtml turns the resource's markup into styled text.
        binding.purchaseNoticeContactService.setText(
                Html.fromHtml(context.getResources().
                        getString(ResourceIds.StringIds.order_detail_contact_serivce)));
        binding.purchaseNoticeContactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires context to be a TkBaseActivity.
                DialogUtils.showItemsDialog((TkBaseActivity) context,
                        new String[]{context.getResources().getString(ResourceIds.StringIds.me_service_phone)});
            }
        });
    }

}
