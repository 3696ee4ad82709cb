/*
 * Holds one file-download statistics record as plain string fields, which the annotation marks for
 * encoded sending under the message name file_download. Every value, including file size and
 * elapsed time, is a String, so callers must format numbers before setting them. No field is
 * validated or given a default, and an unset field stays null.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(isEncode = true, name = "file_download", requestUrl = "http://msg.qy.net/v5/mbd/universaldownloader")
public class FileDownloadStatistics {

	/**
	 * 重定向后的IP地址
	 */
	private String redirectIp;
	/**
	 * 下载文件id
	 */
	private String fid;
	/**
	 * 下载文件名
	 */
	private String fname;
	/**
	 * 下载文件大小
	 */
	private String fsize;
	/**
	 * 业务类型
	 */
	private String biz;
	/**
	 * 下载类型
	 */
	private String dltype;
	/**
	 * 下载状态
	 */
	private String stat;
	/**
	 * 下载耗时
	 */
	private String dtime;

	/**
	 * 下载失败的错误码
	 */
	private String errcode;

	/** 错误信息 */
	private String errorinfo;

	/**
	 * 日志信息
	 */
	private String loginfo;

	public String getRedirectIp() {
		return redirectIp;
	}

	public void setRedirectIp(String redirectIp) {
		this.redirectIp = redirectIp;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFsize() {
		return fsize;
	}

	public void setFsize(String fsize) {
		this.fsize = fsize;
	}

	public String getBiz() {
		return biz;
	}

	public void setBiz(String biz) {
		this.biz = biz;
	}

	public String getDltype() {
		return dltype;
	}

	public void setDltype(String dltype) {
		this.dltype = dltype;
	}

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public String getDtime() {
		return dtime;
	}

	public void setDtime(String dtime) {
		this.dtime = dtime;
	}

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public String getErrorinfo() {
		return errorinfo;
	}
	public void setErrorinfo(String errorinfo) {
		this.errorinfo = errorinfo;
	}

	public String getLoginfo() {
		return loginfo;
	}

	public void setLoginfo(String loginfo) {
		this.loginfo = loginfo;
	}

	@Override
	public String toString() {
		// Only fid through errcode go into this text; redirectIp, errorinfo and loginfo are left
		// out, so log lines built from it will not show them.
		return "FileDownloadStatistics{" +
				"fid='" + fid + '\'' +
				", fname='" + fname + '\'' +
				", fsize='" + fsize + '\'' +
				", biz='" + biz + '\'' +
				", dltype='" + dltype + '\'' +
				", stat='" + stat + '\'' +
				", dtime='" + dtime + '\'' +
				", errcode='" + errcode + '\'' +
				'}';
	}
}
