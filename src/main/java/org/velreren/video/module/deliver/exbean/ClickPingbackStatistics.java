package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * Click pingback. Every field is sent as a String parameter of the same name; it is sent without
 * persistence (MessageDelivery).
 */
@MessageAnnotation(isEncode = true, name = "click_pingback", requestUrl = "http://msg.qy.net/v5/alt/act")
public class ClickPingbackStatistics {
	public String t;
	public String rpage;
	public String block;
	public String rseat;
	public String c1;
	public String qpid;
	public String aid;
	public String mcnt;
	public String net;
	public String download_VideoNumber;

	public void setNet(String net) {
		this.net = net;
	}

	/**
	 * The key is the parameter name, PlayerDeliverHelper.PINGBACK_DOWNLOAD_VIDEONUMBER.
	 */
	public void setDownloadVideoNumberValue(String key, String value) {
		if ("download_VideoNumber".equals(key)) {
			download_VideoNumber = value;
		}
	}
}
