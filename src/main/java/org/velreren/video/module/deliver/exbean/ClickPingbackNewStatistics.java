package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * Click pingback of the newer page format, sent without persistence (MessageDelivery).
 */
@MessageAnnotation(isEncode = true, name = "click_pingback_new", requestUrl = "http://msg.qy.net/v5/alt/act")
public class ClickPingbackNewStatistics {
	public String t;
	public String rpage;
	public String block;
	public String rseat;
	public String qpid;
}
