/*
 * Drives a location bar that shows one of four states: locating, a located address, location
 * failed or location off. The bar starts from LocationUtils' readiness and cached address. It then
 * changes on taps, which refresh the location or ask for permission, and on onLocationChanged
 * updates passed in by the owner. A tap sets pendingClick, so that the next update, if it reports
 * a location, also flags a CinemaFragment2 or CinemaListPresenter parent.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.location.LocationUtils;
import com.velreren.android.ticket.location.TKLocData;
import com.velreren.android.ticket.moviecomponent.databinding.LocationBarBinding;
import com.velreren.android.ticket.utils.ViewAnimations;

public class LocationBarHelper {

    private Activity activity;
    private LocationBarBinding binding;
    /**
     * The click handler compares the bar's text with these strings to decide what a tap does, so
     * they must match the displayed texts exactly.
     */
    private String locatingText = "定位中, 请稍后...";
    private String failedText = "定位失败, 刷新试试";
    private String disabledHint = "未开启定位, 去开启";
    private String changedHint = "检测到你的位置有变化, 刷新试试";
    /**
     * Styled copy of failedText, shown by showFailed.
     */
    private SpannableString addressText;
    private SpannableString disabledText;
    private BasePresenter parentPresenter;
    /**
     * True from a tap until the next location update, which consumes it.
     */
    private boolean pendingClick = false;

    public LocationBarHelper(Activity activity, LocationBarBinding binding, BasePresenter parentPresenter) {
        this.activity = activity;
        this.binding = binding;
        this.parentPresenter = parentPresenter;

        initViews();
    }

    private void initViews() {
        addressText = new SpannableString(failedText);
        // The spans cover fixed character ranges of the two hint strings, so rewording a hint
        // needs matching indices.
        addressText.setSpan(new ForegroundColorSpan(Color.parseColor("#2c323c")), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        disabledText = new SpannableString(disabledHint);
        disabledText.setSpan(new ForegroundColorSpan(Color.parseColor("#2c323c")), 7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                binding.refreshImage.startAnimation(ViewAnimations.createRotateAnimation(0, 360, 300));
                // The text is compared as a plain string, so the styled hints still match
                // failedText and disabledHint.
                String text = binding.addressText.getText().toString();
                if (failedText.equals(text)) {
                    LocationUtils.refreshLocation();
                    showLocating();
                } else if (disabledHint.equals(text)) {
                    // On confirm the bar shows locating; on cancel nothing changes, though
                    // pendingClick is still set below.
                    LocationUtils.checkLocationPermission(activity, new LocationUtils.LocationPermissionCallback() {
                        @Override
                        public void onConfirm() {
                            showLocating();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    LocationUtils.refreshLocation();
                    showLocating();
                }
                pendingClick = true;
            }
        });

        // Ready with a non-empty cached address shows the address, ready without one shows
        // locating, and not ready shows location off.
        if (LocationUtils.isLocationReady()) {
            if (!TextUtils.isEmpty(LocationUtils.getCachedLocation().getAddress()))
                showAddress();
            else
                showLocating();
        } else {
            showDisabled();
        }
    }

    // status 1: located, 2: failed, 3: location disabled
    public void onLocationChanged(TKLocData locData) {
        int status = locData.getStatus();
        // After a tap, every update is applied, and status 1 also flags the parent when it is one
        // of the two named types. Without a pending click, an update is dropped when location is
        // not ready, or when status is 2 and the bar text differs from failedText; the && binds
        // before the ||.
        if(pendingClick) {
            pendingClick = false;
            if(parentPresenter instanceof CinemaFragment2 && status == 1) {
                ((CinemaFragment2) parentPresenter).setScrollToTopPending(true);
            } else if(parentPresenter instanceof CinemaListPresenter && status == 1) {
                ((CinemaListPresenter) parentPresenter).setNeedLocate(true);
            }
        }
        else if (locData.getStatus() == 2 && !failedText.equals(binding.addressText.getText()) || !LocationUtils.isLocationReady())
            return;
        // Statuses other than 1, 2 and 3 leave the bar unchanged.
        switch (status) {
            case 1:
                showAddress();
                break;

            case 2:
                showFailed();
                break;

            case 3:
                showDisabled();
                break;
        }
    }

    private void showFailed() {
        binding.addressText.setText(addressText);
        binding.refreshImage.setVisibility(View.VISIBLE);
    }

    /**
     * The refresh icon is hidden while locating; the address and failed states show it again.
     */
    public void showLocating() {
        binding.addressText.setText(locatingText);
        binding.refreshImage.setVisibility(View.GONE);
    }

    private void showAddress() {
        binding.addressText.setText("我在：" + LocationUtils.getCachedLocation().getAddress());
        binding.refreshImage.setVisibility(View.VISIBLE);
    }

    private void showDisabled() {
        binding.addressText.setText(disabledText);
        binding.refreshImage.setVisibility(View.GONE);
    }

    /**
     * Forwards the given values to the root layout as its pingback data.
     */
    public void setPingbackParams(String... params) {
        binding.rootLayout.setPingbackData(params);
    }
}
