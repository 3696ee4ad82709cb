/*
 * Shows a user's devices in a RecyclerView, in either an online-device mode or a trusted-device
 * mode, with one extra footer row after the device rows. The hosting activity supplies the loading
 * bar, dialogs and page switching; device rows trigger offline or delete requests through
 * MdeviceApi. On success the matching device is removed from the adapter's list and the list is
 * rebound. On one particular failure code the user can go to the phone-verification page instead.
 * In trusted-device mode the footer and deletions also read and write the trust-device lists held
 * in the shared MdeviceCache.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.dialog.AddTrustDeviceDialog;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.view.PLinearLayout;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

/**
 * Rows 0 to size-1 are devices and the row at position size is the footer, so every position
 * lookup compares against device_list.size().
 */
public class OnlineOrTrustDeveiceAdapter extends RecyclerView.Adapter<OnlineOrTrustDeveiceAdapter.DeviceHolder> {
    /**
     * Chosen once in the constructor, the mode decides the subtitle text, the action label, which
     * request a click sends, and which footer is built.
     */
    public final static int MODE_ONLINE_DEVICE = 0;
    public final static int MODE_TRUST_DEVCE = 1;
    private A_BaseUIPageActivity context;
    /**
     * Starts as an empty list but is replaced by the reference given to setData, so removals after
     * a request edit the caller's list object itself.
     */
    private List<OnlineDeviceInfo.Device> device_list;
    private int mode = MODE_ONLINE_DEVICE;
    private String rpage;
    private PhoneTrustDeviceUI mUiPage;

    /**
     * The context must be an A_BaseUIPageActivity, because the cast here fails otherwise, and the
     * adapter later uses that activity for loading bars, dialogs, page replacement and the
     * fragment manager.
     */
    public OnlineOrTrustDeveiceAdapter(Context context, int mode, String r, PhoneTrustDeviceUI uiPage) {
        this.context = (A_BaseUIPageActivity) context;
        device_list = new ArrayList<>();
        this.mode = mode;
        rpage = r;
        mUiPage = uiPage;
    }

    /**
     * Keeps the reference as given rather than copying it, and asks for a redraw only when the
     * list is non-null.
     */
    public void setData(List<OnlineDeviceInfo.Device> data) {
        device_list = data;
        if (data != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * View type 1 is the footer, built in code as a bare PLinearLayout whose contents are filled
     * at bind time; every other type inflates the device-row layout without attaching it, since
     * RecyclerView attaches it itself.
     */
    @Override
    public OnlineOrTrustDeveiceAdapter.DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DeviceHolder holder;
        if (viewType != 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.psdk_online_device_item, parent, false);
            holder = new DeviceHolder(view, false);
        } else {
            PLinearLayout linearLayout = new PLinearLayout(context);
            holder = new DeviceHolder(linearLayout, true);
        }
        return holder;
    }

    /**
     * Binds the footer at position == size and a device row elsewhere. Every visible property is
     * set on both branches of each condition because holders are recycled: a row reused from
     * position 0 would otherwise keep its grey label and null listener.
     */
    @Override
    public void onBindViewHolder(DeviceHolder holder, final int position) {
        if (position == device_list.size()) {
            handleBottomLayout(holder.foot);
        } else {
            final OnlineDeviceInfo.Device device = device_list.get(position);
            // picType "2" selects the phone icon and "3" the pad icon; any other value, including
            // an unknown one, falls back to the PC icon.
            switch (device.picType) {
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
            // An empty or null deviceName falls back to deviceType, so the name line is not left
            // blank.
            String deviceName = device.deviceName;
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = device.deviceType;
            }

            holder.tv_device_name.setText(deviceName);
            // Only the exact string "1" shows the playing badge; any other value, or null, hides
            // it.
            if ("1".equals(device.isPlaying)) {
                holder.tv_playing.setVisibility(View.VISIBLE);
            } else {
                holder.tv_playing.setVisibility(View.GONE);
            }

            // Online mode: the subtitle is location and platform joined by two spaces, for example
            // "CityA  Android".
            if (mode == MODE_ONLINE_DEVICE) {
                holder.tv_device_platform.setText(String.format("%s  %s", device.location, device.platform));
                // The first row gets the psdk_account_primarydevice_benji label in grey and no
                // action. Its listener is cleared so that a recycled holder cannot keep an offline
                // click handler.
                if (position == 0) {
                    holder.tv_offline.setText(R.string.psdk_account_primarydevice_benji);
                    holder.tv_offline.setTextColor(Color.parseColor("#999999"));
                    holder.tv_offline.setOnClickListener(null);
                } else {
                    holder.tv_offline.setText(R.string.psdk_offline);
                    holder.tv_offline.setTextColor(Color.parseColor("#e32024"));
                    // A click only opens a confirm dialog; offlineDevice runs only from the
                    // dialog's confirm button, and cancel just records a click event.
                    holder.tv_offline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            PassportPingback.click("dev_logout", rpage);
                            PassportPingback.show("dev_offline");
                            ConfirmDialog.show(context, context.getString(R.string.psdk_offline_device),
                                    context.getString(R.string.psdk_offline_device_tip),
                                    context.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            PassportPingback.click("dev_logcncl", "dev_offline");
                                        }
                                    }, context.getString(R.string.psdk_offline_device), new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            PassportPingback.click("dev_logoutok", "dev_offline");
                                            offlineDevice(device);
                                        }
                                    });
                        }
                    });
                }
            } else {
                // Trusted mode: the subtitle is the formatted add time and the device type instead
                // of location and platform.
                String fmt = FormatStringUtils.formatTime(device.addTime);
                holder.tv_device_platform.setText(String.format("%s  %s", fmt, device.deviceType));
                // The red colour is set before the position check so that row 0 can override it
                // with grey, and a reused row-0 holder gets red again at other positions.
                holder.tv_offline.setTextColor(Color.parseColor("#eb3f25"));
                if (position == 0) {
                    holder.tv_offline.setText(R.string.psdk_account_primarydevice_benji);
                    holder.tv_offline.setTextColor(Color.parseColor("#999999"));
                    holder.tv_offline.setOnClickListener(null);
                } else {
                    holder.tv_offline.setText(R.string.psdk_delete);
                    holder.tv_offline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            PassportPingback.click("prot_deldev", "prot_ok");
                            PassportPingback.show("prot_confdel");
                            // This ConfirmDialog.show call passes no separate title string, unlike
                            // the offline dialog; confirming runs deleteDevice for the device
                            // captured by this row.
                            ConfirmDialog.show(context, context.getString(R.string.psdk_delete_device_tip),
                                    context.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            PassportPingback.click("prot_delcncl", "prot_confdel");
                                        }
                                    }, context.getString(R.string.psdk_delete_device), new View.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);
                                            PassportPingback.click("prot_delok", "prot_confdel");
                                            deleteDevice(device);
                                        }
                                    });
                        }
                    });
                }
            }
        }
    }

    /**
     * A non-empty list yields size + 1 items, the extra one being the footer; for example, 3
     * devices give 4 items with the footer at position 3. A null or empty list yields 0, so no
     * footer is shown either.
     */
    @Override
    public int getItemCount() {
        return device_list != null && device_list.size() > 0 ? device_list.size() + 1 : 0;
    }

    /**
     * Returns 1 only for the footer position, which matches the check in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == device_list.size()) ? 1 : 0;
    }

    /**
     * 下线设备
     */
    private void offlineDevice(final OnlineDeviceInfo.Device device) {
        // The loading bar shown here is dismissed as the first step of each of the three
        // callbacks, so any outcome closes it.
        context.showLoginLoadingBar(context.getString(R.string.psdk_loading_wait));
        MdeviceApi.offlineDevice(new RequestCallback() {
            @Override
            public void onSuccess() {
                context.dismissLoadingBar();
                // Removal matches the device by equals on the captured object. setData then
                // redraws, which moves the footer up one position.
                device_list.remove(device);
                setData(device_list);
                Passport.basecore().toast(context, R.string.psdk_offline_device_success);
            }

            @Override
            public void onFailed(String code, String error) {
                context.dismissLoadingBar();
                // Only this code offers verification; any other failure code just shows the
                // failure toast.
                if ("P00159".equals(code)) {
                    PassportPingback.show("dev_offverif");
                    ConfirmDialog.show(context, context.getString(R.string.psdk_offline_device),
                            context.getString(R.string.psdk_offline_device_sms_verify),
                            context.getString(R.string.psdk_btn_cancel)
                            , new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    PassportPingback.click("dev_verifcncl", "dev_offverif");
                                }
                            },
                            context.getString(R.string.psdk_please_verify_phone),
                            new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    PassportPingback.click("dev_offverifgo", "dev_offverif");
                                    // Before switching pages, the device and verify-phone value 2
                                    // are stored in the shared cache and the user's phone number
                                    // goes into the bundle, so the verification page has what it
                                    // needs to carry the action through.
                                    MdeviceCache.get().setCurrentDevice(device);
                                    MdeviceCache.get().setVerifyPhone(2);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phoneNumber", PassportUtil.getUserPhone());
                                    context.replaceUIPage(PhoneAccountActivity.UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), bundle);
                                }
                            });
                } else {
                    Passport.basecore().toast(context, R.string.psdk_offline_device_fail);
                }
            }

            @Override
            public void onNetworkError() {
                context.dismissLoadingBar();
                Passport.basecore().toast(context, R.string.psdk_tips_network_fail_and_try);
            }
        }, device, "", "", "", "");
    }

    /**
     * 删除受保护的设备
     */
    private void deleteDevice(final OnlineDeviceInfo.Device device) {
        // Follows the same loading-bar and callback pattern as offlineDevice, but also updates the
        // cached trust-device list.
        context.showLoginLoadingBar(context.getString(R.string.psdk_loading_wait));
        MdeviceApi.deleteDevice(new RequestCallback() {
            @Override
            public void onSuccess() {
                context.dismissLoadingBar();
                // The shortened list is also assigned back onto the cached trust-device object, so
                // the footer and the add dialog read a count that includes this removal.
                device_list.remove(device);
                OnlineDeviceInfo trustDevices = MdeviceCache.get().getTrustDevices();
                trustDevices.device_list = device_list;
                MdeviceCache.get().setTrustDevices(trustDevices);
                setData(device_list);
                Passport.basecore().toast(context, R.string.psdk_delete_device_success);
                // The page is told to reload its trust devices only when one was passed in; the
                // false argument is passed through as given.
                if (mUiPage != null) {
                    mUiPage.getTrustDevice(false);
                }
            }

            @Override
            public void onFailed(String code, String error) {
                context.dismissLoadingBar();
                // Same verification path as offline, except that the verify-phone value stored is
                // 3 and the click events use the delete names.
                if ("P00159".equals(code)) {
                    PassportPingback.show("prot_delverif");
                    ConfirmDialog.show(context, context.getString(R.string.psdk_delete_device),
                            context.getString(R.string.psdk_offline_device_sms_verify),
                            context.getString(R.string.psdk_btn_cancel)
                            , new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    PassportPingback.click("prot_verifcncl", "prot_delverif");
                                }
                            },
                            context.getString(R.string.psdk_please_verify_phone),
                            new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    PassportPingback.click("prot_delverifgo", "prot_delverif");
                                    MdeviceCache.get().setCurrentDevice(device);
                                    MdeviceCache.get().setVerifyPhone(3);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phoneNumber", PassportUtil.getUserPhone());
                                    context.replaceUIPage(PhoneAccountActivity.UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), bundle);
                                }
                            });
                } else {
                    Passport.basecore().toast(context, R.string.psdk_delete_device_fail);
                }
            }

            @Override
            public void onNetworkError() {
                context.dismissLoadingBar();
                Passport.basecore().toast(context, R.string.psdk_tips_network_fail_and_try);
            }
        }, device, "", "", "", "");
    }

    /**
     * Builds the online-mode footer as a single grey tip line. Margins are raw pixel values, while
     * setTextSize(12) is in scaled pixels.
     */
    private void handleDeviceManagerBottom(PLinearLayout bottomContainer) {
        PtrAbstractLayout.LayoutParams params = new PtrAbstractLayout.LayoutParams(PtrAbstractLayout.LayoutParams.WRAP_CONTENT,
                PtrAbstractLayout.LayoutParams.WRAP_CONTENT);
        bottomContainer.setLayoutParams(params);
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 24;
        layoutParams.rightMargin = 30;
        layoutParams.topMargin = 18;
        textView.setLayoutParams(layoutParams);
        textView.setLineSpacing(0, 1.2f);
        textView.setText(R.string.psdk_device_page_tip);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(12);
        // Clears any earlier contents first, because the footer holder may already have been bound
        // before, which would otherwise stack duplicate tips.
        bottomContainer.removeAllViewsInLayout();
        bottomContainer.addView(textView);
    }

    /**
     * Builds the trusted-mode footer as an add-device bar, enabled only while the list is below
     * the cached max_num.
     */
    private void handleLoginProtectBottom(final PLinearLayout bottomContainer) {
        OnlineDeviceInfo devices = MdeviceCache.get().getAddToTrustDevices();
        // Hides the footer only when the cached add-to-trust list exists and is empty; a null
        // cache entry or list keeps the footer visible.
        if (devices != null && devices.device_list != null && devices.device_list.size() == 0) {
            bottomContainer.setVisibility(View.GONE);
            return;
        }
        bottomContainer.setVisibility(View.VISIBLE);
        OnlineDeviceInfo trustDevices = MdeviceCache.get().getTrustDevices();
        // With no cached trust devices, max_num stays 0, so the size check below fails and the bar
        // shows the disabled limit text.
        int max_num = 0;
        if (trustDevices != null) {
            max_num = trustDevices.max_num;
        }

        // Clears old children so that rebinding produces a single bar rather than several stacked
        // ones.
        if (bottomContainer.getChildCount() > 0) {
            bottomContainer.removeAllViews();
        }

        PtrAbstractLayout.LayoutParams params = new PtrAbstractLayout.LayoutParams(PtrAbstractLayout.LayoutParams.MATCH_PARENT,
                PtrAbstractLayout.LayoutParams.WRAP_CONTENT);
        bottomContainer.setLayoutParams(params);

        TextView addDeviceView = new TextView(context);
        addDeviceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        addDeviceView.setBackgroundColor(Color.parseColor("#ffffff"));
        addDeviceView.setGravity(Gravity.CENTER_VERTICAL);
        addDeviceView.setPadding(30, 0, 0, 0);
        addDeviceView.setTextSize(15f);
        // For example, with max_num 3, a list of 2 devices gives a clickable green add bar, while
        // 3 devices give the dimmed limit text.
        if (device_list != null && device_list.size() < max_num) {
            addDeviceView.setText(context.getString(R.string.psdk_add_trust_device));
            addDeviceView.setTextColor(Color.argb(255, 11, 190, 6));
            addDeviceView.setClickable(true);
            addDeviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PassportPingback.click("dev_protadd", "prot_ok");
                    AddTrustDeviceDialog addTrustDialog = new AddTrustDeviceDialog();
                    // When the add dialog closes, the list is reloaded from the cached trust
                    // devices, so devices added inside the dialog appear without another request.
                    addTrustDialog.setOnDismiss(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            OnlineDeviceInfo trustDevices = MdeviceCache.get().getTrustDevices();
                            if (trustDevices != null) {
                                setData(trustDevices.device_list);
                            }
                        }
                    });
                    FragmentManager supportFragmentManager = context.getSupportFragmentManager();
                    addTrustDialog.show(supportFragmentManager, "addTrustDevice");
                    // The dialog is shown through the fragment manager, and the same show is also
                    // reported to VdsAgent with the same tag.
                    VdsAgent.showDialogFragment(addTrustDialog, supportFragmentManager, "addTrustDevice");
                }
            });

        } else {
            // The limit text is built by formatting max_num into the limit string and appending it
            // inside full-width parentheses after the add label.
            String maxNumTips = context.getString(R.string.psdk_trust_device_limit, max_num);
            String fullTips = context.getString(R.string.psdk_add_trust_device) + "（" + maxNumTips + "）";
            // indexOf finds where the limit text sits inside the full string, so that only that
            // part is resized.
            int index = fullTips.indexOf(maxNumTips);
            int lastIndex = index + maxNumTips.length();

            SpannableStringBuilder span = new SpannableStringBuilder(fullTips);
            // The single-argument AbsoluteSizeSpan size is in pixels, so the limit text is 24 px
            // while the rest stays 15 sp.
            AbsoluteSizeSpan bigSize24 = new AbsoluteSizeSpan(24);
            span.setSpan(bigSize24, index, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addDeviceView.setText(span);

            // The same green as the enabled bar at alpha 77 instead of 255 makes the bar look
            // disabled, and setClickable(false) removes the tap.
            addDeviceView.setTextColor(Color.argb(77, 11, 190, 6));
            addDeviceView.setClickable(false);
        }
        bottomContainer.addView(addDeviceView);
    }

    /**
     * Chooses the footer builder by the adapter's mode; called only from onBindViewHolder for the
     * footer position.
     */
    private void handleBottomLayout(PLinearLayout bottomContainer) {
        if (mode == MODE_ONLINE_DEVICE) {
            handleDeviceManagerBottom(bottomContainer);
        } else {
            handleLoginProtectBottom(bottomContainer);
        }
    }

    /**
     * Holds either the five device-row views or only the footer layout, never both; the unused
     * fields stay null.
     */
    public class DeviceHolder extends RecyclerView.ViewHolder {
        public TextView tv_device_name;
        public TextView tv_device_platform;
        public TextView tv_offline;
        public TextView tv_playing;
        private ImageView iv_device_platform;
        public PLinearLayout foot;

        public DeviceHolder(View itemView, boolean isBottom) {
            super(itemView);
            // The flag must match the view type, because a footer built as a device row would fail
            // the findViewById lookups on the bare layout.
            if (!isBottom) {
                iv_device_platform = (ImageView) itemView.findViewById(R.id.iv_device_platform);
                tv_device_name = (TextView) itemView.findViewById(R.id.tv_device_name);
                tv_device_platform = (TextView) itemView.findViewById(R.id.tv_device_platform);
                tv_offline = (TextView) itemView.findViewById(R.id.tv_offline);
                tv_playing = (TextView) itemView.findViewById(R.id.psdk_tv_playing);
            } else {
                // The footer holder keeps the PLinearLayout itself, and the handle*Bottom methods
                // fill it at every bind.
                foot = (PLinearLayout) itemView;
            }
        }
    }
}
