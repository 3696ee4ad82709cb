/*
 * Holds the result of submitting selected seats. data is created eagerly, so it is non-null on a
 * new instance, with both prices "0.0", orderId empty and both flags false.
 */
package com.velreren.android.ticket.network.bean;

public class SeatMapSubmitReturnData extends TkBaseData{
    public String timestamp = "";

    public DataEntity data = new DataEntity();

    public static class DataEntity {
        public boolean isPriceChanged;
        public String originPrice = "0.0";
        public String nowPrice = "0.0";
        public String orderId = "";
        public boolean isUnpaidOrderDeleted;

        public DataEntity() {
            isPriceChanged = isUnpaidOrderDeleted = false;
        }

    }
}
