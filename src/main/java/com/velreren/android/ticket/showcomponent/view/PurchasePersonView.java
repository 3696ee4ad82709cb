/*
 * Adds a purchaser section to an order confirmation screen and keeps the real-name identities
 * chosen for the order. The constructor inflates the section into the given container, makes this
 * object its click listener and shows the required person count. A click sends the already chosen
 * ids to the page opened through the routed MeService and records a pingback. renderContacts later
 * rebuilds the rows from a returned contact list, keeping at most the required number.
 * getIdentifications hands the list out only once it reaches the required count.
 */
package com.velreren.android.ticket.showcomponent.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.network.bean.show.ShowContactListData;
import com.velreren.android.ticket.network.bean.show.ShowOrderConfirmationData;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.databinding.ShowOrderConfirmationBinding;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.baselib.util.color.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchasePersonView implements View.OnClickListener {

    private Context context;
    private ShowOrderConfirmationBinding binding;
    private ShowOrderConfirmationData.DataBean orderData;
    /**
     * Holds the contacts shown by renderContacts, in display order, and is reset on each render.
     * It is created in initContacts, so it is never null after construction.
     */
    private List<ShowContactListData.Identification> identifications;

    public PurchasePersonView(Context context, ViewGroup container, ShowOrderConfirmationData.DataBean orderData) {
        this.context = context;
        this.orderData = orderData;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                ShowComponentResources.Layout2.show_order_confirmation_purchase_person,
                container, false);
        binding.setClickListener(this);
        container.addView(binding.getRoot());
        initContacts();
    }

    private void initContacts() {
        identifications = new ArrayList<>();
        // Shows the minimum number of real-name purchasers the order requires.
        binding.personCountTv.setText(String.valueOf(orderData.getRealNameMinCount()));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // pass the already selected ids as a comma separated list
        StringBuilder sb = new StringBuilder();
        // e.g. ids 11 and 12 give "11,12"; with none chosen the string is empty.
        for (int i = 0; i < identifications.size(); i++) {
            sb.append(identifications.get(i).ticktorId);
            if (i != identifications.size() - 1) {
                sb.append(",");
            }
        }
        ((MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation())
                .openWebPage(context, 1, orderData.getRealNameMinCount(), sb.toString());
        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.purchasePersonClick());
    }

    public void renderContacts(ArrayList<ShowContactListData.Identification> contacts) {
        LinearLayout container = binding.personLinear;
        // Views and list are both cleared so repeated renders do not pile up rows or ids.
        container.removeAllViews();
        identifications.clear();

        // A 1 dp line height and 20 dp and 10 dp top margins, converted to pixels. Each parameter
        // object is shared by every view of its kind.
        int height = UiUtils.dpToPxFloat(context, 1);
        int topMargin = UiUtils.dpToPxFloat(context, 20);
        int topMarginSmall = UiUtils.dpToPxFloat(context, 10);
        LinearLayout.LayoutParams limiteViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        limiteViewParams.setMargins(0, topMargin, 0, 0);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.setMargins(0, topMargin, 0, 0);
        LinearLayout.LayoutParams textCardViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textCardViewParams.setMargins(0, topMarginSmall, 0, 0);
        ImageView divideLine0 = new ImageView(context);
        divideLine0.setLayoutParams(limiteViewParams);
        divideLine0.setBackgroundColor(ColorUtils.toColor("#f8f8f8"));
        container.addView(divideLine0);
        // Each kept contact adds a name line, a masked ID line and a divider under the top
        // divider. A null list leaves only the top divider and an empty selection.
        if (contacts != null) {
            // Stops at the required count even if more contacts arrive; e.g. with 2 required and 3
            // contacts, only the first 2 are shown and kept.
            for (int i = 0; i < contacts.size() && i < orderData.getRealNameMinCount(); i++) {
                ShowContactListData.Identification id = contacts.get(i);
                TextView textView = new TextView(context);
                textView.setLayoutParams(textViewParams);
                textView.setText(id.name);
                textView.setTextSize(14);
                textView.setTextColor(Color.parseColor("#333333"));
                container.addView(textView);
                TextView textCard = new TextView(context);
                textCard.setLayoutParams(textCardViewParams);
                // Only the masked form of the identification number is displayed.
                textCard.setText("身份证：" + StringUtils2.maskCardNumber(id.identificationNo));
                textCard.setTextSize(14);
                textCard.setTextColor(Color.parseColor("#333333"));
                container.addView(textCard);
                ImageView divideLine = new ImageView(context);
                divideLine.setLayoutParams(limiteViewParams);
                divideLine.setBackgroundColor(ColorUtils.toColor("#f8f8f8"));
                container.addView(divideLine);
                identifications.add(id);
            }
        }
    }

    public List<ShowContactListData.Identification> getIdentifications() {
        // Fewer than the required count shows a toast and returns null, so callers must treat null
        // as not ready; e.g. 1 kept when 2 are required fails.
        if (identifications != null && identifications.size() >= orderData.getRealNameMinCount()) {
            return identifications;
        } else {
            ToastUtils2.showShortToast(context, "请添加购票人信息");
            return null;
        }
    }
}
