/*
 * Binds the user's bank cards to RecyclerView rows in two modes. It chooses the mode by whether a
 * WBankCardListState was given. With a state ("my bank cards") a tap opens that card's unbind
 * page. Without one (the picker) setData supplies a BankCardList: a tap on a card stores its id in
 * that list and returns the whole list as JSON to the calling activity, with a result code chosen
 * by fromPage. In both modes the row with a null cardId adds a card, forwarding fromPage, the
 * order code and the password flag.
 */
package com.iqiyi.pay.wallet.bankcard.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.bankcard.activities.WPopBankCardListActivity;
import com.iqiyi.pay.wallet.bankcard.models.AddCardItem;
import com.iqiyi.pay.wallet.bankcard.models.BankCardList;
import com.iqiyi.pay.wallet.bankcard.states.WBankCardListState;
import com.iqiyi.pay.wallet.bankcard.utils.BankCardHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bank-card rows. On "my bank cards" a card opens its unbind page; in the card picker a card is
 * handed back to the calling page (result code by that page, the list as JSON in "cards") and the
 * entry without a card id adds a card.
 */
public class BankCardListAdapter extends RecyclerView.Adapter<BankCardListAdapter.CardHolder> {
    /**
     * The rows shown. In the picker this is replaced by bankCardList.allItems.
     */
    private List<AddCardItem> cards;
    private final Context context;
    /**
     * Non-null only through the first constructor. Being null is what puts the adapter in picker
     * mode.
     */
    private WBankCardListState state;
    /**
     * Set by setData. chooseCard writes the selected id into it and returns it.
     */
    private BankCardList bankCardList;
    /**
     * Picks the result code in chooseCard and is forwarded to the add-card flow.
     */
    private String fromPage;
    private String isSetPwd;
    private String orderCode;

    public BankCardListAdapter(List<AddCardItem> cards, Context context, WBankCardListState state) {
        this.cards = cards;
        this.context = context;
        this.state = state;
    }

    /**
     * Picker constructor. The list stays empty until setData, and state stays null, so a tap on a
     * card goes to chooseCard.
     */
    public BankCardListAdapter(WPopBankCardListActivity activity) {
        this.cards = new ArrayList<>();
        this.context = activity;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setIsSetPwd(String isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * Keeps the whole list for the result and shows its allItems.
     */
    public void setData(BankCardList bankCardList) {
        this.bankCardList = bankCardList;
        this.cards = bankCardList.allItems;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.p_w_bank_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        final AddCardItem item = cards.get(position);
        // A null cardId marks the add-card entry. Holders are recycled, so this branch clears the
        // tag and restores the layout's default icon left over from a card row.
        if (item.cardId == null) {
            holder.icon.setTag(null);
            holder.icon.setImageDrawable(holder.defaultIcon);
            holder.name.setText(context.getString(R.string.p_w_add_card));
            holder.num.setText("");
        } else {
            // The icon address goes into the view's tag before loadImage, which is given only the
            // view.
            holder.icon.setTag(item.bankIcon);
            ImageLoader.loadImage(holder.icon);
            // Bank name and card type are joined with no separator.
            holder.name.setText(item.bankName + item.cardType);
            holder.num.setText(context.getString(R.string.p_w_card_num_last, item.cardNumLast));
        }
        // Add entry first, then unbind in "my bank cards" mode, else picker selection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.cardId == null) {
                    addCard();
                } else if (state != null) {
                    state.goToUnbindCard(item);
                } else {
                    chooseCard(item);
                }
            }
        });
    }

    /**
     * Starts controller action 1001 with the calling page's context as a JSON object.
     */
    private void addCard() {
        Map<String, String> data = new HashMap<>();
        data.put("fromPage", fromPage);
        data.put("order_code", orderCode);
        data.put("is_wallet_pwd_set", isSetPwd);
        BankCardHelper.start(context, 1001, new Gson().toJson(data));
    }

    /**
     * Requires setData to have been called and the context to be an Activity. The context cast and
     * the write to bankCardList depend on both.
     */
    private void chooseCard(AddCardItem item) {
        bankCardList.selectedCardId = item.cardId;
        int resultCode;
        // String.valueOf turns a null fromPage into "null" so the switch does not throw; that case
        // falls to 1005. For example, "from_withdraw" gives 1007.
        switch (String.valueOf(fromPage)) {
            case "from_bank_card_pay":
                resultCode = 1009;
                break;
            case "from_withdraw":
                resultCode = 1007;
                break;
            case "from_bank_set_or_reset_pwd":
                resultCode = 1014;
                break;
            default:
                resultCode = 1005;
                break;
        }
        Activity activity = (Activity) context;
        // The result holds the full list, including the selectedCardId just set, as JSON under
        // "cards".
        activity.setResult(resultCode, new Intent().putExtra("cards", new Gson().toJson(bankCardList)));
        activity.finish();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView num;
        /**
         * Captured when the holder is created, before any image load replaces the drawable.
         * Add-card rows restore it.
         */
        final Drawable defaultIcon;

        CardHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.p_w_bank_card_icon);
            defaultIcon = icon.getDrawable();
            name = (TextView) itemView.findViewById(R.id.p_w_bank_card_name);
            num = (TextView) itemView.findViewById(R.id.p_w_bank_card_num);
        }
    }
}
