/*
 * Holds one cashier payment result as string fields, a flag for whether to show a result page, and
 * the base model's data string. The object can cross a Parcel: writeToParcel writes every value in
 * a fixed order, and CREATOR calls the private Parcel constructor, which reads them back in the
 * same order. generatePayResult copies the same values into a separate CashierPayResult. Any field
 * added here must be added in all three places.
 */
package org.velreren.android.video.pay.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.basepay.model.PayBaseModel;

public class CashierPayResultInternal extends PayBaseModel implements Parcelable{
	/**
	 * The "" defaults hold only for objects built with the no-argument constructor; an unparceled
	 * object holds whatever readString returned, which is null if null was written.
	 */
	private String code="";
	private String message="";
	private String uid="";
	private String service_id="";
	private String subject="";
	private String pid="";
	private String pay_time="";
	/** 平台订单号*/
	private String order_code="";
	private String order_status="";
	private String fee="";
	private String update_time="";
	private String extra_common_param= "";
	/**支付方式*/
	private String pay_type="";
	/**业务订单号*/
	private String trade_code="";
	private String create_time="";
	private String real_fee="";
	/** 渠道标识 */
	private String partner="";
	/**渠道订单号*/
	public String partner_order_no="";
	/**手机号*/
	public String mobile="";
	/**
	 * This flag has no getter here; it is set through setShowResultPage, read directly, and
	 * carried along by generatePayResult and the parcel methods.
	 */
	public boolean isShowResultPage;

	/**
	 * getResult and setResult are another name for the base class's data string, which is also the
	 * last value written to the parcel.
	 */
	public String getResult(){
		return getDataString();
	}
	public void setResult(String result){
		setDataString(result);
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
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getService_id() {
		return service_id;
	}
	public void setService_id(String service_id) {
		this.service_id = service_id;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public String getOrder_code() {
		return order_code;
	}
	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getExtra_common_param() {
		return extra_common_param;
	}
	public void setExtra_common_param(String extra_common_param) {
		this.extra_common_param = extra_common_param;
	}
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public String getTrade_code() {
		return trade_code;
	}
	public void setTrade_code(String trade_code) {
		this.trade_code = trade_code;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getReal_fee() {
		return real_fee;
	}
	public void setReal_fee(String real_fee) {
		this.real_fee = real_fee;
	}
	public String getPartner() {
		return partner;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	
	public String getPartner_order_no() {
		return partner_order_no;
	}
	public void setPartner_order_no(String partner_order_no) {
		this.partner_order_no = partner_order_no;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setShowResultPage(boolean isShowResultPage){
		this.isShowResultPage = isShowResultPage;
	}
	/**
	 * Leaves every string empty and isShowResultPage false.
	 */
	public CashierPayResultInternal() {
		super();
	}

	/**
	 * Builds a new CashierPayResult by assigning each field one at a time, including the public
	 * ones and the flag; the data string behind getResult is not copied.
	 */
	public CashierPayResult generatePayResult(){
		CashierPayResult payResult = new CashierPayResult();
		payResult.code = code;
		payResult.message = message;
		payResult.uid = uid;
		payResult.service_id = service_id;
		payResult.subject = subject;
		payResult.pid = pid;
		payResult.pay_time = pay_time;
		payResult.order_code = order_code;
		payResult.order_status = order_status;
		payResult.fee = fee;
		payResult.update_time = update_time;
		payResult.extra_common_param = extra_common_param;
		payResult.pay_type = pay_type;
		payResult.trade_code = trade_code;
		payResult.create_time = create_time;
		payResult.real_fee = real_fee;
		payResult.partner = partner;
		payResult.partner_order_no = partner_order_no;
		payResult.mobile = mobile;
		payResult.isShowResultPage = isShowResultPage;
		return payResult;
	}

	/**
	 * Parcelable的实现类中必须存在一个对象名为CREATOR并且其类型必须继承于Parcelable.Creator<T>
	 */
	public static final Parcelable.Creator<CashierPayResultInternal> CREATOR = new Parcelable.Creator<CashierPayResultInternal>() {
		// Android finds this public static CREATOR by name to rebuild instances from a Parcel, and
		// this method hands the work to the private constructor.
		public CashierPayResultInternal createFromParcel(Parcel in) {
			return new CashierPayResultInternal(in);
		}

		public CashierPayResultInternal[] newArray(int size) {
			return new CashierPayResultInternal[size];
		}
	};

	/**
	 * Reads values in exactly the order writeToParcel writes them; a missed or swapped read shifts
	 * every later value into the wrong field.
	 */
	private CashierPayResultInternal(Parcel in) {
		this.code = in.readString();
		this.message = in.readString();
		this.uid = in.readString();
		this.service_id = in.readString();
		this.subject = in.readString();
		this.pid = in.readString();
		this.pay_time = in.readString();
		this.order_code = in.readString();
		this.order_status = in.readString();
		this.fee = in.readString();
		this.update_time = in.readString();
		this.extra_common_param = in.readString();
		this.pay_type = in.readString();
		this.trade_code = in.readString();
		this.create_time = in.readString();
		this.real_fee = in.readString();
		this.partner = in.readString();
		this.partner_order_no = in.readString();
		this.mobile = in.readString();
		// The flag travels as a single byte, and any nonzero byte reads as true.
		this.isShowResultPage = in.readByte() != 0;
		// The data string is stored after the flag byte, so it must stay the last read here and
		// the last write below.
		this.setDataString(in.readString());
	}

	@Override
	public int describeContents() {
		// Returns 0, meaning the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
		dest.writeString(this.message);
		dest.writeString(this.uid);
		dest.writeString(this.service_id);
		dest.writeString(this.subject);
		dest.writeString(this.pid);
		dest.writeString(this.pay_time);
		dest.writeString(this.order_code);
		dest.writeString(this.order_status);
		dest.writeString(this.fee);
		dest.writeString(this.update_time);
		dest.writeString(this.extra_common_param);
		dest.writeString(this.pay_type);
		dest.writeString(this.trade_code);
		dest.writeString(this.create_time);
		dest.writeString(this.real_fee);
		dest.writeString(this.partner);
		dest.writeString(this.partner_order_no);
		dest.writeString(this.mobile);
		// Written as 1 or 0 so that the readByte() != 0 check in the constructor restores it.
		dest.writeByte((byte) (this.isShowResultPage ? 1 : 0));
		
		dest.writeString(this.getDataString());
	}
}
