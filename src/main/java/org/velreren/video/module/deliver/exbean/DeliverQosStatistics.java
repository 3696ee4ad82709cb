package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.HideAnnotation;
import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * QoS pingback; MessageDelivery holds back types t = 1, 2 and 4, and sends qosDragon as a second
 * pingback when set.
 */
@MessageAnnotation(isEncode = true, name = "qos", requestUrl = "http://msg.qy.net/qos")
public class DeliverQosStatistics {
	protected String t;
	@HideAnnotation
	public DeliverQosDragonStatistics qosDragon;

	public String getT() {
		return t;
	}
}
