/*
 * Parses one seat of a seat map from JSON into string fields and maps it to a SEAT_TYPE_* int for
 * display. parse fills each field with optString, then the static getSeatStatus reads row, column,
 * status and loveSeats to choose the type. getSeatStatus never returns SEAT_TYPE_SELECTED, and
 * SEAT_TYPE_ARMCHAIR is a seatType string, not a status int.
 */
package com.velreren.android.ticket.network.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class SeatData {
    public static final int SEAT_TYPE_OK = 0;//可选
    public static final int SEAT_TYPE_SELECTED = 1;//已选
    public static final int SEAT_TYPE_SELLED = 2;//已售
    public static final int SEAT_TYPE_LOVER = 3;//情侣座
    public static final int SEAT_TYPE_NULL = 4;//走廊
    public static final String SEAT_TYPE_ARMCHAIR = "MASSAGE";//按摩座

    private static final String TAG = "SeatData";
    //fields
    public String partnerId = "";  //string	马上看座位获得的partnerId
    public String partnerSeatId = "";  //string	马上看座位获得的partnerSeatId
    public String partnerHallId = "";  //string	马上看座位获得的partnerHallId
    public String xCoord = "";  //int	座位的x坐标（像素）
    public String yCoord = "";  //int	座位的y坐标（像素）
    public String row = "";  //string	座位所在行号（0代表走廊）, 多个座位座位行号相同且座位类型相同表示这是一个情侣座位
    public String column = "";  //string	座位所在列号（0代表走廊），值为当前座位所在列数，

    public String loveSeats = "";  //array	情侣座明细, 多个座位座位行号相同且座位类型相同表示这是一个情侣座位，字段fulSeatId存储座位ID，用”,”分割

    public String seatType = "";  //string	SEAT_TYPE_ARMCHAIR 按摩椅
    public String status = "";  //string	座位状态（不区分情侣座） ok - 可售 lock -已售 select - 已选 none-不可售,已售处理正确
    //methods
    public SeatData parse(JSONObject json) {
        // Missing keys become empty strings, so parse leaves no field null. A null json keeps the
        // current values and still returns this.
        if (json != null) {
            partnerId = json.optString("partnerId", "");
            partnerSeatId = json.optString("partnerSeatId", "");
            partnerHallId = json.optString("partnerHallId", "");
            xCoord = json.optString("xCoord", "");
            yCoord = json.optString("yCoord", "");
            row = json.optString("row", "");
            column = json.optString("column", "");
            loveSeats = json.optString("loveSeats", ""); //semantically belong to row & column fields.
            seatType = json.optString("seatType", "");
            status = json.optString("status", "");
        }

        return this;
    }

    /**
     * Delegates to Object.toString, so the result is the class name and hash code rather than the
     * field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Row and column both "0" give SEAT_TYPE_NULL. When exactly one of them is "0", neither branch
     * runs and SEAT_TYPE_OK is returned. For example, row "5", column "3", status "OK" and
     * loveSeats "2,3" give SEAT_TYPE_LOVER; the same seat with empty loveSeats gives SEAT_TYPE_OK.
     */
    public static short getSeatStatus(SeatData seatData) {
        short statue = SeatData.SEAT_TYPE_OK;

        if ("0".equals(seatData.row) && "0".equals(seatData.column)) {
            statue = SeatData.SEAT_TYPE_NULL;
        } else if (!"0".equals(seatData.row) && !"0".equals(seatData.column)) {
            // Any other status, including the empty default from parse, gives SEAT_TYPE_SELLED.
            if (seatData.status.toLowerCase().equals("ok")) {
                if (!TextUtils.isEmpty(seatData.loveSeats)) {
                    statue = SeatData.SEAT_TYPE_LOVER;
                }
            } else {
                statue = SeatData.SEAT_TYPE_SELLED;
            }
        }
        return statue;
    }
}
