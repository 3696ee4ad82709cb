/*
 * Carries the title, URL and title mode for the pay web screen through the launch intent as a
 * Parcelable, with a small builder for callers.
 */
package com.velreren.financesdk.forpay.webview;

import android.os.Parcel;
import android.os.Parcelable;

public class WebViewConfig implements Parcelable{

	public String title = "";
	public String url = "";
	public boolean defaultTitle;


	public WebViewConfig(String title, String url, boolean defaultTitle) {
		this.title = title;
		this.url = url;
		this.defaultTitle = defaultTitle;
	}

	/**
	 * Reads fields in the same order writeToParcel writes them. The boolean travels as an int, 1
	 * for true and anything else read as false.
	 */
	public WebViewConfig(Parcel source) {
		title = source.readString();
		url = source.readString();
		defaultTitle = source.readInt() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(url);
		dest.writeInt(defaultTitle ? 1 : 0);
	}

	public static class WebViewConfigBuilder {
		private String title = "";
		private String url = "";
		/**
		 * No setter changes this, so build always yields defaultTitle true. The screen then keeps
		 * its configured or default title and ignores page titles.
		 */
		private boolean defaultTitle = true;

		public WebViewConfigBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public WebViewConfigBuilder setUrl(String url) {
			this.url = url;
			return this;
		}

		public WebViewConfig build() {
			return new WebViewConfig(title, url, defaultTitle);
		}
	}

	/**
	 * Required by Parcelable so the activity can rebuild the config from the intent extra.
	 */
	public static final Creator<WebViewConfig> CREATOR = new Creator<WebViewConfig>() {
		@Override
		public WebViewConfig createFromParcel(Parcel source) {
			return new WebViewConfig(source);
		}

		@Override
		public WebViewConfig[] newArray(int size) {
			return new WebViewConfig[size];
		}
	};

}
