/*
 * Models the answer listing a product's sessions. data carries purchased counts and limits, plus a
 * list of sessions. Each session holds its own list of ticket tiers with price, stock, limits and
 * a payable flag. Gson fills the three levels by exact field name, and all of them are
 * Serializable, so the tree can travel in a Bundle. Absent numbers decode as 0, absent booleans as
 * false and absent lists as null.
 */
package com.velreren.android.ticket.network.bean.show;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class ShowSessionData extends TkBaseData {
    /**
     * Null when the answer carries no data object.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * These four counts and limits read 0 when their keys are absent, so a limit of 0 can't be
         * told apart from one the server left out.
         */
        public int purchasedCount;
        public int userProductLimited;
        public int userOrderLimited;
        public int purchasedOrderCount;
        public boolean hasMaoYanPassShow;
        /**
         * Null, not empty, when the key is missing. Each element's ticketList follows the same
         * rule.
         */
        public List<ShowSessionItemBean> shows;

        public int getPurchasedCount() {
            return purchasedCount;
        }

        public int getUserProductLimited() {
            return userProductLimited;
        }

        public int getUserOrderLimited() {
            return userOrderLimited;
        }

        public int getPurchasedOrderCount() {
            return purchasedOrderCount;
        }

        public boolean isHasMaoYanPassShow() {
            return hasMaoYanPassShow;
        }

        public List<ShowSessionItemBean> getShows() {
            return shows;
        }

        public static class ShowSessionItemBean implements Serializable {
            /**
             * payable decodes as false when absent, so a session the server leaves unmarked counts
             * as not payable.
             */
            public boolean payable;
            public List<ShowSessionTicketBean> ticketList;
            public int showType;
            public String showName;
            public String showNote;
            public String startTime;
            public String startDateName;
            public String startTimeName;
            public String tongSname;
            public String tongEname;

            public boolean isPayable() {
                return payable;
            }

            public List<ShowSessionTicketBean> getTicketList() {
                return ticketList;
            }

            public int getShowType() {
                return showType;
            }

            public String getShowName() {
                return showName;
            }

            public String getShowNote() {
                return showNote;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getStartDateName() {
                return startDateName;
            }

            public String getStartTimeName() {
                return startTimeName;
            }

            public String getTongSname() {
                return tongSname;
            }

            public String getTongEname() {
                return tongEname;
            }

            public static class ShowSessionTicketBean implements Serializable {
                /**
                 * A tier has its own payable flag, apart from the session's. unPayableReason is a
                 * separate string and stays null when none is sent.
                 */
                public boolean payable;
                public int unsaleType;
                public String discountName;
                public int discount;
                public String name;
                public int price;
                public int ticketType;
                public int inventory;
                public String tips;
                public String limitedTips;
                public String unPayableReason;
                public int userTicketLimited;
                /**
                 * ticketPuraseCount must keep this exact spelling, since Gson finds the JSON key
                 * by the field name.
                 */
                public int ticketPuraseCount;
                public String productId;
                public String showId;
                public String ticketId;
                public int priceType;
                /**
                 * Null when absent. A JSON null element becomes a null Integer, which throws if it
                 * is unboxed to int.
                 */
                public List<Integer> priceList;
                /**
                 * A tier without these keys decodes to a range of 0 to 0.
                 */
                public int orderMinLimited;
                public int orderMaxLimited;

                public boolean isPayable() {
                    return payable;
                }

                public int getUnsaleType() {
                    return unsaleType;
                }

                public String getDiscountName() {
                    return discountName;
                }

                public int getDiscount() {
                    return discount;
                }

                public String getName() {
                    return name;
                }

                public int getPrice() {
                    return price;
                }

                public int getTicketType() {
                    return ticketType;
                }

                public int getInventory() {
                    return inventory;
                }

                public String getTips() {
                    return tips;
                }

                public String getLimitedTips() {
                    return limitedTips;
                }

                public String getUnPayableReason() {
                    return unPayableReason;
                }

                public int getUserTicketLimited() {
                    return userTicketLimited;
                }

                public int getTicketPuraseCount() {
                    return ticketPuraseCount;
                }

                public String getProductId() {
                    return productId;
                }

                public String getShowId() {
                    return showId;
                }

                public String getTicketId() {
                    return ticketId;
                }

                public int getPriceType() {
                    return priceType;
                }

                public List<Integer> getPriceList() {
                    return priceList;
                }

                public int getOrderMinLimited() {
                    return orderMinLimited;
                }

                public int getOrderMaxLimited() {
                    return orderMaxLimited;
                }
            }
        }

        /**
         * ShowsBean is not the element type of shows. Its ticketList is a plain String, whereas
         * ShowSessionItemBean's ticketList is a list of ticket beans.
         */
        public static class ShowsBean implements Serializable {
            public String ticketList;

            public String getTicketList() {
                return ticketList;
            }
        }
    }
}
