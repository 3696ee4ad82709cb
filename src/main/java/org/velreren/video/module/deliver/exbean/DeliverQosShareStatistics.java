package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * Share QoS pingback of the player.
 */
@MessageAnnotation(isEncode = false, name = "qos_share", requestUrl = "http://msg.qy.net/evt")
public class DeliverQosShareStatistics {
}
