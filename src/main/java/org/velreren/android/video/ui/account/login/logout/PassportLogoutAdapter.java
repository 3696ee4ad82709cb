/*
 * Binds title and description entries into logout tip rows, which can optionally be drawn as a
 * timeline. The showTimeLine flag is fixed at construction. When it is false, the whole timeline
 * area is hidden on every row. When it is true, only the first row hides its top line, so the line
 * begins at the first entry. The list is held as given, and nothing here copies it.
 */
package org.velreren.android.video.ui.account.login.logout;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.velreren.android.video.ui.account.R;

public class PassportLogoutAdapter extends RecyclerView.Adapter<PassportLogoutAdapter.LogoutViewHolder> {

    private Activity mActivity;
    /**
     * This must not be null, because getItemCount calls size on it directly.
     */
    private List<TipsEntry> mDataList;

    private boolean isShowTimeLine;

    public PassportLogoutAdapter(Activity activity, List<TipsEntry> list, boolean showTimeLine) {
        mActivity = activity;
        mDataList = list;
        isShowTimeLine = showTimeLine;
    }

    @Override
    public PassportLogoutAdapter.LogoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mActivity).inflate(R.layout.psdk_logout_item, parent, false);
        return new LogoutViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(PassportLogoutAdapter.LogoutViewHolder holder, int position) {
        if (!isShowTimeLine) { //不显示时间线
            holder.timeLineRv.setVisibility(View.GONE);
        } else {
            // The top line's visibility is set in both branches because holders are recycled;
            // otherwise row 0's INVISIBLE would carry over to later rows. INVISIBLE keeps the
            // line's space in the layout.
            if (position == 0) { //隐藏上边线
                holder.topLineTex.setVisibility(View.INVISIBLE);
            } else {
                holder.topLineTex.setVisibility(View.VISIBLE);
            }
        }
        holder.titleTex.setText(mDataList.get(position).title);
        holder.desTex.setText(mDataList.get(position).des);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class LogoutViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout timeLineRv;
        TextView topLineTex;
        TextView titleTex;
        TextView desTex;

        public LogoutViewHolder(View itemView) {
            super(itemView);
            timeLineRv = (RelativeLayout) itemView.findViewById(R.id.psdk_rl_timeline);
            topLineTex = (TextView) itemView.findViewById(R.id.psdk_tv_top_line);
            titleTex = (TextView) itemView.findViewById(R.id.psdk_tv_title);
            desTex = (TextView) itemView.findViewById(R.id.psdk_tv_des);
        }
    }

    /**
     * A plain data holder whose title and des go straight into the row's text views.
     */
    static class TipsEntry {
        String title;
        String des;
    }
}
