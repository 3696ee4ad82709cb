/*
 * Holds integer codes for pay-related actions as public static final fields, with no methods or
 * state. The 24 codes take each value from 100 to 123 exactly once, but they are not declared in
 * numeric order, so a new code should take 124 or another value checked against the whole list.
 * These are compile-time constants, so their values are copied into the classes that use them, and
 * those classes must be rebuilt if a value changes.
 */
package org.velreren.video.module.action.pay;

public final class IPayAction {

	/**
	 * Deprecated, so any use of it draws a compiler warning, but it still occupies 101, and no
	 * other code here may reuse that value.
	 */
	@Deprecated
	public static final int ACTION_TO_GOLD_VIP_WITH_COUPON = 101;
	
	public final static int ACTION_TO_GOLD_VIP = 100;
	
	public static final int ACTION_TO_DEMAND_PAY = 103;
	
	public static final int ACTION_TO_EDUCATE_PAY = 102;
	
	public static final int ACTION_TO_LIVE_PAY = 104;
	
	public static final int ACTION_TO_VIP_AUTORENEW = 106;
	
	public static final int ACTION_TO_COMMON_PAY = 105;
	
	public static final int ACTION_TO_TENNIS_PAY = 107;
	
	public static final int ACTION_TO_QIDOU_PAY = 108;
	
	public static final int ACTION_TO_TENNIS_AUTORENEW = 109;
	
	public static final int ACTION_TO_GET_COUPON_BY_TEL = 110;
	
	public static final int ACTION_TO_MY_BALANCE = 111;
	
	public static final int ACTION_TO_MY_BANK_CARD = 112;
	
	public static final int ACTION_TO_REGISTERED = 113;
	
	public static final int ACTION_TO_ALL_VIP_LIST = 114;
	
	public static final int ACTION_TO_FUN_VIP = 115;
	
	public static final int ACTION_TO_MY_BALANCE_PLUS = 116;
	
	public static final int ACTION_TO_YOUTH_AUTORENEW = 117;
	
	public static final int ACTION_TO_DIAMOND_AUTORENEW = 118;
	
	public static final int ACTION_TO_FUN_AUTO_RENEW = 119;
	
	public static final int ACTION_TO_BAIDU_PAY_RESULT = 120;
	
	public static final int ACTION_TO_INIT_PAY = 121;

	public static final int ACTION_TO_GET_LOG = 122;
	
    public static final int ACTION_TO_BAIDU_PAY = 123;
}
