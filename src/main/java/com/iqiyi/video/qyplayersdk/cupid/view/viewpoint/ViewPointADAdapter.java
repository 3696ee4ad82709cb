/*
 * Binds a list of view-point ads to rows that show a poster, prices, a description and a buy
 * button. setViewPointAdsData supplies the list, and getView inflates each row once and caches its
 * child views in a ViewHolder kept as the view's tag. getView then fills the row from the ad's
 * creative object. The buy button holds its ad as a tag. A click records a click event and then
 * either opens a registration plugin or opens the ad's detail page in a web container, depending
 * on the shopping-badge flag.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.data.params.CupidRegistrationParams;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.baselib.util.StringUtils;

import java.util.List;

import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.image.listener.ImageResultListener;
import org.velreren.android.corejar.debug.DebugLog;

public class ViewPointADAdapter extends BaseAdapter {
    private static final String TAG = "ViewPointADAdapter";
    private Context mContext;
    private List<CupidAD<ViewPointAD>> mList;
    /**
     * Created only when the constructor gets a non-null context; clicks call it without a check.
     */
    private IPlayerStatisticsTool mPlayerStatisticsTool;

    private Typeface typeFace;

    /**
     * adInvoker is not kept. A null context leaves mContext, the statistics tool and the typeface
     * unset.
     */
    public ViewPointADAdapter(Context context, IAdInvoker adInvoker) {
        if (null != context) {
            this.mContext = context;
            mPlayerStatisticsTool = new GPhoneStatisticsTool();
            initTypeFace();
        }
    }

    /**
     * 设置数据源
     * 
     * @param list
     */
    public void setViewPointAdsData(List<CupidAD<ViewPointAD>> list) {
        // The list is kept by reference and nothing is refreshed here, so the caller must make the
        // list view rebind its rows.
        mList = list;
    }

    /**
     * Loads a fallback system font for the price fields. If loading fails, the error is logged and
     * typeFace stays null, so the prices keep the row's default font.
     */
    private void initTypeFace(){
        if(typeFace == null) {
            try {
                typeFace =
                    Typeface.createFromFile("/system/fonts/DroidSansFallback.ttf");
            } catch (Exception e) {
                DebugLog.d("PLAY_SDK", "ViewPointADAdapter Failed to create from file " + e.getMessage());
            }
        }
    }
    

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null instead of throwing, and getView then returns
        // convertView unbound.
        return null != mList && mList.size() > position ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItem(position) != null) {
            CupidAD<ViewPointAD> cupidAD = (CupidAD<ViewPointAD>) getItem(position);
            if (cupidAD != null) {
                    final ViewPointAD viewpointad = cupidAD.getCreativeObject(); // 创意类
                final ViewHolder holder;
                // Views are inflated and looked up only for a new row. A recycled row reuses the
                // holder stored in its tag, so every field below must be reset on each bind to
                // avoid showing a previous ad's data.
                if (convertView == null) {
                    convertView =
                            LayoutInflater.from(mContext).inflate(
                                    R.layout.qiyi_sdk_player_module_ad_pause_view_point_tips, parent, false);

                    holder = new ViewHolder();

                    holder.mViewPointTipsImageView =
                            (PlayerDraweView) convertView.findViewById(R.id.ad_pause_view_point_poster);

                    holder.mViewPointTipsDiscountPrice =
                            (TextView) convertView.findViewById(R.id.ad_pause_view_point_discounted_price);

                    holder.mViewPointTipsPrice = (TextView) convertView.findViewById(R.id.ad_pause_view_point_price);

                    holder.mAdText = (ImageView) convertView.findViewById(R.id.ad_view_point_text);

                    holder.mViewPointTipsDescription =
                            (TextView) convertView.findViewById(R.id.ad_pause_view_point_description);

                    holder.mShopingCartFont = (TextView) convertView.findViewById(R.id.shopingCartFont);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The font is applied again on every bind because rows are recycled.
                if(typeFace != null) {
                    holder.mViewPointTipsDiscountPrice.setTypeface(typeFace);
                    holder.mViewPointTipsPrice.setTypeface(typeFace);
                }

                if (null != viewpointad) {
                    holder.mViewPointTipsImageView.setVisibility(View.VISIBLE);
                    // Any value other than exactly "false", null included, is treated as a
                    // shopping ad: prices are shown and the button gets the fixed cart label.
                    // "false" hides both prices and uses the ad's own button title.
                    if (!"false".equals(viewpointad.getNeedShoppingBadge())) {
                        holder.mViewPointTipsDiscountPrice.setVisibility(View.VISIBLE);
                        holder.mViewPointTipsPrice.setVisibility(View.VISIBLE);
                        holder.mShopingCartFont.setText(R.string.view_point_ad_shopping_cart_font);
                    } else {
                        holder.mViewPointTipsDiscountPrice.setVisibility(View.GONE);
                        holder.mViewPointTipsPrice.setVisibility(View.GONE);
                        holder.mShopingCartFont.setText(viewpointad.getButtonTitle());
                    }
                    // The poster loads asynchronously. On success the placeholder background is
                    // cleared. On failure nothing changes, so the placeholder stays.
                    holder.mViewPointTipsImageView.setImageURI(viewpointad.getPosterUrl(),
                            new ImageResultListener() {
                                @Override
                                public void success(Bitmap bitmap, int reviseWidth, int reviseHeight, String url) {
                                    if (holder != null) {
                                        if (holder.mViewPointTipsImageView != null) {
                                            holder.mViewPointTipsImageView.setBackgroundDrawable(null);
                                        }
                                    }
                                }

                                @Override
                                public void fail(int errorRes, String reason) {
                                }

                            }, false, 10, false);

                    holder.mAdText.setVisibility(viewpointad.isNeedAdBadge() ? View.VISIBLE : View.GONE);
                    holder.mViewPointTipsDescription.setText(viewpointad.getDescription());
                    //判断优惠价，和原价有没有值，显示适当的UI内容；以免出现空的UI bug

                    if(!StringUtils.isEmpty(viewpointad.getDiscountedPrice())) {
                        // Example: discounted "59" and price "99" give "￥59" here and a
                        // struck-through "￥99" below. With only price "99", this field shows "￥99"
                        // and the struck-through field is empty.
                        holder.mViewPointTipsDiscountPrice.setText("￥" + viewpointad.getDiscountedPrice());
                    } else if(!StringUtils.isEmpty(viewpointad.getPrice())) {
                        holder.mViewPointTipsDiscountPrice.setText("￥" + viewpointad.getPrice());
                    } else {
                        holder.mViewPointTipsDiscountPrice.setText("");
                    }

                   // The original price is shown only when both prices exist; otherwise it would
                   // repeat the value already shown in the discount slot.
                   if(!StringUtils.isEmpty(viewpointad.getPrice()) && !StringUtils.isEmpty(viewpointad.getDiscountedPrice())) {
                        holder.mViewPointTipsPrice.setText("￥" + viewpointad.getPrice());
                    } else {
                        holder.mViewPointTipsPrice.setText("");
                    }

                    // setFlags replaces the paint's whole flag set with strike-through, and the
                    // change lasts on the recycled view.
                    holder.mViewPointTipsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划一条线
                } else {
                    // With no creative object the row is blanked. INVISIBLE keeps the poster's
                    // space, so the row layout does not shift.
                    holder.mViewPointTipsImageView.setVisibility(View.INVISIBLE);
                    holder.mViewPointTipsDiscountPrice.setText("");
                    holder.mViewPointTipsPrice.setText("");
                    holder.mViewPointTipsDescription.setText("");
                    holder.mAdText.setVisibility(View.GONE);
                    holder.mShopingCartFont.setText(R.string.view_point_ad_shopping_cart_font);
                }

                // The click handler reads the ad from the button's tag, not from the bind-time
                // variable, so a recycled row acts on the ad it currently shows.
                holder.mShopingCartFont.setTag(cupidAD);
                holder.mShopingCartFont.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CupidAD cupid = (CupidAD) v.getTag();
                        if (cupid != null) {
                            // The click is recorded by fetching the click-through URL and
                            // delivering a click event before any navigation.
                            CupidAdUtils.getAndSaveFV(cupid.getClickThroughUrl());
                            CupidDeliver.deliverAd(cupid.getAdId(), AdEvent.AD_EVENT_CLICK);

                            // The inverse of the badge test in getView: only an exact "false"
                            // opens the plugin with the click-through URL, type 4106 and the ad's
                            // tunnel. Every other value opens the detail URL in a web container,
                            // or an empty URL when the ad has no creative object.
                            if (cupid.getCreativeObject() != null
                                    && "false".equals(((ViewPointAD) cupid.getCreativeObject()).getNeedShoppingBadge())) {
                                CupidRegistrationParams regInfo = new CupidRegistrationParams();
                                if (null != cupid.getClickThroughUrl()) {
                                    DebugLog.i(TAG, "onJumpToPlugin. clickThroughUrl: ", cupid.getClickThroughUrl());
                                    regInfo.setRegistrationUrl(cupid.getClickThroughUrl());
                                }
                                regInfo.setType(4106);
                                if (cupid.getTunnel() != null) {
                                    regInfo.setTunnel(cupid.getTunnel());
                                }

                                AdsUtilsHelper.onJumpToPlugin(regInfo);
                            } else {
                                String detailUrl = "";
                                if (cupid.getCreativeObject() != null) {
                                     detailUrl = ((ViewPointAD) cupid.getCreativeObject()).getDetailUrl();
                                }
                                DebugLog.i(TAG, "openAdWebviewContainer. url:", detailUrl);
                                WebviewTool.openAdWebviewContainer(mContext, detailUrl, null);
                            }
                            // The buy-click statistic is sent on both branches.
                            mPlayerStatisticsTool.onStatisticViewPointAdBuyClick();
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views so that a recycled row skips findViewById.
     */
    public class ViewHolder {
        PlayerDraweView mViewPointTipsImageView;
        TextView mViewPointTipsDiscountPrice;
        TextView mViewPointTipsPrice;
        TextView mViewPointTipsDescription;
        TextView mShopingCartFont;
        ImageView mAdText;
    }
}
