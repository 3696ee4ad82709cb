/*
 * Holds one file's download state as public fields, is serializable, sorts by its key string and
 * renders every field in toString.
 */
package org.velreren.video.module.download.exbean;

import java.io.Serializable;

public class FeedbackObject  implements Serializable, Comparable<FeedbackObject>{
	
	public String f_name;		//文件名称
	public String f_path;		//文件路径
	public String f_key;		//文件bookid或者p_id（已下载文件）
	public long f_size;			//文件大小
	public float f_prog;		//文件下载进度
	public int f_sta;			//文件下载状态
	public int f_needdel=0;		//推送时，是否需要删除 1，是；0，否。默认否
	public String f_err;		//错误状态码
	public String rates;		//请求的码率
	public long playRc;			//回放统计码
	public int unlock = 0;		//是否已购买vip,0否，1是，默认未购买

	/**
	 * Compares f_key strings alone, so equal keys give 0 even when other fields differ; f_key must
	 * not be null.
	 */
	@Override
	public int compareTo(FeedbackObject object) {
		return this.f_key.compareTo(object.f_key);
	}
	
	
	@Override
	public String toString() {
		return "FeedbackObject{f_name='" + f_name + "', f_path='" + f_path
				+ "', f_key='" + f_key + "', f_size=" + f_size + ", f_prog="
				+ f_prog + ", f_sta=" + f_sta + ", f_needdel=" + f_needdel
				+ ", f_err='" + f_err + "', rates=" + rates + ", playRc="
				+ playRc + ", unlock=" + unlock + "}";
	}
}
