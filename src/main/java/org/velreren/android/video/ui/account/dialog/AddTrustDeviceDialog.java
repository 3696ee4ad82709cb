/*
 * Shows a bottom-anchored list of devices that can be added to the trusted list, and submits the
 * ones the user picks. Each resume rebuilds the adapter, clears any earlier picks and fills the
 * list from the candidate cache in MdeviceCache. The adapter gets this fragment, and selection
 * changes arrive through recordDevices, which keeps mAddedDeviceList and the add button's enabled
 * state in step. The add button joins the picked IDs and types into comma lists and sends them to
 * MdeviceApi. On success the trusted-device cache gains the picks and the candidate cache loses
 * them, so a reopened dialog no longer offers them.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.mdevice.AddTrustDeviceAdapter;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

public class AddTrustDeviceDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "AddTrustDeviceDialog-->";
    /**
     * Taken from getDialog() when the view is created. Both button handlers and the request
     * callbacks close the dialog through it.
     */
    private Dialog mAddTrustDeviceDialog;
    private View mContentView;

    private TextView btn_add_device;
    private ImageView img_close;

    /**
     * Picks made in the adapter, in the order they were made. It stays null until the first call
     * to recordDevices.
     */
    private List<OnlineDeviceInfo.Device> mAddedDeviceList;

    private DialogInterface.OnDismissListener mDismissListener;

    private A_BaseUIPageActivity mActivity;
    private PtrSimpleRecyclerView ptr_device_list;
    private AddTrustDeviceAdapter mAddTrustDeviceAdapter;

    /**
     * Holds the last value read by getDialogHeight and nothing else.
     */
    private int mDialogHeight = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.psdk_add_trust_device, container);
        mAddTrustDeviceDialog = getDialog();
        // The title feature must be requested before the dialog sets its content, which happens
        // after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // These attributes pin the window to the bottom edge at full width. The transparent
        // background lets the layout's own shape show.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // The cast needs the host to be an A_BaseUIPageActivity, since the loading bar calls
        // depend on it.
        mActivity = (A_BaseUIPageActivity) getActivity();
        PassportPingback.show(getRpage());
        return mContentView;
    }

    private String getRpage() {
        return "dev_addtr";
    }

    @Override
    public void onResume() {
        super.onResume();

        // initView builds a new adapter on every resume, so selections shown before a pause are
        // dropped.
        initView();
        // The new adapter shows no selection, so the recorded selection starts empty as well.
        if (mAddedDeviceList != null) {
            mAddedDeviceList.clear();
            btn_add_device.setEnabled(false);
            btn_add_device.setClickable(false);
        }
        initDate();
    }

    private void initDate() {
        OnlineDeviceInfo addDevice = MdeviceCache.get().getAddToTrustDevices();
        // A null cache or an empty list leaves the new adapter with no data.
        if (addDevice != null && addDevice.device_list.size() != 0) {
            mAddTrustDeviceAdapter.setData(addDevice.device_list);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Fires on every stop, not only on dismissal, and passes null as the dialog, so the
        // listener must not rely on its argument.
        if (mDismissListener != null) {
            mDismissListener.onDismiss(null);
        }
    }

    private void initView() {
        btn_add_device = (TextView) mContentView.findViewById(R.id.btn_add_device);
        img_close = (ImageView) mContentView.findViewById(R.id.img_close);

        ptr_device_list = (PtrSimpleRecyclerView) mContentView.findViewById(R.id.ptr_device_list);
        ptr_device_list.setLayoutManager(new LinearLayoutManager(mActivity));
        mAddTrustDeviceAdapter = new AddTrustDeviceAdapter(mActivity, this);
        ptr_device_list.setAdapter(mAddTrustDeviceAdapter);

        // Both pull gestures are off, so the list is a plain scrolling list.
        ptr_device_list.setPullRefreshEnable(false);
        ptr_device_list.setPullLoadEnable(false);

        btn_add_device.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.btn_add_device) {
            PassportPingback.click("dev_addtr", getRpage());
            addTrustDeviceToList();

        } else if (id == R.id.img_close) {
            PassportPingback.click("dev_addcls", getRpage());
            this.mAddTrustDeviceDialog.dismiss();
        }
    }

    /**
     * A pick appends the device and an unpick removes one matching entry. The button is enabled
     * only while at least one device remains. For example, picking A and B and then unpicking A
     * leaves [B] and the button enabled; unpicking B as well disables it.
     */
    public void recordDevices(OnlineDeviceInfo.Device device, boolean isSelect) {
        if (mAddedDeviceList == null) {
            mAddedDeviceList = new ArrayList<>();
        }
        if (isSelect) {
            mAddedDeviceList.add(device);
        } else {
            mAddedDeviceList.remove(device);
        }
        if (mAddedDeviceList.size() > 0) {
            btn_add_device.setEnabled(true);
            btn_add_device.setClickable(true);
        } else {
            btn_add_device.setEnabled(false);
            btn_add_device.setClickable(false);
        }
    }

    /**
     * 添加信任设备
     */
    private void addTrustDeviceToList() {
        StringBuilder devices = new StringBuilder();
        StringBuilder deviceTypes = new StringBuilder();
        for (OnlineDeviceInfo.Device device : mAddedDeviceList) {
            // Stamps each pick with the current time in whole seconds since the epoch, so the
            // cached trusted entry carries an add time.
            device.addTime = (int) (System.currentTimeMillis() / 1000);
            devices.append(device.deviceId).append(",");
            deviceTypes.append(device.agenttype).append(",");
        }
        // Removes the trailing comma. For picks with IDs "a" and "b", devices becomes "a,b"; the
        // types list is built the same way.
        devices.deleteCharAt(devices.length() - 1);
        deviceTypes.deleteCharAt(deviceTypes.length() - 1);

        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.addDeviceToTrustList(new ICallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray array) {
                mActivity.dismissLoadingBar();
                // Each ID in the response is removed from the local picks. Only the picks that are
                // not listed go on to the trusted cache and are taken out of the candidates.
                if (null != array && array.length() != 0) {
                    String deviceID = "";
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            deviceID = array.getString(i);
                        } catch (JSONException e) {
                           PassportLog.d(TAG, e.getMessage());
                        }
                        Iterator<OnlineDeviceInfo.Device> iterator = mAddedDeviceList.iterator();
                        while (iterator.hasNext()) {
                            OnlineDeviceInfo.Device next = iterator.next();
                            if (deviceID.equals(next.deviceId)) {
                                iterator.remove();
                            }
                        }
                    }
                }

                OnlineDeviceInfo onlineDeviceInfo = MdeviceCache.get()
                        .getTrustDevices();
                // The picks are appended only when a trusted list is already cached. The cache is
                // written back either way.
                if (onlineDeviceInfo != null && onlineDeviceInfo.device_list != null) {
                    onlineDeviceInfo.device_list.addAll(mAddedDeviceList);
                }
                MdeviceCache.get().setTrustDevices(onlineDeviceInfo);
                recordToAddDevice(mAddedDeviceList);
                mAddTrustDeviceDialog.dismiss();
            }

            @Override
            public void onFailed(Object object) {
                mActivity.dismissLoadingBar();
                // A String failure is a server message, so the dialog closes and the message is
                // shown in a ConfirmDialog. Any other failure shows a network toast and leaves the
                // dialog open so the user can try again.
                if (object instanceof String) {
                    mAddTrustDeviceDialog.dismiss();
                    ConfirmDialog.show(mActivity, (String) object, null);
                } else {
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        }, devices.toString(), deviceTypes.toString());
    }

    /**
     * Removing the added devices from the candidate cache keeps initDate from listing them again.
     */
    private void recordToAddDevice(List<OnlineDeviceInfo.Device> deviceList) {
        if (deviceList != null && deviceList.size() != 0) {
            OnlineDeviceInfo addToTrustDevices = MdeviceCache.get().getAddToTrustDevices();
            if (addToTrustDevices != null && addToTrustDevices.device_list.size() != 0) {
                addToTrustDevices.device_list.removeAll(deviceList);
            }
        }
    }

    public void setOnDismiss(DialogInterface.OnDismissListener mDismissListener) {
        this.mDismissListener = mDismissListener;
    }

    public int getDialogHeight() {
        // Reads the decor view's current height. This is 0 if the window has not been laid out
        // yet.
        mDialogHeight = mAddTrustDeviceDialog.getWindow().getDecorView().getHeight();
        return mDialogHeight;
    }
}
