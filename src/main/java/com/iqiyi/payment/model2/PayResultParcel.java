/*
 * Carries a pay result between Android components as a Parcelable, filled through setters and
 * turned into a CashierPayResult for the cashier. writeToParcel and the private Parcel constructor
 * must handle the same fields in the same order, ending with the show flag and the base model's
 * data string. If they differ, every later field would be read into the wrong slot.
 */
package com.iqiyi.payment.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.basepay.model.PayBaseModel;

import org.velreren.android.video.pay.common.models.CashierPayResult;

public class PayResultParcel extends PayBaseModel implements Parcelable {

    /**
     * Android uses this factory to rebuild instances. createFromParcel delegates to the private
     * constructor, and newArray only allocates.
     */
    public static final Creator<PayResultParcel> CREATOR = new Creator<PayResultParcel>() {
        @Override
        public PayResultParcel createFromParcel(Parcel p) {
            return new PayResultParcel(p);
        }

        @Override
        public PayResultParcel[] newArray(int s) {
            return new PayResultParcel[s];
        }
    };

    /**
     * Fields start as "", so a new object never returns null from its getters. A null passed to a
     * setter can still travel through a Parcel and come back as null.
     */
    private String code = "";
    private String message = "";
    private String uid = "";
    private String serviceId = "";
    private String subject = "";
    private String pid = "";
    private String payTime = "";
    private String orderCode = "";
    private String orderStatus = "";
    private String fee = "";
    /**
     * bonus is neither parcelled nor copied to CashierPayResult, so a rebuilt object holds ""
     * here.
     */
    private String bonus = "";
    private String updateTime = "";
    private String extraCommonParam = "";
    private String payType = "";
    private String tradeCode = "";
    private String createTime = "";
    private String realFee = "";
    private String partner = "";
    public String partnerOrderNo = "";
    public String mobile = "";
    public String orderNo = "";
    /**
     * Travels as a single byte, 1 for true and 0 for false.
     */
    public boolean showResultPage;

    public PayResultParcel() {
    }

    /**
     * Reads must follow writeToParcel field for field. orderNo comes right after fee here, not in
     * declaration order.
     */
    private PayResultParcel(Parcel source) {
        code = source.readString();
        message = source.readString();
        uid = source.readString();
        serviceId = source.readString();
        subject = source.readString();
        pid = source.readString();
        payTime = source.readString();
        orderCode = source.readString();
        orderStatus = source.readString();
        fee = source.readString();
        orderNo = source.readString();
        updateTime = source.readString();
        extraCommonParam = source.readString();
        payType = source.readString();
        tradeCode = source.readString();
        createTime = source.readString();
        realFee = source.readString();
        partner = source.readString();
        partnerOrderNo = source.readString();
        mobile = source.readString();
        // Any nonzero byte reads back as true.
        showResultPage = source.readByte() != 0;
        // The base model's data string is always the last value, matching the final write.
        setDataString(source.readString());
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getFee() {
        return fee;
    }

    /**
     * What the pay took off the order fee, in cents: fee less realFee when that is above 0,
     * else "".
     */
    public String getOffPrice() {
        try {
            // For example, fee "1000" and realFee "800" give "200". Equal values give "", and so
            // does "" or null, because parseLong throws and the catch returns "".
            long off = Long.parseLong(fee) - Long.parseLong(realFee);
            return off > 0 ? String.valueOf(off) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setExtraCommonParam(String extraCommonParam) {
        this.extraCommonParam = extraCommonParam;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setRealFee(String realFee) {
        this.realFee = realFee;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setPartnerOrderNo(String partnerOrderNo) {
        this.partnerOrderNo = partnerOrderNo;
    }

    public void setMobile(String phoneNum) {
        this.mobile = phoneNum;
    }

    public void setShowResultPage(boolean show) {
        showResultPage = show;
    }

    /**
     * Copies the fields one by one into the cashier's result type. orderNo and bonus have no
     * counterpart set, and showResultPage maps to isShowResultPage.
     */
    public CashierPayResult toCashierPayResult() {
        CashierPayResult result = new CashierPayResult();
        result.code = code;
        result.message = message;
        result.uid = uid;
        result.service_id = serviceId;
        result.subject = subject;
        result.pid = pid;
        result.pay_time = payTime;
        result.order_code = orderCode;
        result.order_status = orderStatus;
        result.fee = fee;
        result.update_time = updateTime;
        result.extra_common_param = extraCommonParam;
        result.pay_type = payType;
        result.trade_code = tradeCode;
        result.create_time = createTime;
        result.real_fee = realFee;
        result.partner = partner;
        result.partner_order_no = partnerOrderNo;
        result.mobile = mobile;
        result.isShowResultPage = showResultPage;
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the private constructor's reads exactly.
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(uid);
        dest.writeString(serviceId);
        dest.writeString(subject);
        dest.writeString(pid);
        dest.writeString(payTime);
        dest.writeString(orderCode);
        dest.writeString(orderStatus);
        dest.writeString(fee);
        dest.writeString(orderNo);
        dest.writeString(updateTime);
        dest.writeString(extraCommonParam);
        dest.writeString(payType);
        dest.writeString(tradeCode);
        dest.writeString(createTime);
        dest.writeString(realFee);
        dest.writeString(partner);
        dest.writeString(partnerOrderNo);
        dest.writeString(mobile);
        dest.writeByte((byte) (showResultPage ? 1 : 0));
        // Written last so the constructor can read it after the show byte.
        dest.writeString(getDataString());
    }
}
