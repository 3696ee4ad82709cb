/*
 * Builds and runs the right-side bit-stream panel. onShow inflates the layout into the container
 * and loads rates from the presenter, adding or dropping the auto entry. It then sets up
 * PlayerRateAdapter, loads and shows the ad, and places the list. onHide clears the container and
 * drops the views. A row click either applies the rate through the presenter or, when
 * VipRateChecker refuses it, sends the user to login or a pay page. The adapter is filled from the
 * rates field, so a row's position tag indexes that same field.
 */
package com.iqiyi.videoview.bitstream;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.RateAD;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.util.PlayTools;
import com.iqiyi.videoview.util.RequestParamFactory;
import com.iqiyi.videoview.util.PlayerContextUtils;
import com.iqiyi.videoview.util.VipRateChecker;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.baselib.util.StringUtils;
import com.velreren.baselib.util.ui.DimenUtils;

import java.util.List;

import org.teldetix.video.constants.SDKPingbackConstants;
import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.image.listener.ImageResultListener;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.tools.CupidDataTools;
import org.teldetix.video.utils.ScreenUtils;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.android.coreplayer.utils.PlayerPayUtils;

public class RightPanelBitStreamView implements View.OnClickListener, BitStreamContract.BitStreamView {

    private Activity activity;
    private ViewGroup container;

    private View rootView;
    private ListView rateListView;
    private PlayerRateAdapter adapter;
    /**
     * Holds the list returned by the presenter plus any auto entry; clicks index it by row
     * position.
     */
    private List<PlayerRate> rates;
    /**
     * Set only when the presenter returns a CupidAD.
     */
    private CupidAD<RateAD> ad;
    private PlayerDraweView adImage;
    private ImageView adBadge;

    /**
     * Set through onSelect by BitStreamPresenterImpl's constructor. Several methods use it without
     * a null check, so it must be set before onShow.
     */
    private BitStreamContract.BitStreamPresenter presenter;

    public RightPanelBitStreamView(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void setPresenter(BitStreamContract.BitStreamPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSelect(Object data) {
        setPresenter((BitStreamContract.BitStreamPresenter) data);
    }

    @Override
    public void onShow() {
        // Passing container as root attaches the layout to it, which lets onHide remove it with
        // removeAllViews.
        rootView = View.inflate(PlayerContextUtils.getOriginalContext(activity), PlayerResources.Layout.player_right_area_bit_stream, container);
        rateListView = (ListView) rootView.findViewById(PlayerResources.IdRes.rateListView);

        adImage = (PlayerDraweView) rootView.findViewById(PlayerResources.IdRes.change_bit_stream_ad_view);
        adBadge = (ImageView) rootView.findViewById(PlayerResources.IdRes.change_bit_stream_ad_text);

        // The list view has to be found first, because initAdapter sets its adapter.
        initAdapter();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rateListView.getLayoutParams();
        if (rates != null) {
            // Sized to 45dp per row so every rate fits without scrolling; 5 rates at density 2
            // give 450px.
            layoutParams.height = rates.size() * ScreenUtils.dipToPx(45);
        }
        rateListView.setLayoutParams(layoutParams);

        // The margin is adjusted last because it depends on whether showAd made the ad image
        // visible.
        loadCupidAd();
        showAd();
        adjustListMargin();

    }

    @Override
    public void onHide() {
        if (container != null) {
            // Removes the inflated layout; the view references are dropped here and rebuilt on the
            // next onShow.
            container.removeAllViews();
        }
        rootView = null;
        adapter = null;
        rateListView = null;
    }

    /**
     * 初始化码率列表
     */
    private void initAdapter() {
        // Rates are refreshed before the adapter copies them.
        updateRates();
        adapter = new PlayerRateAdapter(activity, this);
        adapter.setRates(rates);
        adapter.setSelectedRate(getCurrentRate());
        // Needs presenter to be set, since isAutoRateMode and getCurrentRate call it without a
        // check.
        adapter.setAutoRateEnabled(isAutoRateMode());
        if (presenter != null) {
            adapter.setPlayerInfo(presenter.getPlayerInfo());
        }
        rateListView.setAdapter(adapter);
        rateListView.setCacheColorHint(0);
    }

    /**
     * 是否为自动码率
     */
    private boolean isAutoRateMode() {
        return presenter.isAutoRateMode();
    }

    /**
     * 更新码率列表
     */
    public void updateRates() {
        if (presenter != null) {
            BitRateInfo bitRates = presenter.getBitRateInfo();
            if (bitRates != null) {
                // When the presenter has no bit-rate info, the previous list is kept.
                this.rates = bitRates.getAllBitRates();
            }
            fillAutoRate();
        }
    }

    /**
     * Makes the last entry the auto entry (-2) exactly when the presenter supports auto rate,
     * checking only the last position. Example: [a, b] with support becomes [a, b, auto], and a
     * second call leaves it as is because the last rate is already -2. Without support, [a, b,
     * auto] drops back to [a, b].
     */
    private void fillAutoRate() {
        boolean supportAutoRate = false;
        boolean lastRateIsAutoRate = false;
        if (presenter != null) {
            supportAutoRate = presenter.isAutoRateSupported();
        }
        if (rates != null && rates.size() > 0) {
            int lastRate = rates.get(rates.size() - 1).getRate();
            lastRateIsAutoRate = lastRate == -2 ? true : false;
        }
        DebugLog.d("RightPanelBitStreamView", "init auto rate data " +
                "supportAutoRate = ", supportAutoRate, " ; lastRateIsAutoRate = ", lastRateIsAutoRate);
        if (supportAutoRate) {
            if (!lastRateIsAutoRate) {
                PlayerRate autoRate;
                if ((rates != null)) {
                    autoRate = new PlayerRate(-2);
                    rates.add(autoRate);
                }
            }
        } else {
            if (lastRateIsAutoRate) {
                // Reached only when lastRateIsAutoRate is true, which requires a non-empty list.
                rates.remove(rates.size() - 1);
            }
        }
    }

    public PlayerRate getCurrentRate() {
        BitRateInfo info;
        // In auto mode the current rate comes from the selected bit-rate info; otherwise it comes
        // from the full bit-rate info.
        if (presenter.isAutoRateMode()) {
            info = presenter.getCurrentBitRateInfo();
        } else {
            info = presenter.getBitRateInfo();
        }
        return info != null ? info.getCurrentBitRate() : null;
    }

    /**
     * 
     * override
     * 
     * @param v
     * @see android.view.View.OnClickListener#onClick(View)
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only rows that are not the current choice carry an Integer position tag; the highlighted
        // row has no listener at all.
        if (null != v.getTag() && v.getTag() instanceof Integer) {
            int index = ((Integer) v.getTag()).intValue();
            PlayerRate clickedRate = rates.get(index);
            int[] vut = clickedRate.getVut();
            // Decides whether this user may use the rate. If not, the else branch records the
            // choice and leads to login or payment.
            if (VipRateChecker.canUseVipRate(clickedRate.getCtype(), clickedRate.getS(), clickedRate.getUt(), vut)) {
                if (presenter != null) {
                    // The -2 entry turns auto mode on; any other rate is applied first, and then
                    // auto mode is turned off.
                    if (clickedRate.getRate() == -2) {
                        presenter.setAutoRateEnabled(true);
                    } else {
                        presenter.setRate(clickedRate.getRate());
                        presenter.setAutoRateEnabled(false);
                    }
                    // The presenter hides the panel, then the click is reported as event 1 with
                    // the clicked rate.
                    presenter.enableAutoRate();
                    presenter.sendEvent(1, clickedRate);

                    BaseState state = (BaseState) presenter.getPlayState();
                    // After the switch, a paused player is asked to play again with a user
                    // request.
                    if (state != null && state.isOnPaused()) {
                        presenter.canPlay(RequestParamFactory.createUserRequest());
                    }
                }
                // Null-checked because onHide clears it; on redraw, the highlight moves to the
                // clicked rate.
                if (adapter != null) {
                    adapter.setSelectedRate(rates.get(index));
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (presenter != null) {
                    presenter.setSelectedRate(rates.get(index));
                }
                onRateSelected(clickedRate);
            }
        }
    }

    private void onRateSelected(PlayerRate rate) {

        if (presenter != null) {

            // Ctype 1 with getS() other than 0 or -1 leads to the login page, and the page value
            // passed depends on the orientation.
            if (rate.getCtype() == 1 && rate.getS() != 0 && rate.getS() != -1) {
                String rpage;
                if (PlayTools.isLandscape(activity)) {
                    rpage = SDKPingbackConstants.VALUE_RPAGE_FULL_PLAY;
                } else {
                    rpage = SDKPingbackConstants.VALUE_RPAGE_HALF_PLAY;
                }
                PlayerPassportUtils.toLoginActivity(activity, rpage, "ply_screen", "BFQ-5ygmbp", false);
            } else {
                int[] vut = rate.getVut();

                PlayerInfo currentPlayInfo = presenter.getPlayerInfo();
                if (currentPlayInfo != null) {
                    String currentAlbumid = currentPlayInfo.getAlbumInfo().getId();
                    // A missing or empty vut gives 0, which falls through to the toGoldVip branch.
                    int vip = vut != null && vut.length > 0 ? vut[0] : 0;
                    if (vip == 7) {
                        // 网球vip显示网球开通页
                        PlayerPayUtils.toTennisVip("a0226bd958843452", "lyfeh7jy54ogokdz", currentAlbumid, "",
                                "9b878799cab86963");
                    } else if (vip == 13) {
                        // 奇巧电影院VIP显示奇巧开通页
                        PlayerPayUtils.toFunVip("a0226bd958843452", "lyfeh7jy54ogokdz", currentAlbumid, "",
                                "b692a6a1f3f28093");
                    } else if (vip == 14) {
                        // 跳转体育包月支付页面
                        PlayerPayUtils.toSportsVip(activity, 0);
                    } else {
                        PlayerPayUtils.toGoldVip("a0226bd958843452", "lyfeh7jy54ogokdz", currentAlbumid,
                                "P-VIP-0004", "b5ed5bc3ccb0e264");
                    }
                }
            }
        }
    }

    // implement AD BEGIN

    private void loadCupidAd() {
        if (presenter != null) {
            Object object = presenter.getCupidAd();
            // Unchecked cast; any other object leaves ad unchanged.
            if (object instanceof CupidAD<?>) {
                ad = (CupidAD<RateAD>) object;
            }
        }
    }

    private void showAd() {
        // Nothing is shown without a creative URL, and the image keeps the visibility set in its
        // layout.
        if (ad != null && ad.getCreativeObject() != null && !StringUtils.isEmpty(ad.getCreativeObject().getUrl())) {
            // The order is: start event, click handler, loading event, then an asynchronous image
            // load whose callbacks report success or failure.
            deliverAdEvent(ad.getAdId(), null, AdEvent.AD_EVENT_START);
            adImage.setVisibility(View.VISIBLE);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (ad != null) {
                        deliverAdEvent(ad.getAdId(), null, AdEvent.AD_EVENT_CLICK);
                        CupidClickEvent.onAdClicked(PlayerContextUtils.getOriginalContext(activity), buildAdParams());
                    }
                }
            });
            deliverAdEvent(ad.getAdId(), CreativeEvent.CREATIVE_LOADING, null);
            adImage.setImageURI(ad.getCreativeObject().getUrl(), new ImageResultListener() {

                @Override
                public void success(Bitmap bitmap, int width, int height, String url) {
                    DebugLog.d("RightPanelBitStreamViewbitStreamAD", new Object[] { "setIamgeURL. onSucess. URL: ", url });
                    if (adImage != null && ad != null) {
                        deliverAdEvent(ad.getAdId(), CreativeEvent.CREATIVE_SUCCESS, AdEvent.AD_EVENT_START);
                        // On success, reports again with both the creative and ad events, then
                        // resizes the image to the bitmap's aspect.
                        adjustAdSize(adImage, width, height);
                    }
                }

                @Override
                public void fail(int code, String url) {
                    DebugLog.d("RightPanelBitStreamViewbitStreamAD", new Object[] { "setIamgeURL. onFail. URL: ", url });
                    if (ad != null && adImage != null) {
                        // On failure, the image is hidden and the failure is reported with the
                        // URL.
                        adImage.setVisibility(View.GONE);
                        CupidDataTools.deliverAd(ad.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, url, null);
                    }
                }
            });
        }
    }

    /**
     * Fits the ad image into a box realEdge wide while keeping the image's aspect; ratio is a
     * width-to-height threshold. Narrower images get a fixed height of realEdge / ratio, and wider
     * ones take the full width. Example with both helpers at density 2: realEdge = 520 - 24 = 496.
     * A 400x200 image (2.0) gets height 228 and width 456; a 600x200 image (3.0) gets width 496
     * and height 165.
     */
    private void adjustAdSize(final PlayerDraweView view, int imageRealWidth, int imageRealHeight) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        double ratio = 2.1691176470588234;

        int realEdge = DimenUtils.dip2px(260.0F) - PlayTools.dpToPx(12);
        int realHeight = 0;
        int realWidth = 0;
        if (imageRealWidth / (float) imageRealHeight < ratio) {
            // 高度过大
            realHeight = (int) (realEdge / ratio);
            realWidth = realHeight * imageRealWidth / imageRealHeight;
        } else {
            // 宽度过大
            realWidth = realEdge;
            realHeight = realWidth * imageRealHeight / imageRealWidth;
        }

        layoutParams.height = realHeight;
        layoutParams.width = realWidth;
        final ViewGroup.LayoutParams finalLayoutParam = layoutParams;
        // Applies the size on the main thread, whichever thread the callback ran on. It checks ad
        // again and sets the badge from the creative's isNeedAdBadge.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if (ad != null) {
                    view.setLayoutParams(finalLayoutParam);
                    view.requestLayout();
                    if (ad.getCreativeObject().isNeedAdBadge()) {
                        adBadge.setVisibility(View.VISIBLE);
                    } else {
                        adBadge.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    private PlayerCupidAdParams buildAdParams() {
        PlayerCupidAdParams params = null;
        if (ad != null && ad.getCreativeObject() != null) {
            params = new PlayerCupidAdParams();
            params.mAdId = ad.getAdId();
            params.mDeliverType = ad.getDeliverType();
            // A missing click type is sent as 0.
            params.mCupidClickThroughType = ad.getAdClickType() != null ? ad.getAdClickType().value() : 0;
            params.mCupidClickThroughUrl = ad.getClickThroughUrl();
            params.mCupidTunnel = ad.getTunnel();
            // mQipuId also receives the click-through URL.
            params.mQipuId = ad.getClickThroughUrl();
        }
        return params;
    }

    private void deliverAdEvent(int adId, CreativeEvent creativeEvent, AdEvent adEvent) {
        if (ad != null && ad.getCreativeObject() != null) {
            // Does nothing without a creative; each event is sent with -1 and the creative URL.
            CupidDataTools.deliverAd(adId, creativeEvent, -1, ad.getCreativeObject().getUrl(), adEvent);
        }
    }

    private void adjustListMargin() {
        if (rateListView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rateListView.getLayoutParams();
            // With the ad visible, the list sits at the top; otherwise it is centered vertically.
            // Example: 4 rates at density 2 give 360px, so on a 1080px screen the top margin is
            // 360.
            if (adImage.getVisibility() == View.VISIBLE) {
                if (layoutParams.topMargin != 0) {
                    layoutParams.topMargin = 0;
                    rateListView.setLayoutParams(layoutParams);
                }
            } else {
                if (rates == null || rates.size() == 0) {
                    return;
                }
                int itemHeightInDip = 45;
                int rateListHeight = ScreenUtils.dipToPx(rates.size() * itemHeightInDip);
                int screenHeight = ScreenUtils.getScreenHeight();
                int topMargin = (screenHeight - rateListHeight) / 2;
                // A list taller than the screen gets no margin change, and an unchanged margin
                // skips setting the layout params.
                if (topMargin > 0 && layoutParams.topMargin != topMargin) {
                    layoutParams.topMargin = topMargin;
                    rateListView.setLayoutParams(layoutParams);
                }
            }
        }
    }

}
