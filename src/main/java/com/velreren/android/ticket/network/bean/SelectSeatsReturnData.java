/*
 * Parses the seat-selection response for one screening: the top-level code and timestamp, then
 * every field under data, including purchase limits, prices and tip texts. Row labels go into
 * mRows. The seats object becomes mSeats, a list of rows sorted by numeric key, each row a list of
 * SeatData. An optional seatRecommend object becomes a RecomSeatData. parse is meant to run once
 * per instance because it appends to mSeats and mRows, and the two timers span from construction
 * to the end of parse.
 */
package com.velreren.android.ticket.network.bean;

import android.text.TextUtils;

import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.log.TicketLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectSeatsReturnData {
    private static final String TAG = "SelectSeatsReturnData";

    /**
     * Set when the object is constructed, not when parse starts, so getParseCostTime also counts
     * any time between the two.
     */
    private long parseStartTime = System.currentTimeMillis();
    /**
     * Stays 0 until a non-null json has been parsed.
     */
    private long parseEndTime = 0;
    //fields
    public String code = "";
    public long timestamp = 0;

    public String movieId = "";
    public String qipuId = "";
    public String movieName = "";
    public String partnerCinemaId = "";
    public String phone = "";
    public String playTime = "";
    public String hall = "";
    public String partnerSessionId = "";
    public String cinemaName = "";
    public String status = "";
    public String partnerId = "";
    public String thirdUpdateTime = "";
    public String playDate = "";
    public String type = "";
    public String price = "0.0";
    public String language = "";
    /**
     * Stays 5 when data lacks maxSelectNum, because parse passes the same default.
     */
    public int maxSelectNum = 5; //每个用户最多可以选座几个
    /**
     * The outer list is ordered by ascending numeric row key. Rows that produced no seats are left
     * out, so an index here need not line up with mRows.
     */
    public ArrayList<ArrayList<SeatData>> mSeats = new ArrayList<ArrayList<SeatData>>(10);
    public ArrayList<String> mRows = new ArrayList<String>(5);
    public String vipPrice = "0.0";
    public boolean isLt = true;
    /**
     * Null unless data contains a seatRecommend object.
     */
    public RecomSeatData recomSeatData = null;
    public int commonCanBuy; //是否可以普通购买
    public int commonMaxCanBuy; //普通购买最大购买数量
    public String commonTips; //普通购买提示
    public String commonPrice = "0.0"; //普通购买价格
    public int vipCanBuy; //是否可以vip购买
    public int vipMaxCanBuy; //vip购买最大购买数量
    public String vipTips; //vip购买提示
    public boolean isVip; // 是否购买了vip
    public boolean isCommonDiscount; //是否普通购买了折扣
    public String overSubmitTips; //普通用户超组合购买了vip场次提示
    public String overBuyTips; //普通用户超单独购买了组合票场次提示
    public String sessionType; //场次类型 :  VIP:vip场次  MIX：组合票场次
    public boolean isVipSession; //是否是vip场次
    public String selectedIconUrl; //已选座位对应图标
    public String soldIconUrl; //已售座位对应图标
    public int orderStatus = 0; //是否已通过其他设备下购买的订单
    public String orderSeatInfo = ""; //订单中选择的座位名称
    public boolean isToday; //是否是今天
    public String playTimeNotice;//为什么不可以购买tips

    public String mixVipTips; //混合模式下vip提示
    public String mixOverBuyTips; //混合模式下普通用户可以买vip提示
    public String mixOverSubmitTips; //混合模式下普通用户可以买套票提示

    public boolean isPlusVip = false;//是否是plus vip
    public int plusMaxCanBuy = 0;//plus vip 可以购买数量
    public String plusVipPrice = "0.0";//plus vip 价格
    public int plusVipMaxCanBuy = 0;//普通用户购买plus vip票最大数量
    public String plusCommonPrice = "0.0";  //普通用户购买plus普通票价格
    public int plusCommonMaxCanBuy = 0;//普通用户购买plus 普通票最大数量
    public String plusPrice = "0.0"; //plus vip 普通厅价格
    public int plusCanBuy = 0;//plus vip用户是否可以购买

    //methods
    public SelectSeatsReturnData parse(JSONObject json) {
        // Returns this on success, or null when json is null. A missing data object still returns
        // this, with only code and timestamp set.
        SelectSeatsReturnData seatsReturnData = this;
        if (json == null) {
            TicketLogger.logObject(TAG, "parse json == null");
            seatsReturnData = null;
        } else {
            code = json.optString("code", "");
            timestamp = json.optLong("timestamp", 0);
            JSONObject jData = json.optJSONObject("data");
            if (jData != null) {//readData
                movieId = jData.optString("movieId", "");
                qipuId = jData.optString("qipuId", "");
                movieName = jData.optString("movieName", "");
                phone = jData.optString("phone", "");
                partnerCinemaId = jData.optString("partnerCinemaId", "");
                playTime = jData.optString("playTime", "");
                hall = jData.optString("hall", "");
                partnerSessionId = jData.optString("partnerSessionId", "");
                partnerId = jData.optString("partnerId", "");
                cinemaName = jData.optString("cinemaName", "");
                status = jData.optString("status", "");
                thirdUpdateTime = jData.optString("thirdUpdateTime", "");
                playDate = jData.optString("playDate", "");
                maxSelectNum = jData.optInt("maxSelectNum", 5);
                type = jData.optString("type", "");
                price = jData.optString("price", "0.0");
                // Read from the key lan, not language.
                language = jData.optString("lan", "");

                JSONObject seatsObj = jData.optJSONObject("seats");
                JSONArray rowsObj = jData.optJSONArray("rows");
                vipCanBuy = jData.optInt("vipCanBuy", 0); //是否可以vip购买
                vipMaxCanBuy = jData.optInt("vipMaxCanBuy",0); //vip购买最大购买数量
                vipTips = jData.optString("vipTips", ""); //vip购买提示
                vipPrice = jData.optString("vipPrice", "0.0"); //vip购买价格
                isVip = jData.optBoolean("isVip", false); // 是否购买了vip
                isVipSession = jData.optBoolean("isVipSession", false); //是否是vip场次
                overSubmitTips = jData.optString("overSubmitTips", ""); //普通用户超组合购买了vip场次提示
                overBuyTips = jData.optString("overBuyTips", ""); //普通用户超单独购买了组合票场次提示
                sessionType = jData.optString("sessionType", ""); //场次类型 :  VIP:vip场次  MIX：组合票场次
                // Defaults to true when absent, matching the field's initial value.
                isLt = jData.optBoolean("isLt", true);
                // These three calls pass no default, so an absent key yields an empty string.
                mixVipTips = jData.optString("mixVipTips");
                mixOverBuyTips = jData.optString("mixOverBuyTips");
                mixOverSubmitTips = jData.optString("mixOverSubmitTips");

                if (rowsObj != null && rowsObj.length() > 0) {
                    String row = "";
                    for (int i = 0; i < rowsObj.length(); i++) {
                        // Each element is converted with optString and added even when empty, so
                        // mRows keeps the same count and order as the rows array.
                        row = rowsObj.optString(i, "");
                        mRows.add(row);
                    }
                }

                // A null seats object is only logged and leaves mSeats empty.
                readSeats(seatsObj);

                selectedIconUrl = jData.optString("selectedIcon", "");
                soldIconUrl = jData.optString("soldIcon", "");

                JSONObject jObjRecomSeat = jData.optJSONObject("seatRecommend");
                if (jObjRecomSeat != null) {
                    recomSeatData = new RecomSeatData();
                    recomSeatData.parse(jObjRecomSeat);
                }

                // Absent ints read as 0 and absent booleans as false.
                commonCanBuy = jData.optInt("commonCanBuy");
                commonMaxCanBuy = jData.optInt("commonMaxCanBuy");
                commonTips = jData.optString("commonTips");
                commonPrice = jData.optString("commonPrice", "0.0");
                isCommonDiscount = jData.optBoolean("isCommonDiscount");
                orderStatus = jData.optInt("orderStatus", 0);
                orderSeatInfo = jData.optString("orderSeatInfo");
                isToday = jData.optBoolean("isToday");
                playTimeNotice = jData.optString("playTimeNotice");

                isPlusVip = jData.optBoolean("isPlusVip");
                plusMaxCanBuy = jData.optInt("plusMaxCanBuy");
                plusVipPrice = jData.optString("plusVipPrice", "0.0");
                plusVipMaxCanBuy = jData.optInt("plusVipMaxCanBuy");
                // With no default given, an absent plusCommonPrice or plusPrice replaces the
                // field's initial "0.0" with an empty string, unlike plusVipPrice.
                plusCommonPrice = jData.optString("plusCommonPrice");
                plusCommonMaxCanBuy = jData.optInt("plusCommonMaxCanBuy");
                plusPrice = jData.optString("plusPrice");
                plusCanBuy = jData.optInt("plusCanBuy");
            }

            // Recorded even when data was missing, so the measured cost then covers only the
            // top-level reads.
            parseEndTime = System.currentTimeMillis();

        }
        return seatsReturnData;
    }

    public long getParseStartTime() {
        return parseStartTime;
    }

    /**
     * Before a successful parse, parseEndTime is still 0, so the result is a large negative
     * number. After parse, it is the milliseconds from construction to the end of parse.
     */
    public long getParseCostTime() {
        return (parseEndTime - parseStartTime);
    }

    /**
     * Collects the non-empty keys of the seats object, sorts them as integers, then reads each
     * key's array as one row. For example, keys "10", "2" and "1" are processed as 1, 2, 10,
     * whereas a string sort would put "10" before "2".
     */
    private void readSeats(JSONObject seatsObj) {
        if (seatsObj == null) {
            TicketLogger.logObject(TAG, "parse seatsObj == null || rowsObj == null");
        } else {
            Iterator<String> it = seatsObj.keys();
            String key = "";
            ArrayList<String> indexs = new ArrayList<String>();
            while (it.hasNext()) {
                key = it.next();
                // Each key is logged only when AppConfig.debugMode is set.
                if (AppConfig.debugMode)
                    TicketLogger.logObject(TAG, "key:" + key);
                if (!TextUtils.isEmpty(key))
                    indexs.add(key);
            }

            // row keys are numeric, sort them in ascending order
            Collections.sort(indexs, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Every key must parse as an int; otherwise Integer.valueOf throws
                    // NumberFormatException and parse fails.
                    return (Integer.valueOf(o1) - Integer.valueOf(o2));
                }
            });

            ArrayList<SeatData> rowSeats = null;
            for (int i = 0; i < indexs.size(); i++) {
                key = indexs.get(i);
                if (!TextUtils.isEmpty(key)) {
                    rowSeats = readRow(seatsObj.optJSONArray(key));
                    // An absent or non-array row, or one with no object elements, gives an empty
                    // list and is dropped here.
                    if (null != rowSeats && rowSeats.size() > 0) {
                        mSeats.add(rowSeats);
                    }
                }
            }
        }
    }

    /**
     * Builds one row: each element that is a JSON object becomes a SeatData through its parse, and
     * other elements are skipped. A null array is logged and gives an empty list.
     */
    private ArrayList<SeatData> readRow(JSONArray ja) {
        ArrayList<SeatData> seats = new ArrayList<SeatData>(10);

        if (ja == null) {
            TicketLogger.logObject(TAG, "ja == null");
        } else {
            JSONObject json = null;
            for (int i = 0; i < ja.length(); i++) {
                json = ja.optJSONObject(i);
                if (json != null) {
                    seats.add(new SeatData().parse(json));
                }
            }
        }
        return seats;
    }
}
