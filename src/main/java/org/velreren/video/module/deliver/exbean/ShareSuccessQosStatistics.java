/*
 * Holds the fields of one share-success QoS record, which the annotation marks to be sent
 * unencoded as pingback_qos. Most fields start null and are filled through setters. t and bstp
 * start with fixed defaults and are public with setters but no getters, and rn is fixed once per
 * instance.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = false, name = "pingback_qos", requestUrl = "http://msg.qy.net/evt")
public class ShareSuccessQosStatistics {
	private String r1;
	public String t = "20";
	private String rseat;
	private String c1;
	private String r;
	private String ce;
	private String s2;
	/** 分享页的target值*/
	private String shrtgt;
	/** 分享平台 */
	private String shrtp;
	public String bstp = "30_shr";
	public final String rn;
	
	public ShareSuccessQosStatistics() {
		// rn is the text form of a fresh random double, such as "0.4821…", set once here and
		// final, so each instance carries its own value.
		rn = "" + Math.random();
	}
	public String getR1() {
		return r1;
	}
	public void setR1(String r1) {
		this.r1 = r1;
	}
	
	public void setBstp(String type)
	{
		this.bstp = type;
	}
	public void setT(String t) {
		this.t = t;
	}
	public String getRseat() {
		return rseat;
	}
	public void setRseat(String rseat) {
		this.rseat = rseat;
	}
	public String getC1() {
		return c1;
	}
	public void setC1(String c1) {
		this.c1 = c1;
	}
	public String getR() {
		return r;
	}
	public void setR(String r) {
		this.r = r;
	}
	public String getCe() {
		return ce;
	}
	public void setCe(String ce) {
		this.ce = ce;
	}
	public String getS2() {
		return s2;
	}
	public void setS2(String s2) {
		this.s2 = s2;
	}
	public String getShrtgt() {
		return shrtgt;
	}
	public void setShrtgt(String shrtgt) {
		this.shrtgt = shrtgt;
	}
	public String getShrtp() {
		return shrtp;
	}
	public void setShrtp(String shrtp) {
		this.shrtp = shrtp;
	}
	public String getRn() {
		return rn;
	}
	
}
