/*
 * Binds a list of Region entries into rows that show the name and "+code", and turns a row tap
 * into the host activity's result. The host passes itself to the constructor and hands over the
 * data with setmData. Each tap writes the chosen Region into the host's own intent, sets RESULT_OK
 * and finishes the host, so whoever launched it for a result receives the pick.
 */
package org.velreren.android.video.ui.account.areacode;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.bean.Region;

import java.util.List;

import org.velreren.android.video.ui.account.R;

public class AreaCodeAdapter extends RecyclerView.Adapter<AreaCodeAdapter.AreaCodeViewHolder> {

    private List<Region> mDataList;
    private Activity mActivity;

    public AreaCodeAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Stores the reference, not a copy.
     */
    public void setmData(List<Region> data) {
        mDataList = data;
    }

    @Override
    public AreaCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        AreaCodeViewHolder viewHolder = new AreaCodeViewHolder(inflater.inflate(
                R.layout.psdk_area_code, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AreaCodeViewHolder holder, final int position) {

        setItemContent(holder, position);
    }

    @Override
    public int getItemCount() {
        // Until setmData is called the count is 0, so an adapter attached early shows no rows
        // instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }


    private void setItemContent(AreaCodeViewHolder holder, int position) {
        final Region region = mDataList.get(position);

        holder.mRegion.setText(region.regionName);
        // regionCode is stored without the sign, so "86" is shown as "+86".
        holder.mAreaCode.setText("+" + region.regionCode);

        holder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reuses the intent that started the host as the result intent. Its original
                // extras therefore travel back together with "region".
                Intent intent = mActivity.getIntent();
                intent.putExtra("region", region);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    public class AreaCodeViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mContent;
        TextView mRegion;
        TextView mAreaCode;

        public AreaCodeViewHolder(View itemView) {
            super(itemView);

            mContent = (RelativeLayout) itemView.findViewById(R.id.content);
            mRegion = (TextView) itemView.findViewById(R.id.phone_register_region);
            mAreaCode = (TextView) itemView.findViewById(R.id.phone_register_area_code);
        }
    }
}
