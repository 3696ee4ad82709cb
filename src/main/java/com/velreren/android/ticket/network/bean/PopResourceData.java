/*
 * Holds a DataBean with six optional sections: ticketPop, couponPop, resourcePop, signPop, gioInfo
 * and floatingLayers. All nested classes here are static, so each can be built on its own with
 * new, unlike the inner classes in MovieQuickBuySessionData. No field has an initializer, so every
 * section, list and string is null and every number or flag is 0 or false until set. Readers have
 * to null-check each section before use. The classes only store values; nothing here chooses which
 * section to show.
 */
package com.velreren.android.ticket.network.bean;

import java.util.List;

public class PopResourceData extends TkBaseData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The six section fields are independent, and no setter touches another field, so any mix of
     * them can be null at once.
     */
    public static class DataBean {

        private TicketPopBean ticketPop;
        private CouponPopBean couponPop;
        private ResourcePopBean resourcePop;
        private SignPopBean signPop;
        private GioInfoBean gioInfo;
        private FloatingLayersBean floatingLayers;


        public SignPopBean getSignPop() {
            return signPop;
        }

        public void setSignPop(SignPopBean signPop) {
            this.signPop = signPop;
        }

        public FloatingLayersBean getFloatingLayers() {
            return floatingLayers;
        }

        public void setFloatingLayers(FloatingLayersBean floatingLayers) {
            this.floatingLayers = floatingLayers;
        }

        public TicketPopBean getTicketPop() {
            return ticketPop;
        }

        public void setTicketPop(TicketPopBean ticketPop) {
            this.ticketPop = ticketPop;
        }

        public GioInfoBean getGioInfo() {
            return gioInfo;
        }

        /**
         * gioInfo is written through setUserInfo and there is no setGioInfo, so code that fills
         * this section must call setUserInfo; bean property tools see gioInfo as read-only and
         * userInfo as write-only.
         */
        public void setUserInfo(GioInfoBean gioInfo) {
            this.gioInfo = gioInfo;
        }

        public ResourcePopBean getResourcePop() {
            return resourcePop;
        }

        public void setResourcePop(ResourcePopBean resourcePop) {
            this.resourcePop = resourcePop;
        }

        public CouponPopBean getCouponPop() {
            return couponPop;
        }

        public void setCouponPop(CouponPopBean couponPop) {
            this.couponPop = couponPop;
        }

        /**
         * Three display strings (title, msg and button), each stored as given.
         */
        public static class SignPopBean {
            private String title;
            private String msg;
            private String button;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getButton() {
                return button;
            }

            public void setButton(String button) {
                this.button = button;
            }
        }

        /**
         * The colors and the head image URL are kept as raw strings; nothing here parses or checks
         * their format, so a caller that turns them into colors or images must handle bad or null
         * values.
         */
        public static class CouponPopBean {

            private String windowBgColor;
            private String windowMaskColor;
            private String windowButtonColor;
            private String windowHeadUrl;
            private String windowButtonTextColor;
            /**
             * Starts null, which is a different state from an empty list.
             */
            private List<CouponsBean> coupons;

            public String getWindowHeadUrl() {
                return windowHeadUrl;
            }

            public void setWindowHeadUrl(String windowHeadUrl) {
                this.windowHeadUrl = windowHeadUrl;
            }

            public String getWindowBgColor() {
                return windowBgColor;
            }

            public void setWindowBgColor(String windowBgColor) {
                this.windowBgColor = windowBgColor;
            }

            public String getWindowMaskColor() {
                return windowMaskColor;
            }

            public void setWindowMaskColor(String windowMaskColor) {
                this.windowMaskColor = windowMaskColor;
            }

            public String getWindowButtonColor() {
                return windowButtonColor;
            }

            public void setWindowButtonColor(String windowButtonColor) {
                this.windowButtonColor = windowButtonColor;
            }

            public String getWindowButtonTextColor() {
                return windowButtonTextColor;
            }

            public void setWindowButtonTextColor(String windowButtonTextColor) {
                this.windowButtonTextColor = windowButtonTextColor;
            }

            public List<CouponsBean> getCoupons() {
                return coupons;
            }

            public void setCoupons(List<CouponsBean> coupons) {
                this.coupons = coupons;
            }

            /**
             * couponAmount is a double that is 0.0 when not set, and couponExpireDate is a string
             * stored as given, with no date parsing here.
             */
            public static class CouponsBean {

                private String couponExpireDate;
                private String couponName;
                private double couponAmount;

                public String getCouponName() {
                    return couponName;
                }

                public void setCouponName(String couponName) {
                    this.couponName = couponName;
                }

                public double getCouponAmount() {
                    return couponAmount;
                }

                public void setCouponAmount(double couponAmount) {
                    this.couponAmount = couponAmount;
                }

                public String getCouponExpireDate() {
                    return couponExpireDate;
                }

                public void setCouponExpireDate(String couponExpireDate) {
                    this.couponExpireDate = couponExpireDate;
                }
            }
        }

        /**
         * picUrl and href are stored as given; neither is checked to be a valid URL.
         */
        public static class ResourcePopBean {

            private String picUrl;
            private String href;

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getHref() {
                return href;
            }

            public void setHref(String href) {
                this.href = href;
            }
        }

        /**
         * secureUid is a plain string; the accessors isIsGiftPackage/setIsGiftPackage give the
         * bean property name isGiftPackage.
         */
        public static class GioInfoBean {

            private String secureUid;
            private boolean isGiftPackage;

            public String getSecureUid() {
                return secureUid;
            }

            public void setSecureUid(String secureUid) {
                this.secureUid = secureUid;
            }

            public boolean isIsGiftPackage() {
                return isGiftPackage;
            }

            public void setIsGiftPackage(boolean isGiftPackage) {
                this.isGiftPackage = isGiftPackage;
            }
        }

        /**
         * Keeps every id (movieId, ticketId and sessionId) as a String, while
         * MovieQuickBuySessionData uses long for movieId and sessionId.
         */
        public static class TicketPopBean {

            private String movieName;
            /**
             * pwd and twoDimenCode are plain strings kept as received.
             */
            private String pwd;
            /**
             * popCount is the only number in this class and is 0 when never set.
             */
            private int popCount;
            private String ticketTip;
            private String movieId;
            private String twoDimenCode;
            /**
             * movieStartTime is a string here, with no numeric millisecond field beside it as in
             * ValueBean.
             */
            private String movieStartTime;
            private String easterEggTips;
            private String ticketId;
            private String sessionId;

            public String getSessionId() {
                return sessionId;
            }

            public void setSessionId(String sessionId) {
                this.sessionId = sessionId;
            }

            public String getEasterEggTips() {
                return easterEggTips;
            }

            public void setEasterEggTips(String easterEggTips) {
                this.easterEggTips = easterEggTips;
            }

            public String getMovieStartTime() {
                return movieStartTime;
            }

            public void setMovieStartTime(String movieStartTime) {
                this.movieStartTime = movieStartTime;
            }

            public String getTicketTip() {
                return ticketTip;
            }

            public void setTicketTip(String ticketTip) {
                this.ticketTip = ticketTip;
            }

            public String getTicketId() {
                return ticketId;
            }

            public void setTicketId(String ticketId) {
                this.ticketId = ticketId;
            }

            public String getPwd() {
                return pwd;
            }

            public void setPwd(String pwd) {
                this.pwd = pwd;
            }

            public String getTwoDimenCode() {
                return twoDimenCode;
            }

            public void setTwoDimenCode(String twoDimenCode) {
                this.twoDimenCode = twoDimenCode;
            }

            public String getMovieName() {
                return movieName;
            }

            public void setMovieName(String movieName) {
                this.movieName = movieName;
            }

            public String getMovieId() {
                return movieId;
            }

            public void setMovieId(String movieId) {
                this.movieId = movieId;
            }

            public int getPopCount() {
                return popCount;
            }

            public void setPopCount(int popCount) {
                this.popCount = popCount;
            }
        }
    }
}
