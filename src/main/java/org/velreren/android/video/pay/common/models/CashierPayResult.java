/*
 * Holds one payment result as string fields plus a single boolean, with a getter for each field
 * and no setters. Every field is public, so whatever produces the result assigns the fields
 * directly.
 */
package org.velreren.android.video.pay.common.models;

import java.io.Serializable;

/**
 * Serializable lets an instance pass whole through Java serialization, for example as an Intent
 * extra. String and boolean fields need no extra handling for that.
 */
public class CashierPayResult implements Serializable {

	public String code;
	public String message;
	public String uid;
	public String service_id;
	public String subject;
	public String pid;
	public String pay_time;
	public String order_code;
	public String order_status;
	/**
	 * Amounts such as fee and real_fee are kept as text, so any arithmetic needs parsing first and
	 * can fail on an empty or null value.
	 */
	public String fee;
	public String update_time;
	public String extra_common_param;
	public String pay_type;
	public String trade_code;
	public String create_time;
	public String real_fee;
	public String partner_order_no;
	public String partner;
	public String mobile;
	public boolean isShowResultPage;
	
	public String getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public String getUid() {
		return uid;
	}
	public String getService_id() {
		return service_id;
	}
	public String getSubject() {
		return subject;
	}
	public String getPid() {
		return pid;
	}
	public String getPay_time() {
		return pay_time;
	}
	public String getOrder_code() {
		return order_code;
	}
	public String getOrder_status() {
		return order_status;
	}
	public String getFee() {
		return fee;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public String getExtra_common_param() {
		return extra_common_param;
	}
	public String getPay_type() {
		return pay_type;
	}
	public String getTrade_code() {
		return trade_code;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getReal_fee() {
		return real_fee;
	}
	public String getPartner() {
		return partner;
	}
	public String getPartner_order_no() {
		return partner_order_no;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public boolean isShowResultPage() {
		return isShowResultPage;
	}

}
