/*
 * Plain data holder for one share request from a web page: title, description, image, link, share
 * type, previously used platforms, a result listener and an extra Bundle, each set by callers and
 * read back through getters without checks.
 */
package org.velreren.basecore.widget.commonwebview;

import android.os.Bundle;

import java.util.ArrayList;

import org.velreren.android.corejar.deliver.share.ShareBean;

/**
 * webview的Brigde中分享数据与参数
 */
public class WebViewShareItem {
	/**
	 * Exposed as the platform through getPlatform and setPlatform.
	 */
	private String item;
	private String title;
	private String desc;
	private String imgUrl;
	private String link;
	//默认是1
	private int shareType = 1;
	
	/**
	 * Holds the caller's list itself, so later changes to that list show up here.
	 */
	private ArrayList<String> lastSharePlatformList;
	//分享结果外回调
	private ShareBean.IonShareResultListener ionShareResultListener;

	private Bundle mMPBundle;

	public String getPlatform() {
		return item;
	}
	
	public void setPlatform(String item) {
		this.item = item;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImgUrl() {
		return imgUrl;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public String getLink() {
		return link;
	}
	
	public void setLink(String link) {
		this.link = link;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public String[] getLastSharePlatforms (){
		// Builds a new array on each call; returns null when no list was set and an empty array
		// for an empty list.
		if (lastSharePlatformList != null){
			String[] platforms = new String[lastSharePlatformList.size()];
			lastSharePlatformList.toArray(platforms);
			return platforms;
		}
		return null;
	}

	public void setLastSharePlatforms(ArrayList<String> platforms){
		this.lastSharePlatformList = platforms;
	}

	public ShareBean.IonShareResultListener getIonShareResultListener() {
		return ionShareResultListener;
	}

	public void setIonShareResultListener(ShareBean.IonShareResultListener ionShareResultListener) {
		this.ionShareResultListener = ionShareResultListener;
	}

	@Override
	public String toString() {
		// Includes every field, printing the listener and the Bundle through their own toString.
		return "WebViewShareItem = " +
				"platform:" + item +
				";title:" + title +
				";desc:" + desc +
				";imgUrl:" + imgUrl +
				";link:" + link +
				";shareType:" + shareType +
				";lastSharePlatformList:" + lastSharePlatformList +
				";ionShareResultListener" + ionShareResultListener +
				";mMPBundle:" + mMPBundle;
	}

	public Bundle getMPBundle() {
		return mMPBundle;
	}

	public void setMPBundle(Bundle mPBundle) {
		this.mMPBundle = mPBundle;
	}
}
