/*
 * Holds one statistics record for a business entry: an int id, a name, an int click count and a
 * long time value. Each is set and read through plain accessors with no checks, so unset fields
 * keep Java's defaults (0, null, 0, 0); toString prints all four for logging.
 */
package com.iqiyi.video.download.recom.db.bean;

/**
 * 统计记录的业务信息
 * 
 */
public class RecomBean {
	/**
	 * 业务Id
	 */
	private int bizId;
	/**
	 * 业务名称
	 */
	private String bizName;
	/**
	 * 业务统计次数
	 */
	private int bizClick;
	/**
	 * 业务统计时间
	 */
	private long bizTime;

	public int getBizId() {
		return bizId;
	}

	public void setBizId(int bizId) {
		this.bizId = bizId;
	}

	public String getBizName() {
		return bizName;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	public int getBizClick() {
		return bizClick;
	}

	public void setBizClick(int bizClick) {
		this.bizClick = bizClick;
	}

	public long getBizTime() {
		return bizTime;
	}

	public void setBizTime(long bizTime) {
		this.bizTime = bizTime;
	}

	@Override
	public String toString() {
		return "RecomBean [bizId=" + bizId + ", bizName=" + bizName + ", bizClick=" + bizClick + ", bizTime="
				+ bizTime + "]";
	}

}
