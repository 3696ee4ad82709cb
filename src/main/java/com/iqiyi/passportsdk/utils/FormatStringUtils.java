/*
 * Masks phone numbers and email addresses for display and turns a count of seconds into a date
 * string; the three static methods share no state and each can be called on its own.
 */
package com.iqiyi.passportsdk.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 格式化数据工具类
 */
public class FormatStringUtils {

	/**
	 * 手机号码格式化：有区号时前加 "+区号 "，号码长度不小于6时中间4位用****替换。
	 */
	public static String getFormatNumber(String areaCode, String phoneNumber){
		// A null or empty phone number gives an empty string, so no area code prefix is added
		// either.
		if (TextUtils.isEmpty(phoneNumber)){
			return "";
		}

		StringBuilder builder = new StringBuilder();

		if(!TextUtils.isEmpty(areaCode)){
			builder.append("+");
			builder.append(areaCode);
			builder.append(" ");
		}

		int count = phoneNumber.length();
		if(count < 6){
			builder.append(phoneNumber);
			return builder.toString();
		}

		// For 11 digits, half = (11-4)/2 = 3, so "138" is kept, the next 4 digits become ****, and
		// the last 4 are kept; with an odd spare count the extra digit stays at the end.
		int half = (count-4)/2;

		String pre = phoneNumber.substring(0, half);
		String end = phoneNumber.substring(half+4, count);

		builder.append(pre);
		builder.append("****");
		builder.append(end);

		return builder.toString();
	}

	public static String getFormatEmail(String email){

		// Only input that PsdkUtils.isEmail accepts is masked; any other input comes back
		// unchanged, as does a one-character local part, which falls through both branches.
		if(PsdkUtils.isEmail(email)){
			String[] arr = email.split("@");
			int count = arr[0].length();
			if(count == 2){
				return new StringBuilder(arr[0].substring(0,1)).append("*").append("@").append(arr[1]).toString();
			}else if(count >2){
				StringBuilder builder = new StringBuilder(arr[0].substring(0,1));
				for(int i=0; i< count-2; i++){
					builder.append("*");
				}

				return builder.append(arr[0].substring(count-1, count-0)).append("@").append(arr[1]).toString();
			}
		}

		return email;
	}

	/*
	 * From Seconds to Date
	 */
	public static String formatTime(int seconds) {
		// The 1000L factor makes the product a long, so large second counts do not overflow int
		// before the conversion to milliseconds; formatting uses the default locale and time zone.
		Date date = new Date(seconds * 1000L);
		return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(date);
	}

}
