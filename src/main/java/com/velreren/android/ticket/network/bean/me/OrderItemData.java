/*
 * Holds a page of orders two levels deep: data is a DataBeanX whose data field lists DataBean
 * orders beside hasNext, and each order wraps a MovieTicketBean. ShowAndMovieOrderListData reuses
 * DataBean as its film order, so field changes here reach that class too. Only canDel and
 * payRemainingTime have setters; other fields are written directly.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class OrderItemData extends TkBaseData {
    public DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {
        public List<DataBean> data;
        public boolean hasNext;

        public List<DataBean> getData() {
            return data;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public static class DataBean implements Serializable {
            public MovieTicketBean movieTicket;
            /**
             * Status is a raw int; this class defines no names for its values.
             */
            public int status;
            public String orderId;
            /**
             * Read through isCanDel and set through setCanDel; nothing else in this class changes
             * it.
             */
            public boolean canDel;
            public String listIterator;

            public MovieTicketBean getMovieTicket() {
                return movieTicket;
            }

            public int getStatus() {
                return status;
            }

            public String getOrderId() {
                return orderId;
            }

            public boolean isCanDel() {
                return canDel;
            }

            public void setCanDel(boolean canDel) {
                this.canDel = canDel;
            }

            /**
             * Returns the String field listIterator; despite the name it is no java.util iterator,
             * and it has no get prefix.
             */
            public String listIterator() {
                return listIterator;
            }

            /**
             * Distinct from DisplayBoardData's MovieTicketBean: movieId is an int here and it adds
             * count and cinemaId, so values cannot be copied across by assignment.
             */
            public static class MovieTicketBean implements Serializable {
                public String seatInfo;
                public String poster;
                public int count;
                public String timeDesc;
                public String cinemaName;
                public String movieName;
                public int cinemaId;
                public int movieId;
                public boolean canJumpCommonCashier;
                public int payRemainingTime;

                public String getSeatInfo() {
                    return seatInfo;
                }

                public String getPoster() {
                    return poster;
                }

                public int getCount() {
                    return count;
                }

                public String getTimeDesc() {
                    return timeDesc;
                }

                public String getCinemaName() {
                    return cinemaName;
                }

                public String getMovieName() {
                    return movieName;
                }

                public int getCinemaId() {
                    return cinemaId;
                }

                public int getMovieId() {
                    return movieId;
                }

                public boolean isCanJumpCommonCashier() {
                    return canJumpCommonCashier;
                }

                public int getPayRemainingTime() {
                    return payRemainingTime;
                }

                /**
                 * Replaces the remaining pay time in place; the field is zero when never set.
                 */
                public void setPayRemainingTime(int payRemainingTime) {
                    this.payRemainingTime = payRemainingTime;
                }
            }
        }
    }
}
