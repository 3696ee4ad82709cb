/*
 * Holds a nested result: DataBean carries a system time, a movie list, one CinemaInfoBean and one
 * SessionInfoBean, whose SessionsBean entries each hold a list of ValueBean entries. Every nested
 * class is a non-static inner class, so building one outside its enclosing class needs an
 * enclosing instance, as in data.new CinemaInfoBean(), and each keeps a hidden reference to that
 * instance. No field has an initializer, so every list, string and nested object is null until
 * set, and readers must check each level. The only computed value is ValueBean.getRealPriceFen.
 */
package com.velreren.android.ticket.network.bean;

import com.velreren.android.ticket.network.bean.movie.QuickHotMovieBean;

import java.util.List;

public class MovieQuickBuySessionData extends TkBaseData {
    /**
     * timestamp is a string here, while DataBean.systemTime is a long; the two are set separately.
     */
    private String timestamp;
    private DataBean data;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Because this is a non-static inner class, new DataBean() compiles only inside an instance of
     * the outer class; elsewhere it takes result.new DataBean().
     */
    public class DataBean {
        /**
         * A long that is 0 when never set.
         */
        private  long systemTime;
        /**
         * The accessors are getQuickHotMovies/setQuickHotMovies, so the bean property name is
         * quickHotMovies while the field stays movieList; field-based and accessor-based mapping
         * see different names.
         */
        private List<QuickHotMovieBean> movieList;
        private CinemaInfoBean cinemaInfo;
        private SessionInfoBean sessionInfo;

        public  List<QuickHotMovieBean> getQuickHotMovies() {
            return movieList;
        }
        public void setQuickHotMovies(List<QuickHotMovieBean> movieList) {
            this.movieList = movieList;
        }
        public long getSystemTime() {
            return systemTime;
        }

        public void setSystemTime(long systemTime) {
            this.systemTime = systemTime;
        }

        public CinemaInfoBean getCinemaInfo() {
            return cinemaInfo;
        }

        public void setCinemaInfo(CinemaInfoBean cinemaInfo) {
            this.cinemaInfo = cinemaInfo;
        }

        public SessionInfoBean getSessionInfo() {
            return sessionInfo;
        }

        public void setSessionInfo(SessionInfoBean sessionInfo) {
            this.sessionInfo = sessionInfo;
        }

        /**
         * cinemaId is a long here, while CinemasEntity.cinemaId is a String, so moving an id
         * between the two needs conversion.
         */
        public class CinemaInfoBean {
            private long cinemaId;
            private String cinemaAddress;
            private String cinemaName;
            /**
             * An int that is 0 when never set, which cannot be told apart from a real 0.
             */
            private int cinemaDistance;

            public String getCinemaAddress() {
                return cinemaAddress;
            }

            public void setCinemaAddress(String cinemaAddress) {
                this.cinemaAddress = cinemaAddress;
            }

            public long getCinemaId() {
                return cinemaId;
            }

            public void setCinemaId(long cinemaId) {
                this.cinemaId = cinemaId;
            }

            public String getCinemaName() {
                return cinemaName;
            }

            public void setCinemaName(String cinemaName) {
                this.cinemaName = cinemaName;
            }

            public int getCinemaDistance() {
                return cinemaDistance;
            }

            public void setCinemaDistance(int cinemaDistance) {
                this.cinemaDistance = cinemaDistance;
            }
        }

        /**
         * movieId is a long here, while PopResourceData.TicketPopBean keeps movieId as a String.
         */
        public class SessionInfoBean {
            private long movieId;
            /**
             * Starts null, so a missing list and an empty list are different states.
             */
            private List<SessionsBean> sessions;

            public long getMovieId() {
                return movieId;
            }

            public void setMovieId(long movieId) {
                this.movieId = movieId;
            }

            public List<SessionsBean> getSessions() {
                return sessions;
            }

            public void setSessions(List<SessionsBean> sessions) {
                this.sessions = sessions;
            }

            /**
             * Each entry pairs three date strings (curDate, key, rawDate) and a recommendDate flag
             * with its own list of ValueBean; the strings are stored as given and not parsed here.
             */
            public class SessionsBean {
                private String curDate;
                private String key;
                private String rawDate;
                private boolean recommendDate;
                private List<ValueBean> value;

                public boolean isRecommendDate() {
                    return recommendDate;
                }

                public void setRecommendDate(boolean recommendDate) {
                    this.recommendDate = recommendDate;
                }

                public String getCurDate() {
                    return curDate;
                }

                public void setCurDate(String curDate) {
                    this.curDate = curDate;
                }

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public String getRawDate() {
                    return rawDate;
                }

                public void setRawDate(String rawDate) {
                    this.rawDate = rawDate;
                }

                public List<ValueBean> getValue() {
                    return value;
                }

                public void setValue(List<ValueBean> value) {
                    this.value = value;
                }

                /**
                 * ValueBean is also the element type of
                 * MovieQuickDateSession.SessionInfoBean.sessions, so any change to its fields or
                 * accessors affects both classes.
                 */
                public class ValueBean {
                    /**
                     * sessionId is a long here but a String in
                     * CinemasEntity.SessionCardsEntity.CardListEntity and in
                     * PopResourceData.TicketPopBean.
                     */
                    private long sessionId;
                    private String startTime;
                    private String rawStartTime;
                    private boolean isVip;
                    private boolean isDiscount;
                    private String type;
                    /**
                     * The flags disabled and recommend are false when never set.
                     */
                    private boolean disabled;
                    private String originalPriceString;
                    /**
                     * Four double prices (price, realPrice, originalPrice, vipPrice) sit beside
                     * the strings priceString and originalPriceString; each setter stores its
                     * value as given and none is derived from another.
                     */
                    private double price;
                    private String priceString;
                    private boolean isComparable;
                    private String endTime;
                    private int partnerId;
                    private double realPrice;
                    private double originalPrice;
                    private double vipPrice;

                    /**
                     * startTimeMill and endTimeMill are set separately from the startTime,
                     * rawStartTime and endTime strings, and the class does not check that they
                     * agree.
                     */
                    private long startTimeMill;
                    private boolean recommend;

                    private long endTimeMill;
		            /**
		             * crossDay is set from outside; nothing here compares start and end values to
		             * work it out.
		             */
		            private boolean crossDay;
		            private String movieType;
                    private int seatBalance; //剩余座位数
	                /**
	                 * seatRate is a string, while seatBalance is an int that is 0 when never set.
	                 */
	                private String seatRate;

                    public String getSeatRate() {
                        return seatRate;
                    }

                    public void setSeatRate(String seatRate) {
                        this.seatRate = seatRate;
                    }

                    public int getSeatBalance() {
                        return seatBalance;
                    }

                    public void setSeatBalance(int seatBalance) {
                        this.seatBalance = seatBalance;
                    }

                    public String getMovieType() {
                        return movieType;
                    }

                    public void setMovieType(String movieType) {
                        this.movieType = movieType;
                    }

                    public boolean isCrossDay() {
                        return crossDay;
                    }

                    public void setCrossDay(boolean crossDay) {
                        this.crossDay = crossDay;
                    }

                    public long getEndTimeMill() {
                        return endTimeMill;
                    }

                    public void setEndTimeMill(long endTimeMill) {
                        this.endTimeMill = endTimeMill;
                    }
                
                    public boolean isRecommend() {
                        return recommend;
                    }

                    public void setRecommend(boolean recommend) {
                        this.recommend = recommend;
                    }

                    public long getStartTimeMill() {
                        return startTimeMill;
                    }

                    public void setStartTimeMill(long startTimeMill) {
                        this.startTimeMill = startTimeMill;
                    }

                    public String getPriceString() {
                        return priceString;
                    }

                    public void setPriceString(String priceString) {
                        this.priceString = priceString;
                    }

                    public double getOriginalPrice() {
                        return originalPrice;
                    }
                    /**
                     * Converts price, not realPrice, to hundredths. Math.round rounds to the
                     * nearest whole number with halves going up, so 35.5 gives 3550 and 0.125
                     * gives 12.5 and then 13. Rounding instead of casting keeps a product that
                     * lands just under a whole number in binary from dropping by one.
                     */
                    public long getRealPriceFen() {
                        return  Math.round(price * 100d);
                    }
                    public void setOriginalPrice(double originalPrice) {
                        this.originalPrice = originalPrice;
                    }

                    /**
                     * The boolean fields isDiscount, isVip and isComparable get accessors named
                     * isIsX/setIsX, so their bean property names keep the "is" prefix, for example
                     * isDiscount.
                     */
                    public boolean isIsDiscount() {
                        return isDiscount;
                    }

                    public void setIsDiscount(boolean isDiscount) {
                        this.isDiscount = isDiscount;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public double getPrice() {
                        return price;
                    }

                    public void setPrice(double price) {
                        this.price = price;
                    }

                    public double getRealPrice() {
                        return realPrice;
                    }

                    public void setRealPrice(double realPrice) {
                        this.realPrice = realPrice;
                    }

                    public double getVipPrice() {
                        return vipPrice;
                    }

                    public void setVipPrice(double vipPrice) {
                        this.vipPrice = vipPrice;
                    }

                    public String getStartTime() {
                        return startTime;
                    }

                    public void setStartTime(String startTime) {
                        this.startTime = startTime;
                    }

                    public boolean isDisabled() {
                        return disabled;
                    }

                    public void setDisabled(boolean disabled) {
                        this.disabled = disabled;
                    }

                    public String getOriginalPriceString() {
                        return originalPriceString;
                    }

                    public void setOriginalPriceString(String originalPriceString) {
                        this.originalPriceString = originalPriceString;
                    }

                    public String getRawStartTime() {
                        return rawStartTime;
                    }

                    public void setRawStartTime(String rawStartTime) {
                        this.rawStartTime = rawStartTime;
                    }

                    public long getSessionId() {
                        return sessionId;
                    }

                    public void setSessionId(long sessionId) {
                        this.sessionId = sessionId;
                    }

                    public boolean isIsVip() {
                        return isVip;
                    }

                    public void setIsVip(boolean vip) {
                        isVip = vip;
                    }

                    public boolean isIsComparable() {
                        return isComparable;
                    }

                    public void setIsComparable(boolean comparable) {
                        isComparable = comparable;
                    }

                    public String getEndTime() {
                        return endTime;
                    }

                    public void setEndTime(String endTime) {
                        this.endTime = endTime;
                    }

                    /**
                     * partnerId is an int here, while CinemasEntity card entries keep partnerId as
                     * a String.
                     */
                    public int getPartnerId() {
                        return partnerId;
                    }

                    public void setPartnerId(int partnerId) {
                        this.partnerId = partnerId;
                    }

                }
            }
        }
    }
}
