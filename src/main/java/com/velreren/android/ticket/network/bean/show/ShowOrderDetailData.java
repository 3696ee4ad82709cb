/*
 * Models an order's detail answer as Gson fills it. The top object wraps one DataBean. That bean
 * holds show, venue, count and price values as flat fields, plus nested types for delivery, fetch
 * codes, real-name holders and two sets of venue coordinates. Every nested type is Serializable
 * along with DataBean, so the whole tree can be put into a Bundle or Intent, given that Gson
 * decodes the lists as ArrayLists. Apart from one setter, the class only reads back its public
 * fields.
 */
package com.velreren.android.ticket.network.bean.show;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class ShowOrderDetailData extends TkBaseData {
    /**
     * Null when the answer has no data object, so callers of getData() must check it before
     * reading any field.
     */
    public ShowOrderDetailData.DataBean data;

    public ShowOrderDetailData.DataBean getData() {
        return data;
    }

    /**
     * No field carries an annotation, so Gson matches each one by its exact name. A renamed field
     * stays at its default: 0 for ints, and null for strings, lists and coordinate objects.
     */
    public static class DataBean implements Serializable {
        public String showId;
        public String productName;
        public int frontState;
        /**
         * A missing list decodes as null, not as an empty list, so loops over this,
         * fetchTicketInfoList or realNameList need a null check first.
         */
        public List<DeliveryInfoListBean> deliveryInfoList;
        public String beginTime;
        public String fullVenue;
        public int ticketType;
        public int count;
        /**
         * price, deductValue, totalTicketPrice, expressPrice and cashPayPrice are plain ints taken
         * as sent, with no conversion here. An absent key reads 0.
         */
        public int price;
        public int countInSuit;
        /**
         * Both coordinate beans have the same shape. An absent key leaves the object null. An
         * absent lat or lng inside it reads 0.0, which can't be told apart from a real zero.
         */
        public VenueBaiduCoordBean venueBaiduCoord;
        public String venueAddress;
        public VenueAutonaviCoordBean venueAutonaviCoord;
        public String productId;
        public String showNote;
        public List<FetchTicketInfoListBean> fetchTicketInfoList;
        public List<RealNameListBean> realNameList;
        public String createTime;
        public int deductValue;
        public int totalTicketPrice;
        public int expressPrice;
        public int cashPayPrice;
        public int countDownSeconds;

        public String getShowId() {
            return showId;
        }

        public String getProductName() {
            return productName;
        }

        public int getFrontState() {
            return frontState;
        }

        public List<DeliveryInfoListBean> getDeliveryInfoList() {
            return deliveryInfoList;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getFullVenue() {
            return fullVenue;
        }

        public int getTicketType() {
            return ticketType;
        }

        public int getCount() {
            return count;
        }

        public int getPrice() {
            return price;
        }

        public int getCountInSuit() {
            return countInSuit;
        }

        public VenueBaiduCoordBean getVenueBaiduCoord() {
            return venueBaiduCoord;
        }

        public String getVenueAddress() {
            return venueAddress;
        }

        public VenueAutonaviCoordBean getVenueAutonaviCoord() {
            return venueAutonaviCoord;
        }

        public String getProductId() {
            return productId;
        }

        public String getShowNote() {
            return showNote;
        }

        public List<FetchTicketInfoListBean> getFetchTicketInfoList() {
            return fetchTicketInfoList;
        }

        public List<RealNameListBean> getRealNameList() {
            return realNameList;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getDeductValue() {
            return deductValue;
        }

        public int getTotalTicketPrice() {
            return totalTicketPrice;
        }

        public int getExpressPrice() {
            return expressPrice;
        }

        public int getCashPayPrice() {
            return cashPayPrice;
        }

        public int getCountDownSeconds() {
            return countDownSeconds;
        }

        /**
         * countDownSeconds is the one field with a setter, so it can be lowered in place, for
         * instance from 900 to 899 after a second, while every other field keeps its decoded
         * value.
         */
        public void setCountDownSeconds(int countDownSeconds) {
            this.countDownSeconds = countDownSeconds;
        }

        /**
         * Each entry pairs codeX with qrCode, both strings kept exactly as the server sends them.
         */
        public static class FetchTicketInfoListBean implements Serializable {
            public String codeX;
            public String qrCode;

            public String getCodeX() {
                return codeX;
            }

            public String getQrCode() {
                return qrCode;
            }
        }

        /**
         * Each entry carries a holder's name and identification number, and either one is null if
         * its key is absent.
         */
        public static class RealNameListBean implements Serializable {
            public String name;
            public String identificationNo;

            public String getName() {
                return name;
            }

            public String getIdentificationNo() {
                return identificationNo;
            }
        }

        /**
         * Pick-up fields and recipient or express fields share one shape. Whichever set the server
         * leaves out stays null, and deliveryType reads 0 when absent.
         */
        public static class DeliveryInfoListBean implements Serializable {
            public int deliveryType;
            public String pickUpPersonName;
            public String pickUpPersonPhone;
            public String pickUpAddress;
            public String pickUpContactPhone;
            public String pickUpTime;
            public String pickUpDescription;
            public String recipientName;
            public String recipientPhone;
            public String recipientDistrictFullName;
            public String recipientAddress;
            public String expressCompanyName;
            public String expressNo;

            public int getDeliveryType() {
                return deliveryType;
            }

            public String getPickUpPersonName() {
                return pickUpPersonName;
            }

            public String getPickUpPersonPhone() {
                return pickUpPersonPhone;
            }

            public String getPickUpAddress() {
                return pickUpAddress;
            }

            public String getPickUpContactPhone() {
                return pickUpContactPhone;
            }

            public String getPickUpTime() {
                return pickUpTime;
            }

            public String getPickUpDescription() {
                return pickUpDescription;
            }

            public String getRecipientName() {
                return recipientName;
            }

            public String getRecipientPhone() {
                return recipientPhone;
            }

            public String getRecipientDistrictFullName() {
                return recipientDistrictFullName;
            }

            public String getRecipientAddress() {
                return recipientAddress;
            }

            public String getExpressCompanyName() {
                return expressCompanyName;
            }

            public String getExpressNo() {
                return expressNo;
            }
        }

        public static class VenueBaiduCoordBean implements Serializable {
            public double lat;
            public double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }

        public static class VenueAutonaviCoordBean implements Serializable {
            public double lat;
            public double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
