package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * Second ("dragon") QoS pingback that a DeliverQosStatistics may carry.
 */
@MessageAnnotation(isEncode = true, name = "qos_dragon", requestUrl = "http://msg.qy.net/v5/mbd/act")
public class DeliverQosDragonStatistics {
	public String t;
}
