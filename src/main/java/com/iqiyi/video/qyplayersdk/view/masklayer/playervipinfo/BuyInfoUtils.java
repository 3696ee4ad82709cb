/*
 * Static helpers for the VIP purchase mask. They pick a purchase entry by type, format prices held
 * in hundredths and deadline strings, and style a message in two text appearances. They also check
 * the content's area list against the current area mode and route a buy click to coupon handling
 * or to a PlayerPayUtils entry point chosen by buy type. The class keeps no state and cannot be
 * instantiated.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.velreren.baselib.util.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.ContentArea;
import org.velreren.android.coreplayer.utils.PlayerPayUtils;
import org.velreren.context.mode.ModeContext;

public class BuyInfoUtils {

    /**
     * Buy type codes; doBuyVip compares buyType with the tennis, sports and fun values, and any
     * other value, TYPE_GOLD_VIP included, takes the toGoldVip path.
     */
    public static final int TYPE_GOLD_VIP = 1;
    public static final int TYPE_TENNIS_VIP = 7;
    public static final int TYPE_SPORTS_VIP = 14;
    public static final int TYPE_FUN_VIP = 13;
    public static final String TAG = "JumpToBuyVipTag";

    private BuyInfoUtils() {
    }

    /**
     * Returns the first entry whose type matches, so a later duplicate is never reached; null
     * input or no match gives null.
     */
    public static BuyData getBuyDataByType(int type, BuyInfo buyInfo) {
        if (null == buyInfo || null == buyInfo.mBuyDataList) {
            return null;
        }
        for (BuyData data : buyInfo.mBuyDataList) {
            if (type == data.type) {
                return data;
            }
        }
        return null;
    }

    /**
     * Adds valiDate units to the current local time: unit "1" is days, "2" months, "3" hours. Any
     * other unit, or a valiDate that falls back to 0, leaves the time unchanged. Example: "3" with
     * unit "1" gives three days from now as yyyy-MM-dd HH:mm.
     */
    public static String calculateDeallineTime(String valiDate, String valiDateUnit) {
        Calendar calendar = Calendar.getInstance();
        if ("1".equals(valiDateUnit)) {
            calendar.add(Calendar.DATE, StringUtils.toInt(valiDate, 0));
        } else if ("2".equals(valiDateUnit)) {
            calendar.add(Calendar.MONTH, StringUtils.toInt(valiDate, 0));
        } else if ("3".equals(valiDateUnit)) {
            calendar.add(Calendar.HOUR_OF_DAY, StringUtils.toInt(valiDate, 0));
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(calendar.getTime());
    }

    /**
     * The price is in hundredths: a whole amount drops the decimals, so 300 gives "3"; otherwise
     * one decimal is kept, so 150 gives "1.5" and 199 rounds to "2.0".
     */
    public static String fromatPrice(int price) {
        if (price % 100 == 0) {
            return String.valueOf(price / 100);
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(price * 1.0 / 100.0);
        }
    }

    /**
     * Same result as fromatPrice for every input.
     */
    public static String fromatPriceNew(int price) {
        if (price % 100 == 0) {
            return String.valueOf(price / 100);
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            return df.format(price * 1.0 / 100.0);
        }
    }

    /**
     * Splits msg at its last "(": the text before it gets the firstSize style and the rest,
     * bracket included, gets secondSize. Example: "VIP (2 days)" splits at index 4 into "VIP " and
     * "(2 days)". An empty msg gives null, and a msg with no "(" or one at the start comes back
     * unstyled.
     */
    public static SpannableString formatVipText(Context context, String msg, int firstSize, int secondSize) {
        SpannableString spannableString = null;
        if (TextUtils.isEmpty(msg)) {
            return spannableString;
        }
        spannableString = new SpannableString(msg);
        int textSize = msg.length();
        int sectionIndex = msg.lastIndexOf("(");
        if (sectionIndex <= 0 || sectionIndex >= textSize) {
            return spannableString;
        }
        spannableString.setSpan(new TextAppearanceSpan(context, firstSize), 0, sectionIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new TextAppearanceSpan(context, secondSize),
                sectionIndex, textSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Checks whether the current area mode is one of the content's areas.
     *
     * @param buyInfo buy info holding the content area list
     * @return true if the area matches or no area information is present
     */
    public static boolean checkAreaMode(BuyInfo buyInfo) {
        if (buyInfo == null || buyInfo.contentAreaList == null) {
            return true;
        }

        String modeArea = ModeContext.getAreaModeString4CN();

        // An empty area list matches nothing and returns false, unlike a null list.
        for (ContentArea area : buyInfo.contentAreaList) {
            if (modeArea.equalsIgnoreCase(area.area)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Coupon clicks go to CupidClickEvent with the coupon's own fc and ignore the other arguments.
     * Otherwise the tennis type swaps rpage for a fixed value and sends an empty block, and other
     * types send mTvId as the block. The sports path passes only the context.
     */
    public static void doBuyVip(Context context, boolean isCoupon, CouponsData couponsData, int buyType, String mAid, String mTvId, String mRpage) {
        if (isCoupon) {
            CupidClickEvent.onCouponsClick(context, couponsData, "P-VIP-0002", couponsData.getFc());
        } else {
            String rpage;
            if (buyType == TYPE_TENNIS_VIP) {
                rpage = "9b878799cab86963";
            } else {
                rpage = mRpage;
            }
            String block;
            if (buyType == TYPE_TENNIS_VIP) {
                block = "";
            } else {
                block = mTvId;
            }
            if (buyType == BuyInfoUtils.TYPE_TENNIS_VIP) {
                // 网球定向buy数据中不包含 tabpage等参数, 定向购买直连球APP
                PlayerPayUtils.toTennisVip("a0226bd958843452", "lyfeh7jy54ogokdz", mAid, block, rpage);
            } else if (BuyInfoUtils.TYPE_SPORTS_VIP == buyType) {
                PlayerPayUtils.toSportsVip(context, 2);
            } else if (BuyInfoUtils.TYPE_FUN_VIP == buyType) {
                PlayerPayUtils.toFunVip("a0226bd958843452", "lyfeh7jy54ogokdz", mAid, block, rpage);
            } else {
                PlayerPayUtils.toGoldVip("a0226bd958843452", "lyfeh7jy54ogokdz", mAid, block, rpage);
            }
            DebugLog.d(TAG, "jump to Buy Vip, type = " + buyType);
        }
    }
}
