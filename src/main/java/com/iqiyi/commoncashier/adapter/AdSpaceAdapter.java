/*
 * Shows marketing ads on a payment result screen in a RecyclerView and handles taps on their
 * buttons. In common style the whole list of one to three ads is drawn as a single row whose
 * layout is picked by the list size. Otherwise each ad gets its own single-ad row. Binding loads
 * background and icon images asynchronously, fills two colored text lines and a button, and sends
 * a show pingback for each ad. A button tap either opens the ad's target page or, for ads with a
 * config id, first requests the offer and turns the button into a go-to-use link on success.
 */
package com.iqiyi.commoncashier.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.pingback.PingbackManager2;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.model.AdInfo;
import com.iqiyi.commoncashier.model.AdItem;
import com.iqiyi.commoncashier.model.AdReceiveResult;
import com.iqiyi.commoncashier.api.CashierApi;
import com.iqiyi.commoncashier.statistics.CashierStatistics;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.video.router.router.ActivityRouter;
import com.iqiyi.payment.model2.PayResultParcel;
import com.velreren.net.request.ResponseListener;

import java.util.List;

/**
 * The setters do not refresh the list, so callers must set the result, style and pay info before
 * the list first binds, or notify the adapter afterwards.
 */
public class AdSpaceAdapter extends RecyclerView.Adapter {
    private static final String TAG = "PayResultAdvertiseSpaceAdapter";

    /**
     * These are only view-type keys shared by getItemViewType and createHolder, so they just need
     * to be distinct from each other.
     */
    private static final int ONE_AD = 1000;    //单个广告位
    private static final int TWO_AD = 1001;    //两个广告位
    private static final int THREE_AD = 1002;  //三个广告位

    /**
     * The context is used for inflating, image loading, string resources, toasts and page
     * navigation.
     */
    private Context context;
    private LayoutInflater inflater;

    private AdInfo result;
    /**
     * The ad list that drives the row count, the view type and the size suffix in the marketing
     * pingbacks.
     */
    private List<AdItem> adItems;
    /**
     * Changes the row count, the layout per row, the order of the two text lines and the reported
     * page name.
     */
    private boolean isCommonStyle;
    /**
     * Only read for the partner value sent as bzid in the pingbacks.
     */
    private PayResultParcel payInfo;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds AdViewHolder subclasses.
        bindHolder((AdViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AdSpaceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null result or null item list still replaces result but leaves adItems from an earlier
     * call in place.
     */
    public void setResult(AdInfo result) {
        this.result = result;
        if (result != null && result.items != null) {
            adItems = result.items;
        }
    }

    public void setCommonStyle(boolean isCommon) {
        this.isCommonStyle = isCommon;
    }

    public void setPayInfo(PayResultParcel payResultParcel) {
        this.payInfo = payResultParcel;
    }

    /**
     * Maps a view type from getItemViewType to its holder, and each holder inflates its own
     * layout.
     */
    public AdViewHolder createHolder(ViewGroup parent, int viewType) {
        AdViewHolder holder;
        switch (viewType) {
            case ONE_AD:
                holder = new OneAdViewHolder(parent);
                break;
            case TWO_AD:
                holder = new TwoAdViewHolder(parent);
                break;
            case THREE_AD:
                holder = new ThreeAdViewHolder(parent);
                break;
            default:
                // Only the three keys above are ever returned by getItemViewType, so any other
                // value is an error.
                throw new IllegalStateException("Invalid view type: " + viewType);
        }
        return holder;
    }

    /**
     * Example: in common style with two ads getItemCount is 1 and this returns TWO_AD for that
     * row, so one TwoAdViewHolder shows items 0 and 1 side by side.
     */
    @Override
    public int getItemViewType(int position) {
        int adSize = 0;
        if (adItems != null) {
            adSize = adItems.size();
        }
        int type;
        if (isCommonStyle) {
            switch (adSize) {
                case 1:
                    type = ONE_AD;
                    break;
                case 2:
                    type = TWO_AD;
                    break;
                case 3:
                    type = THREE_AD;
                    break;
                default:
                    // A size outside 1 to 3 never reaches here in common style, because
                    // getItemCount then reports zero rows.
                    throw new IllegalStateException("Invalid view type: " + position);
            }
        } else {
            // In non-common style every row is a single-ad layout, and bindData picks that row's
            // ad by position.
            type = ONE_AD;
        }
        return type;
    }

    /**
     * Passes the whole AdInfo and not one item, so each holder chooses which items to read.
     */
    public void bindHolder(AdViewHolder holder, int position) {
        holder.bindData(position, result);
    }

    @Override
    public int getItemCount() {
        int size = 0;
        // Common style: exactly one row whenever a list of one to three ads is set, and its layout
        // comes from the list size.
        if (isCommonStyle) {
            if (adItems != null && !adItems.isEmpty() && adItems.size() <= 3) {
                size = 1;
            }
        } else {
            // In non-common style there is one row per ad, so three ads give three OneAdViewHolder
            // rows.
            if (adItems != null) {
                size = adItems.size();
            }
        }
        return size;
    }

    /**
     * Base holder whose bindData only logs, and subclasses call it first and then fill their own
     * views.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }

        void bindData(int position, AdInfo result) {
            PayLog.log(TAG, "baseViewHolder bind");
        }
    }

    class OneAdViewHolder extends AdViewHolder {
        /**
         * Field initializers run after the super constructor has stored the inflated view in
         * itemView, so these lookups find the row's child views.
         */
        private RelativeLayout space = (RelativeLayout) itemView.findViewById(R.id.p_one_ad_space_rl);
        private ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
        private TextView title = (TextView) itemView.findViewById(R.id.p_first_line_tv);
        private TextView subtitle = (TextView) itemView.findViewById(R.id.p_second_line_tv);
        private Button button = (Button) itemView.findViewById(R.id.p_receive_btn);

        public OneAdViewHolder(ViewGroup parent) {
            // Passing false inflates with the parent's layout params but leaves attaching the view
            // to the RecyclerView.
            super(inflater.inflate(R.layout.p_common_result_one_ad_space_layout, parent, false));
        }

        @Override
        void bindData(int position, AdInfo result) {
            super.bindData(position, result);
            if (result != null && result.items != null && !result.items.isEmpty()) {
                // The position matches an index in the list because non-common style has one row
                // per ad, and in common style the only row is position 0.
                AdItem item = result.items.get(position);
                loadAdImage(item.backgroundUrl, space);
                loadImageInto(item.iconUrl, icon, true);//icon隐藏的时候不会占用页面
                // The text is bound after both image loads have been started, but the loads finish
                // later through their callbacks.
                bindText(item, title, subtitle, space);
                // bindButton sets the text and style first, and setupButton then resets the
                // receive state and click handler.
                bindButton(item, button);
                // 按钮点击事件
                setupButton(item, button);
                // A show pingback is sent on every bind, so a row that is bound again is reported
                // again.
                reportShow(item);
            }
        }
    }

    class TwoAdViewHolder extends AdViewHolder {
        /**
         * Each side is searched within its own container because the left and right parts reuse
         * the same child ids.
         */
        private LinearLayout leftSpace = (LinearLayout) itemView.findViewById(R.id.p_left_ad_space);
        private ImageView leftIcon = (ImageView) leftSpace.findViewById(R.id.icon);
        private TextView leftTitle = (TextView) leftSpace.findViewById(R.id.p_first_line_tv);
        private TextView leftSubtitle = (TextView) leftSpace.findViewById(R.id.p_second_line_tv);
        private Button leftButton = (Button) leftSpace.findViewById(R.id.p_third_line_btn);

        private LinearLayout rightSpace = (LinearLayout) itemView.findViewById(R.id.p_right_ad_space);
        private ImageView rightIcon = (ImageView) rightSpace.findViewById(R.id.icon);
        private TextView rightTitle = (TextView) rightSpace.findViewById(R.id.p_first_line_tv);
        private TextView rightSubtitle = (TextView) rightSpace.findViewById(R.id.p_second_line_tv);
        private Button rightButton = (Button) rightSpace.findViewById(R.id.p_third_line_btn);

        public TwoAdViewHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.p_common_result_two_ad_space_layout, parent, false));
        }

        @Override
        void bindData(int position, AdInfo result) {
            super.bindData(position, result);
            if (result != null && result.items != null && !result.items.isEmpty()) {
                // These ads are read from adItems by fixed index 0 and 1, since this layout is
                // only chosen when the list holds exactly two.
                AdItem leftItem = adItems.get(0);
                loadAdImage(leftItem.backgroundUrl, leftSpace);
                loadAdImage(leftItem.iconUrl, leftIcon);
                bindText(leftItem, leftTitle, leftSubtitle, leftSpace);
                reportShow(leftItem);

                AdItem rightItem = adItems.get(1);
                loadAdImage(rightItem.backgroundUrl, rightSpace);
                loadAdImage(rightItem.iconUrl, rightIcon);
                bindText(rightItem, rightTitle, rightSubtitle, rightSpace);
                reportShow(rightItem);

                // The buttons are bound after the images, text and pingbacks of both ads.
                bindButton(leftItem, leftButton);
                // 按钮点击事件
                setupButton(leftItem, leftButton);

                bindButton(rightItem, rightButton);
                // 按钮点击事件
                setupButton(rightItem, rightButton);
            }
        }
    }

    class ThreeAdViewHolder extends AdViewHolder {
        private LinearLayout leftSpace = (LinearLayout) itemView.findViewById(R.id.p_left_ad_space);
        private ImageView leftIcon = (ImageView) leftSpace.findViewById(R.id.icon);
        private TextView leftTitle = (TextView) leftSpace.findViewById(R.id.p_first_line_tv);
        private TextView leftSubtitle = (TextView) leftSpace.findViewById(R.id.p_second_line_tv);
        private Button leftButton = (Button) leftSpace.findViewById(R.id.p_third_line_btn);

        private LinearLayout midSpace = (LinearLayout) itemView.findViewById(R.id.p_mid_ad_space);
        private ImageView midIcon = (ImageView) midSpace.findViewById(R.id.icon);
        private TextView midTitle = (TextView) midSpace.findViewById(R.id.p_first_line_tv);
        private TextView midSubtitle = (TextView) midSpace.findViewById(R.id.p_second_line_tv);
        private Button midButton = (Button) midSpace.findViewById(R.id.p_third_line_btn);

        private LinearLayout rightSpace = (LinearLayout) itemView.findViewById(R.id.p_right_ad_space);
        private ImageView rightIcon = (ImageView) rightSpace.findViewById(R.id.icon);
        private TextView rightTitle = (TextView) rightSpace.findViewById(R.id.p_first_line_tv);
        private TextView rightSubtitle = (TextView) rightSpace.findViewById(R.id.p_second_line_tv);
        private Button rightButton = (Button) rightSpace.findViewById(R.id.p_third_line_btn);

        public ThreeAdViewHolder(ViewGroup parent) {
            super(inflater.inflate(R.layout.p_common_result_three_ad_space_layout, parent, false));
        }

        @Override
        void bindData(int position, AdInfo result) {
            super.bindData(position, result);
            if (result != null && result.items != null && !result.items.isEmpty()) {
                // Indices 0, 1 and 2 fill the left, middle and right parts, since this layout is
                // only chosen for exactly three ads.
                AdItem leftItem = result.items.get(0);
                loadAdImage(leftItem.backgroundUrl, leftSpace);
                loadAdImage(leftItem.iconUrl, leftIcon);
                bindText(leftItem, leftTitle, leftSubtitle, leftSpace);
                reportShow(leftItem);

                AdItem midItem = result.items.get(1);
                loadAdImage(midItem.backgroundUrl, midSpace);
                loadAdImage(midItem.iconUrl, midIcon);
                bindText(midItem, midTitle, midSubtitle, midSpace);
                reportShow(midItem);

                AdItem rightItem = result.items.get(2);
                loadAdImage(rightItem.backgroundUrl, rightSpace);
                loadAdImage(rightItem.iconUrl, rightIcon);
                bindText(rightItem, rightTitle, rightSubtitle, rightSpace);
                reportShow(rightItem);

                bindButton(leftItem, leftButton);
                // 按钮点击事件
                setupButton(leftItem, leftButton);

                bindButton(midItem, midButton);
                // 按钮点击事件
                setupButton(midItem, midButton);

                bindButton(rightItem, rightButton);
                // 按钮点击事件
                setupButton(rightItem, rightButton);
            }
        }
    }

    private void setupButton(final AdItem item, final Button button) {
        // The tag records whether the offer has been received, and each bind resets it to false
        // and re-enables the button, so a freshly bound button starts in the receive state.
        button.setTag(false);
        button.setEnabled(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is first handed to the GrowingIO agent for tracking and then handled
                // by onButtonClick.
                VdsAgent.onClick(this, v);
                AdSpaceAdapter.this.onButtonClick(item, button);
            }
        });
    }

    /**
     * For backgrounds a failed load keeps the view's space with INVISIBLE, while loadImageInto
     * with true is used for the one-ad icon so it collapses.
     */
    private void loadAdImage(String url, final View view) {
        loadImageInto(url, view, false);
    }

    private void loadImageInto(String url, final View view, final boolean hideWhenEmpty) {
        try {
            // With an empty url no load is made, and the view keeps whatever background and
            // visibility it already had.
            if (CommonUtil.isEmpty(url)) {
                return;
            }

            ImageLoader.loadImage(context, url, new AbstractImageLoader.ImageListener() {
                @Override
                public void onSuccessResponse(Bitmap bitmap, String bizTag) {
                    // The bitmap is set as the view's background, not as image content, and the
                    // view is made visible in case an earlier bind hid it.
                    if (bitmap != null) {
                        BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
                        view.setBackgroundDrawable(bd);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        // A null bitmap is treated like a failed load.
                        view.setVisibility(hideWhenEmpty ? View.GONE : View.INVISIBLE);
                    }
                }

                @Override
                public void onErrorResponse(int errorCode) {
                    // The same hide rule applies on error: GONE removes the view from layout,
                    // INVISIBLE keeps its space.
                    view.setVisibility(hideWhenEmpty ? View.GONE : View.INVISIBLE);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the load are caught here, and callback errors
            // arrive through onErrorResponse.
            PayLog.d(TAG, "return error data");
        }
    }

    /**
     * Fills the two text lines and shows the ad's container, or hides the container with INVISIBLE
     * when the item is null.
     */
    private void bindText(AdItem item, TextView titleView, TextView subtitleView, View spaceView) {
        try {
            if (item != null) {
                String firstText, secondText;
                int firstColor, secondColor;
                // All colors are parsed before any view changes, so if Color.parseColor throws on
                // a bad or null color string, neither text is set and the container's visibility
                // stays as it was.
                if (isCommonStyle) {
                    firstText = item.firstText;
                    firstColor = Color.parseColor(item.firstColor);
                    secondText = item.secondText;
                    secondColor = Color.parseColor(item.secondColor);
                } else {//非通用样式时上下两行文字及颜色互换
                    firstText = item.secondText;
                    firstColor = Color.parseColor(item.secondColor);
                    secondText = item.firstText;
                    secondColor = Color.parseColor(item.firstColor);
                }
                titleView.setText(firstText);
                subtitleView.setText(secondText);
                titleView.setTextColor(firstColor);
                subtitleView.setTextColor(secondColor);
                // The container is only made visible after both texts and colors were applied.
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            PayLog.d(TAG, "data error");
        }
    }

    /**
     * A non-empty configId means the offer must be received first, and otherwise a tap navigates
     * straight away.
     */
    private void onButtonClick(AdItem item, Button button) {
        if (!CommonUtil.isEmpty(item.configId)) {//需要预先领取
            // The Boolean tag comes from setupButton as false and becomes true only after a
            // successful receive request, so the first tap receives and the next one navigates.
            Boolean isJumpToPage = (Boolean) button.getTag();
            if (isJumpToPage) {
                handleClick(context, item);
            } else {
                //请求领取
                requestReceive(item, button);
            }
        } else {//直接跳转
            // Ads without a config id go to their page on every tap.
            handleClick(context, item);
        }
    }

    /**
     * Navigates by the ad's type string, where "h5" opens a web page and "biz" opens a routed
     * page, then reports the click with the list size.
     */
    private void handleClick(Context context, AdItem item) {
        if (item != null) {
            switch (item.type) {
                case "h5":
                    openH5Page(item);
                    break;
                case "biz":
                    openBizPage(item);
                    break;
                default:
                    // Any other type only shows a toast, but the pingback below is still sent.
                    ToastUtil.showToast(context, "type is wrong");
                    break;
            }
            // The size defaults to 1 when no list was set, so the block becomes "marketing_1".
            int adSize = 1;
            if (adItems != null) {
                adSize = adItems.size();
            }
            reportMarketingShow(String.valueOf(adSize), item);
        }
    }

    /**
     * Does nothing when the context, the item or its h5Url is missing.
     */
    private void openH5Page(AdItem item) {
        boolean canClick = context != null && item != null && !CommonUtil.isEmpty(item.h5Url);
        if (canClick) {
            WebParams request = new WebParams.Builder()
                    .url(item.h5Url)
                    .build();
            BaseInfoUtils.toWebview(context, request);
        }
    }

    /**
     * Hands the deepLink string to the activity router, and an empty deepLink means no navigation.
     */
    private void openBizPage(AdItem item) {
        boolean canClick = context != null && item != null && !CommonUtil.isEmpty(item.deepLink);
        if (canClick) {
            ActivityRouter.getInstance().start(context, item.deepLink);
        }
    }

    /**
     * Sends the receive request for the ad's configId, and the button is updated in the response
     * callback.
     */
    private void requestReceive(final AdItem item, final Button button) {
        boolean canRequest = item != null && !CommonUtil.isEmpty(item.configId);
        if (canRequest) {
            CashierApi.configRequest(item.configId).enqueue(new ResponseListener<AdReceiveResult>() {

                @Override
                public void onResponse(AdReceiveResult adReceiveResult) {
                    // Only a non-null result whose code equals "A00000" counts as success.
                    boolean success = adReceiveResult != null && "A00000".equals(adReceiveResult.code);
                    if (success) {
                        button.setTag(true);
                        button.setEnabled(true);
                        button.setText(context.getString(R.string.p_go_to_use));
                    } else {
                        // Any other response disables the button and shows the already-taken text,
                        // so it cannot be tapped again until the row is bound again.
                        button.setEnabled(false);
                        button.setText(context.getString(R.string.p_has_been_looted));
                    }
                }

                @Override
                public void onErrorResponse(Exception e) {
                    // A network error only logs, and the button keeps its text and its false tag
                    // so the user can tap again.
                    PayLog.log(TAG, e.toString());
                }
            });
            // The click pingback is sent right after enqueueing, without waiting for the response,
            // and gets "_use" appended to its seat id.
            int adSize = 1;
            if (adItems != null) {
                adSize = adItems.size();
            }
            reportMarketingClick(String.valueOf(adSize), item);
        }
    }

    /**
     * With button text the item's text, color and background image are applied, and without it
     * only the default confirm text is set and the color and background stay as they were.
     */
    private void bindButton(AdItem item, final Button button) {
        if (item == null || button == null) {
            return;
        }
        try {
            if (!CommonUtil.isEmpty(item.buttonText)) {
                button.setText(item.buttonText);
                button.setTextColor(Color.parseColor(item.buttonTextColor));
                // The background image is loaded even when buttonBgUrl is empty, and the button
                // keeps its current background unless a bitmap arrives.
                ImageLoader.loadImage(context, item.buttonBgUrl, new AbstractImageLoader.ImageListener() {
                    @Override
                    public void onSuccessResponse(Bitmap bitmap, String bizTag) {
                        if (bitmap != null) {
                            BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
                            button.setBackgroundDrawable(bd);
                        }
                    }

                    // A failed background load is ignored, so the button keeps its current
                    // background.
                    @Override
                    public void onErrorResponse(int errorCode) {
                    }
                });
            } else if (context != null) {
                // The context check guards getString and is not repeated in the branch above,
                // which uses the context for image loading.
                button.setText(context.getString(R.string.p_ok));
            }
        } catch (Exception e) {
            // A bad buttonTextColor makes parseColor throw after the text is set, so the text
            // shows but no color or background is applied.
            PayLog.d(TAG, "data error");
        }
    }

    /**
     * Show pingback for one ad, using t 21 and the ad's seat id as the block.
     */
    private void reportShow(AdItem item) {
        PingbackManager2.getInstance()
                .put("t", "21")
                .put("rpage", getPageName())
                .put("bstp", CashierStatistics.bstp)
                .put("block", getSeatId(item))
                .put("bzid", getOrderId())
                .send();
    }

    /**
     * Click pingback sent from handleClick, using t 20, block "marketing_" plus the list size and
     * the seat id as rseat, for example "marketing_3" for a three-ad row.
     */
    private void reportMarketingShow(String blockSuffix, AdItem item) {
        PingbackManager2.getInstance()
                .put("t", "20")
                .put("rpage", getPageName())
                .put("bstp", CashierStatistics.bstp)
                .put("block", "marketing_" + blockSuffix)
                .put("rseat", getSeatId(item))
                .put("bzid", getOrderId())
                .send();
    }

    /**
     * Same fields as reportMarketingShow except that rseat carries the "_use" suffix, which marks
     * a receive request.
     */
    private void reportMarketingClick(String blockSuffix, AdItem item) {
        PingbackManager2.getInstance()
                .put("t", "20")
                .put("rpage", getPageName())
                .put("bstp", CashierStatistics.bstp)
                .put("block", "marketing_" + blockSuffix)
                .put("rseat", getSeatId(item) + "_use")
                .put("bzid", getOrderId())
                .send();
    }

    /**
     * The page name follows isCommonStyle, so it must be set before binding for the pingbacks to
     * name the right page.
     */
    private String getPageName() {
        return isCommonStyle ? "common_cashier_result" : "qidou_cashier_result";
    }

    /**
     * Returns an empty string until setPayInfo has been called with a non-null parcel.
     */
    private String getOrderId() {
        return payInfo != null ? payInfo.getPartner() : "";
    }

    /**
     * A null item gives an empty seat id, so the block or rseat value is empty, or just "_use" for
     * the receive click.
     */
    private String getSeatId(AdItem item) {
        return item != null ? item.seatId : "";
    }
}
