/*
 * Carries the parameters of one payment request between modules as a ModuleBean that can also be
 * parcelled. obtain() tags the action with a default module when it has none, then reuses a pooled
 * bean cleared by reset() or creates a new one. release() clears a bean and returns it to a pool
 * of at most five. writeToParcel and the Parcel constructor list the fields in the same order
 * after the ModuleBean part, and context is never parcelled.
 */
package org.velreren.android.video.pay.thirdparty.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pools;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.video.module.icommunication.ModuleBean;

/**
 * 
 * @Description 收银台实体
 */
public class PayExBean extends ModuleBean implements Parcelable {

	private static final int POOL_SIZE = 5;

	/**
	 * SynchronizedPool guards acquire and release with a lock, so obtain and release may run on
	 * different threads.
	 */
	private static final Pools.SynchronizedPool<PayExBean> PAY_EXBEAN_POOL = new Pools.SynchronizedPool<PayExBean>(POOL_SIZE);

	public Context context = null;
	// 本次付费请求 的PID
	public String pid = "";
	// 本次付费请求 的serviceCode
	public String serviceCode = "";
	// 本次付费请求 的albumId
	public String albumId = "";
	public String coupon = "";
	// 本次付费请求 的amount
	public String amount = "";
	// 本次付费请求 的vipPayAutoRenew
	public String vipPayAutoRenew = "";
	// 本次付费请求 的fr
	public String fr = "";
	// 本次付费请求 的fc
	public String fc = "";
	// 本次付费请求 的fv
	public String fv = "";
	public String partner_order_no = "";
	public String partner = "";
	public String platform = "";
	public String test;
	public String url;
	public String baiduPayResult = "";
	// 是否从我的页面进入
	public boolean isFromMyTab = false;
	public int fromtype = -1;
	public String orderInfo = "";

	/**
	 * Private, so outside code gets new instances only through obtain() or CREATOR. mAction is the
	 * action field inherited from ModuleBean.
	 */
	private  PayExBean(int mAction){
		this.mAction = mAction;
	}

	/**
	 * The reads must stay in exactly the order of writeToParcel; adding a field means adding it at
	 * the same position in both. context stays null on an unparcelled bean.
	 */
	protected PayExBean(Parcel in) {
		super(in);
		fromtype = in.readInt();
		fr = in.readString();
		fc = in.readString();
		fv = in.readString();
		pid = in.readString();
		serviceCode = in.readString();
		albumId = in.readString();
		isFromMyTab = in.readByte() != 0;
		coupon = in.readString();
		amount = in.readString();
		partner_order_no = in.readString();
		partner = in.readString();
		platform = in.readString();
		test = in.readString();
		url = in.readString();
		baiduPayResult = in.readString();
		vipPayAutoRenew = in.readString();
		orderInfo = in.readString();
	}

	public static PayExBean obtain(int action){
		int tempAction = action;
		// For example, obtain(0x5) has no bits above the low 22, so it becomes 0x5 | 0x1c00000 =
		// 0x1c00005. An action that already has module bits keeps them unchanged.
		if(!checkHasModule(tempAction)){
			// 未指定模块时归入支付模块
			tempAction = action | 0x1c00000;
		}
		PayExBean moduleBean = PAY_EXBEAN_POOL.acquire();
		if(moduleBean != null){
			moduleBean.mAction = tempAction;
			// reset() does not touch mAction, so the action set just above survives while every
			// other field returns to its default.
			moduleBean.reset();
		}else{
			moduleBean = new PayExBean(tempAction);
		}
		return moduleBean;
	}

	public static void release(PayExBean moduleBean){
		if(moduleBean != null) {
			moduleBean.reset();
			//放入池子,以待下次重用
			try{
				// Pools.release returns false and drops the bean when the pool already holds five.
				// It throws IllegalStateException when the same bean is already pooled, which is
				// caught and logged here.
				PAY_EXBEAN_POOL.release(moduleBean);
			}catch(IllegalStateException e){
				DebugLog.e("IllegalStateException");
			}
		}
	}

	private void reset(){
		context = null;
		fromtype = -1;
		fr = "";
		fc = "";
		fv = "";
		pid = "";
		serviceCode = "";
		albumId = "";
		isFromMyTab = false;
		coupon = "";
		amount = "";
		partner_order_no = "";
		partner = "";
		platform = "";
		test = "";
		url = "";
		baiduPayResult = "";
		vipPayAutoRenew = "";
		orderInfo = "";
	}

	// 高位为模块标识，低22位为具体动作
	private static boolean checkHasModule(int action) {
		// Masks off the low 22 bits and tests what is left. For example, 0x400000 gives 0x400000 >
		// 0, so it returns true. A negative action leaves a negative result and returns false, so
		// obtain also ORs it with 0x1c00000.
		return (~0x3fffff & action) > 0;
	}

	public static final Parcelable.Creator<PayExBean> CREATOR = new Parcelable.Creator<PayExBean>() {

		@Override
		public PayExBean createFromParcel(Parcel source) {
			return new PayExBean(source);
		}

		@Override
		public PayExBean[] newArray(int size) {
			return new PayExBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(fromtype);
		dest.writeString(fr);
		dest.writeString(fc);
		dest.writeString(fv);
		dest.writeString(pid);
		dest.writeString(serviceCode);
		dest.writeString(albumId);
		// Booleans travel as one byte, 1 or 0, and the constructor decodes any non-zero byte as
		// true.
		dest.writeByte((byte) (isFromMyTab ? 1 : 0));
		dest.writeString(coupon);
		dest.writeString(amount);
		dest.writeString(partner_order_no);
		dest.writeString(partner);
		dest.writeString(platform);
		dest.writeString(test);
		dest.writeString(url);
		dest.writeString(baiduPayResult);
		dest.writeString(vipPayAutoRenew);
		dest.writeString(orderInfo);
	}
}
