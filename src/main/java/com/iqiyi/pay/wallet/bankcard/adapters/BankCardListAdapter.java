package com.iqiyi.pay.wallet.bankcard.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.wallet.bankcard.models.AddCardItem;
import com.iqiyi.pay.wallet.bankcard.states.WBankCardListState;

import java.util.List;

/**
 * The bound cards of the "my bank cards" page; tapping one opens its unbind page.
 */
public class BankCardListAdapter extends RecyclerView.Adapter<BankCardListAdapter.CardHolder> {
    private final List<AddCardItem> cards;
    private final Context context;
    private final WBankCardListState state;

    public BankCardListAdapter(List<AddCardItem> cards, Context context, WBankCardListState state) {
        this.cards = cards;
        this.context = context;
        this.state = state;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.p_w_bank_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        final AddCardItem item = cards.get(position);
        holder.icon.setTag(item.bankIcon);
        ImageLoader.loadImage(holder.icon);
        holder.name.setText(item.bankName + item.cardType);
        holder.num.setText(context.getString(R.string.p_w_card_num_last, item.cardNumLast));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state.goToUnbindCard(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView num;

        CardHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.p_w_bank_card_icon);
            name = (TextView) itemView.findViewById(R.id.p_w_bank_card_name);
            num = (TextView) itemView.findViewById(R.id.p_w_bank_card_num);
        }
    }
}
