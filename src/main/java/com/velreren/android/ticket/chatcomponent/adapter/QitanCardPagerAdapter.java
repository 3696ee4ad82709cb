/*
 * Feeds a ViewPager with one fragment per card, chosen by the card's type, and keeps the card list
 * that callers extend, replace, reorder and update in place. FragmentStatePagerAdapter calls
 * getItem to build each page and setPrimaryItem as the current page changes, and the adapter
 * records that object for getPrimaryItem. Because getItemPosition returns POSITION_NONE, each
 * notifyDataSetChanged rebuilds the pages from the current list.
 */
package com.velreren.android.ticket.chatcomponent.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.growingio.android.sdk.collection.GrowingIO;
import com.velreren.android.ticket.base.TkBaseFragment;
import com.velreren.android.ticket.chatcomponent.ui.fragment.ChatPicFragment;
import com.velreren.android.ticket.chatcomponent.ui.fragment.ChatPushLoadingFragment;
import com.velreren.android.ticket.chatcomponent.ui.fragment.ChatVideoFragment;
import com.velreren.android.ticket.eventbean.ChatLikeChangedBean;
import com.velreren.android.ticket.network.bean.chat.QitanCard;
import com.velreren.android.ticket.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class QitanCardPagerAdapter extends FragmentStatePagerAdapter {

    private List<QitanCard.DataBean> cards = new ArrayList<>();
    private Object primaryItem;
    private Activity activity;

    public QitanCardPagerAdapter(Activity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    public void addCards(List<QitanCard.DataBean> cards) {
        // Appends without refreshing the pager; callers must call notifyDataSetChanged afterwards.
        this.cards.addAll(cards);
    }

    public List<QitanCard.DataBean> getCards() {
        return cards;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        QitanCard.DataBean data = cards.get(position);

        Bundle bundle = new Bundle();
        bundle.putSerializable("QITANCARDDATA", data);
        bundle.putInt("CHATRESOUCETYPE", 0);

        TkBaseFragment fragment;
        // Types 2 and 4 get a video page. Types 1 and 3 get a picture page whose fragment
        // GrowingIO ignores. Any other type gets a loading page that receives no arguments.
        if (data.getType() == 2 || data.getType() == 4) {
            fragment = new ChatVideoFragment();
            fragment.setArguments(bundle);
        } else if (data.getType() == 1 || data.getType() == 3) {
            fragment = new ChatPicFragment();
            GrowingIO.getInstance().ignoreFragment(activity, fragment);
            fragment.setArguments(bundle);
        } else {
            fragment = new ChatPushLoadingFragment();
        }

        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primaryItem = object;
        super.setPrimaryItem(container, position, object);
    }

    public Object getPrimaryItem() {
        return primaryItem;
    }

    public String getCardId(int position) {
        // Returns null for a position at or past the end; a negative position throws.
        return position < cards.size() ? cards.get(position).getQitanId() : null;
    }

    public void updateLike(ChatLikeChangedBean event) {
        String newId = event.getQitanId();

        // A blank id skips both the search and the refresh. Otherwise the first card with that id
        // has its like count moved by one in the direction of the new state. The pager is
        // refreshed even when no card matched.
        if (!StringUtils2.isBlank(newId)) {
            for (int i = 0; i < cards.size(); i++) {
                QitanCard.DataBean data = cards.get(i);
                String qitanId = data.getQitanId();
                if (!StringUtils2.isBlank(qitanId) && newId.equals(qitanId)) {
                    data.setLikeByMyself(event.isLike());
                    if(data.isLikeByMyself()){
                        data.setLike(data.getLike()+1);
                    }else{
                        data.setLike(data.getLike()-1);
                    }
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public int insertCard(QitanCard.DataBean card, int position) {
        String id = card.getQitanId();
        if (!StringUtils2.isBlank(id)) {
            for (int i = 0; i < cards.size(); i++) {
                QitanCard.DataBean item = cards.get(i);
                String qitanId = item.getQitanId();
                if (id.equals(qitanId)) {
                    // Removing an earlier copy shifts later cards left, so the target drops by
                    // one. Example: with the same id at index 1 and position 3, the old copy is
                    // removed and the card goes in at index 2, which is returned.
                    if (i < position) {
                        position = position - 1;
                    }
                    cards.remove(i);
                    break;
                }
            }
        }

        // A position past the end skips the insert. The pager is still refreshed, and the position
        // is returned unchanged.
        if (position <= cards.size()) {
            cards.add(position, card);
        }

        notifyDataSetChanged();

        return position;
    }

    public void addCard(QitanCard.DataBean card, int position, boolean isNew) {
        // A new card always goes to the front. Otherwise the card at position is replaced; a
        // position at or past the end changes nothing and sends no refresh.
        if (isNew) {
            cards.add(0, card);
            notifyDataSetChanged();
        } else {
            if (position < cards.size()) {
                cards.remove(position);
                cards.add(position, card);
                notifyDataSetChanged();
            }
        }
    }
}
