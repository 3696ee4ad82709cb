/*
 * Holds a show order confirmation whose data carries ticket counts, prices and totals, product and
 * venue text, a begin time and a list of delivery options. The price fields are ints, except
 * cashPayPrice, which is a String. Nothing here computes totals from the parts, so totalPrice is
 * read as given rather than derived from price, count or expressPrice. Each DeliveryInfoListBean
 * has setters for the pick-up person and the recipient, so those fields can be filled in after the
 * object is built.
 */
package com.velreren.android.ticket.network.bean.show;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class ShowOrderConfirmationData extends TkBaseData {
    public ShowOrderConfirmationData.DataBean data;

    public ShowOrderConfirmationData.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * realNameMinCount, count and countInSuit are ints that read 0 until assigned, and no
         * check here ties count to either of the other two.
         */
        public int realNameMinCount;
        public int ticketType;
        public int count;
        public int price;
        public int countInSuit;
        public String ticketName;
        public int totalTicketPrice;
        /**
         * deductValue and expressPrice are plain ints; adding or subtracting them to reach a
         * payable amount is left to callers.
         */
        public int deductValue;
        public int expressPrice;
        public int totalPrice;
        public String productName;
        public String fullVenue;
        public String beginTime;
        public String cashPayPrice;
        /**
         * getDeliveryInfoList returns this list itself, so an entry changed through it, for
         * example by setRecipientName, changes this bean.
         */
        public List<DeliveryInfoListBean> deliveryInfoList;

        public int getRealNameMinCount() {
            return realNameMinCount;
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

        public String getTicketName() {
            return ticketName;
        }

        public int getTotalTicketPrice() {
            return totalTicketPrice;
        }

        public int getDeductValue() {
            return deductValue;
        }

        public int getExpressPrice() {
            return expressPrice;
        }

        public int getTotalPrice() {
            return totalPrice;
        }

        public String getProductName() {
            return productName;
        }

        public String getFullVenue() {
            return fullVenue;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getCashPayPrice() {
            return cashPayPrice;
        }

        public List<DeliveryInfoListBean> getDeliveryInfoList() {
            return deliveryInfoList;
        }

        public static class DeliveryInfoListBean implements Serializable {
            public String pickUpPersonName;
            public String pickUpPersonPhone;
            /**
             * deliveryType is an int read as is; which delivery entry applies is decided outside
             * this class.
             */
            public int deliveryType;
            public String description;
            public String recipientName;
            public String recipientPhone;
            public String recipientDistrictFullName;
            /**
             * The pick-up description, address, contact phone and time have getters only, while
             * the pick-up person name and phone have both setters and getters.
             */
            public String pickUpDescription;
            public String pickUpAddress;
            public String pickUpContactPhone;
            public String pickUpTime;
            public String recipientAddress;
            /**
             * recipientDistrictCode and recipientZipCode have setters but no getters, so code
             * reads them through the public fields; recipientDistrictFullName has both.
             */
            public String recipientDistrictCode;
            public String recipientZipCode;

            public void setPickUpPersonName(String pickUpPersonName) {
                this.pickUpPersonName = pickUpPersonName;
            }

            public void setPickUpPersonPhone(String pickUpPersonPhone) {
                this.pickUpPersonPhone = pickUpPersonPhone;
            }

            public int getDeliveryType() {
                return deliveryType;
            }

            public String getDescription() {
                return description;
            }

            public String getRecipientName() {
                return recipientName;
            }

            public String getRecipientPhone() {
                return recipientPhone;
            }

            public void setRecipientDistrictFullName(String recipientDistrictFullName) {
                this.recipientDistrictFullName = recipientDistrictFullName;
            }

            public String getPickUpDescription() {
                return pickUpDescription;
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

            public String getPickUpPersonName() {
                return pickUpPersonName;
            }

            public String getPickUpPersonPhone() {
                return pickUpPersonPhone;
            }

            public String getRecipientAddress() {
                return recipientAddress;
            }

            public String getRecipientDistrictFullName() {
                return recipientDistrictFullName;
            }

            public void setRecipientName(String recipientName) {
                this.recipientName = recipientName;
            }

            public void setRecipientPhone(String recipientPhone) {
                this.recipientPhone = recipientPhone;
            }

            public void setRecipientAddress(String recipientAddress) {
                this.recipientAddress = recipientAddress;
            }

            public void setRecipientDistrictCode(String recipientDistrictCode) {
                this.recipientDistrictCode = recipientDistrictCode;
            }

            public void setRecipientZipCode(String recipientZipCode) {
                this.recipientZipCode = recipientZipCode;
            }
        }
    }
}
