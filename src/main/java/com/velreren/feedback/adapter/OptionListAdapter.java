/*
 * A ListView adapter that shows feedback types as single-line text rows, recycling views through a
 * holder stored in each view's tag. In subtype mode each row shows typeName; otherwise it shows
 * typeNameTw.
 */
package com.velreren.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velreren.feedback.FeedbackResources;
import com.velreren.feedback.data.FeedbackType;

import java.util.ArrayList;

public class OptionListAdapter extends BaseAdapter {

    private Context context;
    private boolean isSubTypeMode;
    private ArrayList<FeedbackType> items;

    public OptionListAdapter(Context context, boolean isSubTypeMode) {

        this.context = context;
        this.isSubTypeMode = isSubTypeMode;
        items = new ArrayList<>();
    }

    public void setItems(ArrayList<FeedbackType> items) {
        // A null list keeps the current one but still triggers a refresh. A non-null list is kept
        // by reference, so changes made outside appear after the next notify.
        if (items != null) {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OptionViewHolder holder;
        // A new view is inflated only when no recycled view is offered. The holder is cached in
        // the tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(FeedbackResources.Layout2.feedback_list_item, parent, false);
            holder = new OptionViewHolder();
            holder.text = convertView.findViewById(FeedbackResources.Id.feedback_list_item_text);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        String text;
        if (isSubTypeMode) {
            text = items.get(position).typeName;
        } else {
            text = items.get(position).typeNameTw;
        }

        holder.text.setText(text);

        return convertView;
    }

    class OptionViewHolder {
        TextView text;
    }
}
