/*
 * Models a nested result: one DataBean holding a list of ResultBean entries and an int named more,
 * where each ResultBean wraps one MovieTicketBean with an order id and status. Fields are public
 * with plain getters that return the stored reference, so a list read from here is the bean's own
 * list and not a copy. The nested classes declare Serializable, so the DataBean tree can go
 * through Java serialization.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class DisplayBoardData extends TkBaseData {
    /**
     * Null until filled; callers reach every other value through this one reference, so check it
     * before calling getResult().
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<ResultBean> result;
        /**
         * An int, not a boolean like the hasNext fields of the other list beans here; it is zero
         * when nothing sets it.
         */
        public int more;

        public List<ResultBean> getResult() {
            return result;
        }

        public int getMore() {
            return more;
        }

        public static class ResultBean implements Serializable {
            public MovieTicketBean movieTicket;
            public int status;
            public String orderId;

            public MovieTicketBean getMovieTicket() {
                return movieTicket;
            }

            public int getStatus() {
                return status;
            }

            public String getOrderId() {
                return orderId;
            }

            /**
             * Separate from OrderItemData's MovieTicketBean of the same name: here movieId is a
             * String and there are extra fields such as qrCode and pickUpInfo, so the two cannot
             * be assigned to each other.
             */
            public static class MovieTicketBean implements Serializable {
                public String movieType;
                public String language;
                public String movieName;
                public String poster;
                public String seatInfo;
                public String cinemaName;
                public String timeDesc;
                public int payRemainingTime;
                public String desc;
                /**
                 * May be null or empty; each PickUpInfoBean is a title and content pair.
                 */
                public List<PickUpInfoBean> pickUpInfo;
                public String qrCode;
                public String movieId;
                public boolean canJumpCommonCashier;

                public String getMovieType() {
                    return movieType;
                }

                public String getLanguage() {
                    return language;
                }

                public String getMovieName() {
                    return movieName;
                }

                public String getPoster() {
                    return poster;
                }

                public String getSeatInfo() {
                    return seatInfo;
                }

                public String getCinemaName() {
                    return cinemaName;
                }

                public String getTimeDesc() {
                    return timeDesc;
                }

                public int getPayRemainingTime() {
                    return payRemainingTime;
                }

                public String getDesc() {
                    return desc;
                }

                public List<PickUpInfoBean> getPickUpInfo() {
                    return pickUpInfo;
                }

                public String getQrCode() {
                    return qrCode;
                }

                public String getMovieId() {
                    return movieId;
                }

                public boolean isCanJumpCommonCashier() {
                    return canJumpCommonCashier;
                }

                /**
                 * The only setter in this tree, replacing payRemainingTime in place after the bean
                 * is filled; the other fields, being public, can still be written directly.
                 */
                public void setPayRemainingTime(int payRemainingTime) {
                    this.payRemainingTime = payRemainingTime;
                }

                public static class PickUpInfoBean implements Serializable {
                    public String title;
                    public String content;

                    public String getTitle() {
                        return title;
                    }

                    public String getContent() {
                        return content;
                    }
                }
            }
        }
    }
}
