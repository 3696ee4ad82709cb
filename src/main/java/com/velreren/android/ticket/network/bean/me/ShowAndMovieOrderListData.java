/*
 * Holds mixed orders: DataBean lists OrdersBean entries, each with an int orderType, a
 * ShowOrderListData show order and an OrderItemData film order. hasNext sits on the outer class,
 * not inside DataBean.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class ShowAndMovieOrderListData extends TkBaseData {
    public DataBean data;
    public boolean hasNext;

    public DataBean getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public static class DataBean implements Serializable {
        public List<OrdersBean> orders;
        public String filmOrderId;
        public String showId;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public String getFilmOrderId() {
            return filmOrderId;
        }

        public String getShowId() {
            return showId;
        }

        public static class OrdersBean implements Serializable {
            /**
             * This class does not tie orderType values to which of showOrder and filmOrder is set,
             * so readers check the one they use for null.
             */
            public int orderType;
            public ShowOrderListData.DataBean showOrder;
            public OrderItemData.DataBeanX.DataBean filmOrder;
            /**
             * Separate from the canDel inside showOrder and filmOrder; it has no setter, and
             * nothing keeps these equal.
             */
            public boolean canDel;

            public int getOrderType() {
                return orderType;
            }

            public ShowOrderListData.DataBean getShowOrder() {
                return showOrder;
            }

            public OrderItemData.DataBeanX.DataBean getFilmOrder() {
                return filmOrder;
            }

            public boolean isCanDel() {
                return canDel;
            }
        }
    }
}
