package com.velreren.financesdk.forpay.bankcard.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.BankCardNavigator;
import com.velreren.financesdk.forpay.bankcard.model.AddCardItem;
import com.velreren.financesdk.forpay.bankcard.model.CardInfo;
import com.velreren.financesdk.forpay.bankcard.model.CardListModel;
import com.velreren.financesdk.forpay.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The card chooser's rows: each card (the selected one marked), and "add a card", which opens the
 * bank-card controller to bind one (1001). A chosen card goes back to the pay page as result 1009
 * with the card under "card".
 */
public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private CardListModel cards;
    private String fromPage;
    private String selectedCardId;
    private String orderCode;

    public CardListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setSelectedCardId(String selectedCardId) {
        this.selectedCardId = selectedCardId;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void bindCards(CardListModel cards) {
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.p_w_bank_card_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object item = cards.items.get(position);
        TextView name = (TextView) holder.itemView.findViewById(R.id.p_w_bank_card_name);
        TextView num = (TextView) holder.itemView.findViewById(R.id.p_w_bank_card_num);
        if (item instanceof CardInfo) {
            CardInfo card = (CardInfo) item;
            String selected = cards.selectedCardId != null ? cards.selectedCardId : selectedCardId;
            name.setText(card.bankName + card.cardType);
            num.setText("**** " + card.cardNumLast);
            holder.itemView.setSelected(card.cardId.equals(selected));
            holder.itemView.setEnabled(cards.cards.contains(card));
        } else {
            name.setText(activity.getString(R.string.p_w_add_card));
            num.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item instanceof AddCardItem) {
                    addCard();
                } else if (v.isEnabled()) {
                    chooseCard((CardInfo) item);
                }
            }
        });
    }

    private void addCard() {
        try {
            BankCardNavigator.startControllerAction(activity, 1001,
                    new JSONObject().put("fromPage", fromPage).put("order_code", orderCode).toString());
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
    }

    private void chooseCard(CardInfo card) {
        try {
            JSONObject json = new JSONObject().put("card_id", card.cardId).put("bank_code", card.bankCode)
                    .put("bank_name", card.bankName).put("card_type", card.cardType).put("card_num_last", card.cardNumLast)
                    .put("second_checkIdentity", card.secondCheckIdentity).put("card_validity_display", card.cardValidityDisplay)
                    .put("card_cvv2_display", card.extraFlag);
            activity.setResult(1009, new Intent().putExtra("card", json.toString()));
            activity.finish();
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
    }
}
