/*
 * Plain data holder for the seat-map data of one record keyed by sessionId. The outer class holds
 * record-wide values such as remaining seat count, status and the selection limit, and it nests
 * types for single seats and for suggested seat groups. Every member is a private field with a
 * getter and setter and no logic, so values pass through unchanged from whatever fills them to
 * whatever reads them. Only the suggestion type uses Gson's @SerializedName, which binds numeric
 * JSON keys to named fields.
 */
package com.velreren.android.ticket.network.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeatInfoBean {

    /**
     * The primitive fields default to 0 or false when never set, so a missing value reads the same
     * as a real zero or false.
     */
    private int seatBalance;
    private long sessionId;
    private int status;
    private boolean isLt;
    private boolean recommend;
    private int maxSelectNum;
    private boolean containLoveSeat;
    /**
     * Kept as a String rather than a number; nothing here parses it or checks its range.
     */
    private String seatRate;


    public int getSeatBalance() {
        return seatBalance;
    }

    public void setSeatBalance(int seatBalance) {
        this.seatBalance = seatBalance;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public boolean isContainLoveSeat() {
        return containLoveSeat;
    }

    public void setContainLoveSeat(boolean containLoveSeat) {
        this.containLoveSeat = containLoveSeat;
    }

    /**
     * The accessor names follow the field name isLt, which is why the getter reads isIsLt and the
     * setter setIsLt.
     */
    public boolean isIsLt() {
        return isLt;
    }

    public void setIsLt(boolean isLt) {
        this.isLt = isLt;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSeatRate() {
        return seatRate;
    }

    public void setSeatRate(String seatRate) {
        this.seatRate = seatRate;
    }

    /**
     * Null until set; the one-, two- and three-seat suggestions live inside this object, not on
     * the outer class.
     */
    private SeatRecommendBean seatRecommend;

    public SeatRecommendBean getSeatRecommend() {
        return seatRecommend;
    }

    public void setSeatRecommend(SeatRecommendBean seatRecommend) {
        this.seatRecommend = seatRecommend;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing SeatInfoBean instance. It
     * describes one seat: partner-side ids, grid coordinates, printable row and column labels, and
     * type and status codes held as Strings.
     */
    public class SeatsBean {

        private int partnerId;
        private String partnerSeatId;
        private String partnerHallId;
        /**
         * xCoord and yCoord are ints while row and column are Strings, so grid position and
         * displayed label are carried separately and nothing here ties one to the other.
         */
        private int xCoord;
        private int yCoord;
        private String row;
        private String column;
        private String loveSeats;
        private String wangPiaoId;
        private String seatType;
        /**
         * This is a per-seat limit, separate from the outer maxSelectNum; no code here reconciles
         * the two.
         */
        private int maxSelectedNum;
        /**
         * Here status is a String, whereas the outer class stores its status as an int.
         */
        private String status;
        private String name;


        public int getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(int partnerId) {
            this.partnerId = partnerId;
        }

        public String getPartnerSeatId() {
            return partnerSeatId;
        }

        public void setPartnerSeatId(String partnerSeatId) {
            this.partnerSeatId = partnerSeatId;
        }

        public String getPartnerHallId() {
            return partnerHallId;
        }

        public void setPartnerHallId(String partnerHallId) {
            this.partnerHallId = partnerHallId;
        }

        public int getXCoord() {
            return xCoord;
        }

        public void setXCoord(int xCoord) {
            this.xCoord = xCoord;
        }

        public int getYCoord() {
            return yCoord;
        }

        public void setYCoord(int yCoord) {
            this.yCoord = yCoord;
        }

        public String getRow() {
            return row;
        }

        public void setRow(String row) {
            this.row = row;
        }

        public String getColumn() {
            return column;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public String getLoveSeats() {
            return loveSeats;
        }

        public void setLoveSeats(String loveSeats) {
            this.loveSeats = loveSeats;
        }

        public String getSeatType() {
            return seatType;
        }

        public void setSeatType(String seatType) {
            this.seatType = seatType;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getWangPiaoId() {
            return wangPiaoId;
        }

        public void setWangPiaoId(String wangPiaoId) {
            this.wangPiaoId = wangPiaoId;
        }

        public int getMaxSelectedNum() {
            return maxSelectedNum;
        }

        public void setMaxSelectedNum(int maxSelectedNum) {
            this.maxSelectedNum = maxSelectedNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public class SeatRecommendBean {

        @SerializedName("1")
        private RecommendBean oneSeat;
        @SerializedName("2")
        private RecommendBean twoSeats;
        @SerializedName("3")
        private RecommendBean threeSeats;

        public RecommendBean getOneSeat() {
            return oneSeat;
        }

        public void setOneSeat(RecommendBean oneSeat) {
            this.oneSeat = oneSeat;
        }

        public RecommendBean getTwoSeats() {
            return twoSeats;
        }

        public void setTwoSeats(RecommendBean twoSeats) {
            this.twoSeats = twoSeats;
        }

        public RecommendBean getThreeSeats() {
            return threeSeats;
        }

        public void setThreeSeats(RecommendBean threeSeats) {
            this.threeSeats = threeSeats;
        }

        /**
         * One suggestion: the list of proposed seat positions plus a flag telling whether they sit
         * together.
         */
        public class RecommendBean {

            private List<Bean> seatPosition;
            private boolean isNeighbor;


            public List<Bean> getSeatPosition() {
                return seatPosition;
            }

            public void setSeatPosition(List<Bean> seatPosition) {
                this.seatPosition = seatPosition;
            }

            public boolean isNeighbor() {
                return isNeighbor;
            }

            /**
             * The setter is named setNeighbor even though it writes the isNeighbor field.
             */
            public void setNeighbor(boolean neighbor) {
                isNeighbor = neighbor;
            }


        }

        /**
         * Position of one suggested seat, with the same int coordinate and String label split as
         * SeatsBean, plus a seatId String.
         */
        public class Bean {
            private int xCoord;
            private int yCoord;
            private String row;
            private String column;
            private String seatId;

            public String getSeatId() {
                return seatId;
            }

            public void setSeatId(String seatId) {
                this.seatId = seatId;
            }

            public String getColumn() {
                return column;
            }

            public void setColumn(String column) {
                this.column = column;
            }


            public int getYCoord() {
                return yCoord;
            }

            public void setYCoord(int yCoord) {
                this.yCoord = yCoord;
            }


            public String getRow() {
                return row;
            }

            public void setRow(String row) {
                this.row = row;
            }

            public int getXCoord() {
                return xCoord;
            }

            public void setXCoord(int xCoord) {
                this.xCoord = xCoord;
            }
        }

    }
}
