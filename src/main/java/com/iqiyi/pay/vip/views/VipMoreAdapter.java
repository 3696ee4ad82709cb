/*
 * A RecyclerView adapter over the VIP types in a VipMoreData, with one plain TextView per type. A
 * tap passes the type's vipType, appId and secret to the registered listener.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.pay.vip.models.VipMoreData;

/** The rows of the "all VIP types" panel; a tap opens that type's cashier page. */
public class VipMoreAdapter extends RecyclerView.Adapter<VipMoreAdapter.Holder> {

    public interface OnVipTypeClickListener {
        void onVipTypeClick(String vipType, String appId, String secret);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final Context context;
    /**
     * data.vipTypes is read on every bind and count, so it must be non-null, and changes to it
     * need a notify call to show.
     */
    private final VipMoreData data;
    private OnVipTypeClickListener listener;

    public VipMoreAdapter(Context context, VipMoreData data) {
        this.context = context;
        this.data = data;
    }

    public void setOnVipTypeClickListener(OnVipTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final VipMoreData.VipType type = data.vipTypes.get(position);
        TextView view = (TextView) holder.itemView;
        // Shows the name alone when there is no description, otherwise the name and description on
        // two lines.
        view.setText(type.description == null ? type.name : type.name + "\n" + type.description);
        // Set again on every bind, so a recycled row reports the type it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time; with no listener registered the tap does nothing.
                if (listener != null) {
                    listener.onVipTypeClick(type.vipType, type.appId, type.secret);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.vipTypes.size();
    }
}
