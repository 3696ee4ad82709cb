/*
 * Polls the server for the outcome of a discount-package purchase, using the id from the intent,
 * and shows a loading, success or failure result page. loadData reads the id, shows the loading
 * look and sends the first request. Each in-progress answer schedules a handler message that calls
 * requestBuyResult again after 2000 ms, up to maxRetries times. A final result sets buySucceeded,
 * which unlocks the finish button and the back key. shouldPostEvent decides whether
 * GiftPacketBuySuccessBean is posted on leaving. onDestroy releases the image controller and drops
 * pending poll messages.
 */
package com.velreren.android.ticket.moviecomponent.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.eventbean.GiftPacketBuySuccessBean;
import com.velreren.android.ticket.moviecomponent.LayoutIds;
import com.velreren.android.ticket.moviecomponent.databinding.TipPageBinding;
import com.velreren.android.ticket.network.bean.movie.DiscountPackageResult;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: 优惠券购买结果页
 * Location: com.velreren.android.ticket.moviecomponent.presenter
 */
public class DiscountBuyResultPresenter extends BasePresenter<TipPageBinding> {

    /**
     * Controller for the current result image; each showResultImage call replaces it, and the old
     * one is released first and again on destroy.
     */
    private AbstractDraweeController draweeController;
    private long packetId;
    /**
     * Number of delayed re-polls already scheduled; it is only ever incremented, so a retry from
     * the error page continues the same budget.
     */
    private int retryCount = 0;
    /**
     * With 5, an order that stays in progress gets the first request plus five re-polls, six
     * requests in all, and is then shown as succeeded with a delay note.
     */
    private int maxRetries = 5;
    /**
     * Set once any final result is shown, including failure status 3 and the fallback after the
     * last poll; until then the back key is blocked and the button has no click listener.
     */
    private boolean buySucceeded = false;
    /**
     * Cleared only by status 3, so leaving after a failure posts no GiftPacketBuySuccessBean.
     */
    private boolean shouldPostEvent = true;

    /**
     * Every message, whatever its what value, triggers one more result request; only the
     * in-progress branch below sends messages here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestBuyResult();
        }
    };

    public DiscountBuyResultPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        // A missing intent or extra leaves packetId at 0, and that id is still requested.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            packetId = intent.getLongExtra("extra_data_id", 0);
        }

        showLoadingState();

        requestBuyResult();
    }

    /**
     * Loading image, hidden titles and a grey button; also restored before a retry from the error
     * page.
     */
    private void showLoadingState() {
        showResultImage(LayoutIds.DrawableIds.dp_buy_result_loading);
        binding.titleDes.setVisibility(View.INVISIBLE);
        binding.titleView.setVisibility(View.INVISIBLE);
        binding.backView.setBackgroundResource(LayoutIds.DrawableIds.dp_buy_result_button_disable);
        binding.backView.setTextColor(Color.parseColor("#666666"));
    }

    private void requestBuyResult() {
        // Runs before every attempt: the first one, each scheduled poll and each error-page retry.
        hidePageState(null);
        request(getRequestBuilder().getDiscountPackageResult(packetId), new BaseCallback<DiscountPackageResult>() {

            @Override
            protected void handleData(DiscountPackageResult result) {
                // Responses that arrive after the presenter is detached are dropped, so they
                // schedule no further poll.
                if (isAttached()) {
                    // 2: success, 3: failed, otherwise still in progress and polled again
                    switch (result.data.status) {
                        case 2:
                            showResultImage(LayoutIds.DrawableIds.dp_buy_result_success);
                            binding.titleView.setText("购买成功");
                            binding.titleDes.setText(result.data.msg);
                            buySucceeded = true;
                            break;

                        case 3:
                            showResultImage(LayoutIds.DrawableIds.dp_buy_result_fail);
                            binding.titleView.setText("购买失败");
                            binding.titleDes.setText(result.data.msg);
                            binding.tipsView.setText(result.data.tips);
                            buySucceeded = true;
                            shouldPostEvent = false;
                            break;

                        default:
                            if (retryCount < maxRetries) {
                                handler.sendEmptyMessageDelayed(0, 2000);
                                retryCount++;
                            } else {
                                // Out of polls: the purchase is reported as succeeded, with a note
                                // that the coupons may reach the account late.
                                showResultImage(LayoutIds.DrawableIds.dp_buy_result_success);
                                binding.titleView.setText("购买成功");
                                binding.titleDes.setText("优惠券充入账户可能有延迟");
                                buySucceeded = true;
                            }
                            break;
                    }

                    // Only final results set the flag; an in-progress answer that scheduled a poll
                    // leaves the loading look untouched.
                    if (buySucceeded) {
                        bindFinishButton();
                        binding.titleDes.setVisibility(View.VISIBLE);
                        binding.titleView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected void handleError(String errorCode, String errorMsg, String lt) {
                // Logs the failure, toasts the server message and shows an error view whose click
                // restarts polling from the loading look.
                logNetError("无法正常购票", "DiscountPackageResultActivity", "", "getGpBuyResult", errorCode, errorMsg, lt, "");
                ToastUtils2.showShortToast(getActivity(), errorMsg);
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        showLoadingState();
                        requestBuyResult();
                    }
                }, null);
            }
        });
    }

    private void showResultImage(int id) {
        if (draweeController != null) {
            draweeController.release();
        }

        draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://" + getActivity().getPackageName() + "/" + id))
                .build();
        binding.iconView.setController(draweeController);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (draweeController != null) {
            draweeController.release();
        }

        if (handler != null) {
            // Removing all messages keeps a scheduled poll from firing a request after destroy.
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean intercept = false;
        // Back is swallowed with a wait toast until a final result is shown. After that it posts
        // the event unless status 3 was received, then defers to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (buySucceeded) {
                if (shouldPostEvent) {
                    EventBus.getDefault().post(new GiftPacketBuySuccessBean());
                }
                intercept = super.onKeyDown(keyCode, event);
            } else {
                ToastUtils2.showShortToast(getActivity(), "发券中，请稍后");
                intercept = true;
            }
        } else {
            intercept = super.onKeyDown(keyCode, event);
        }

        return intercept;
    }

    private void bindFinishButton() {
        binding.backView.setTextColor(Color.parseColor("#333333"));
        binding.backView.setBackgroundResource(LayoutIds.DrawableIds.dp_buy_result_button_yellow);
        binding.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The activity is finished first; the event post still runs within this same
                // click.
                getActivity().finish();
                if (shouldPostEvent) {
                    EventBus.getDefault().post(new GiftPacketBuySuccessBean());
                }
            }
        });
    }
}
