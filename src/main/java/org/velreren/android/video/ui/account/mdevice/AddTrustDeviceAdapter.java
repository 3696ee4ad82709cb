/*
 * Lists online devices that can be added as trusted and lets the user check them, up to the
 * account's trust limit. Check state is kept in mCheckedDevices and applied again on each bind.
 * Each tap toggles the row and reports the change to the owning AddTrustDeviceDialog through
 * recordDevices. A device can be checked only while mCount plus the already trusted devices cached
 * in MdeviceCache is below max_num. Otherwise a centered toast shows the limit.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.dialog.AddTrustDeviceDialog;
import org.velreren.android.video.ui.account.view.PRelativeLayout;

public class AddTrustDeviceAdapter extends RecyclerView.Adapter<AddTrustDeviceAdapter.DeviceHolder> {

    private A_BaseUIPageActivity mContext;
    private List<OnlineDeviceInfo.Device> mAddTrustDeviceList;
    private AddTrustDeviceDialog mDialog;
    /**
     * Counts the devices checked in this adapter and rises and falls with mCheckedDevices;
     * together with the cached trusted list, it is tested against max_num.
     */
    private int mCount = 0;
    /**
     * Membership uses the equals and hashCode of Device, so check state follows whatever equality
     * Device defines.
     */
    private Set<OnlineDeviceInfo.Device> mCheckedDevices = new HashSet<>();

    public AddTrustDeviceAdapter(Context context, AddTrustDeviceDialog dialog) {
        // The context must be an A_BaseUIPageActivity, or this cast throws ClassCastException.
        this.mContext = (A_BaseUIPageActivity) context;
        this.mDialog = dialog;
    }

    public void setData(List<OnlineDeviceInfo.Device> addDevices) {
        // A null list is ignored and the previous data kept; mCheckedDevices and mCount carry over
        // across calls.
        if(addDevices != null) {
            this.mAddTrustDeviceList = addDevices;
            notifyDataSetChanged();
        }
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.psdk_add_trust_device_item, parent, false);
        return new DeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(final DeviceHolder holder, int position) {
        final OnlineDeviceInfo.Device deviceInfo = mAddTrustDeviceList.get(position);
        // picType 2 shows the phone icon, 3 the pad icon and anything else the PC icon; picType
        // must be non-null, since a switch on a null String throws NullPointerException.
        switch (deviceInfo.picType) {
            case "2":
                holder.iv_device_platform.setImageResource(R.drawable.psdk_online_device_phone);
                break;
            case "3":
                holder.iv_device_platform.setImageResource(R.drawable.psdk_online_device_pad);
                break;
            default:
                holder.iv_device_platform.setImageResource(R.drawable.psdk_online_device_pc);
                break;
        }

        String deviceName = deviceInfo.deviceName;
        // Falls back to deviceType when deviceName is null or empty.
        holder.tv_device_name.setText(TextUtils.isEmpty(deviceName) ? deviceInfo.deviceType : deviceName);
        holder.tv_device_platform.setText(deviceInfo.location + "  " + deviceInfo.platform);
        // The enabled flag doubles as the checked mark and is applied again on each bind because
        // holders are recycled.
        holder.img_check_status.setEnabled(mCheckedDevices.contains(deviceInfo));
        holder.rl_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                judgeItemStatus(holder.img_check_status, deviceInfo);
            }
        });
    }

    private void judgeItemStatus(ImageView imageView, OnlineDeviceInfo.Device deviceInfo) {
        // Enabled means checked, so a tap on an enabled row always unchecks it, while checking a
        // row must pass the limit test.
        if (imageView.isEnabled()) {
            imageView.setEnabled(false);
            mCount--;
            mCheckedDevices.remove(deviceInfo);
            mDialog.recordDevices(deviceInfo, false);
        } else {
            OnlineDeviceInfo onlineDeviceInfo = MdeviceCache.get().getTrustDevices();
            // If no trusted list is cached, a tap that would check the row does nothing, not even
            // a toast.
            if(onlineDeviceInfo != null && onlineDeviceInfo.device_list != null) {
                // Example: with max_num 5, 3 trusted and mCount 1, the sum is 4, which is below 5,
                // so the check is allowed and mCount becomes 2. On the next tap the sum is 5,
                // which is not below 5, so the toast appears.
                if ((mCount + onlineDeviceInfo.device_list.size()) < onlineDeviceInfo.max_num) {
                    imageView.setEnabled(true);
                    mCount++;
                    mCheckedDevices.add(deviceInfo);
                    mDialog.recordDevices(deviceInfo, true);
                } else {
                    // The toast is offset by half the dialog height, and max_num is formatted into
                    // the limit string.
                    int verticalOffset = mDialog.getDialogHeight()/2;
                    String tips = String.format(mContext.getString(R.string.psdk_trust_device_limit), onlineDeviceInfo.max_num);
                    Passport.basecore().toastByCenter(mContext, tips, verticalOffset);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies a list, so the adapter can be attached before data
        // arrives.
        if (mAddTrustDeviceList != null && mAddTrustDeviceList.size() > 0) {
            return mAddTrustDeviceList.size();
        } else {
            return 0;
        }
    }


    public class DeviceHolder extends RecyclerView.ViewHolder {
        private PRelativeLayout rl_item_root;
        private ImageView img_check_status, iv_device_platform;
        private TextView tv_device_name, tv_device_platform;

        public DeviceHolder(View itemView) {
            super(itemView);
            rl_item_root = (PRelativeLayout) itemView.findViewById(R.id.rl_item_root);
            img_check_status = (ImageView) itemView.findViewById(R.id.img_check_status);
            // Starts unchecked; onBindViewHolder then applies the real state.
            img_check_status.setEnabled(false);
            iv_device_platform = (ImageView) itemView.findViewById(R.id.iv_device_platform);
            tv_device_name = (TextView) itemView.findViewById(R.id.tv_device_name);
            tv_device_platform = (TextView) itemView.findViewById(R.id.tv_device_platform);
        }
    }
}
