package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * Download QoS pingback (error code, type, status, album, size, video).
 */
@MessageAnnotation(isEncode = true, name = "download_qos", requestUrl = "http://msg.qy.net/v5/mbd/act")
public class DeliverDownloadStatistics {
	public String dlerr;
	public String dltype;
	public String stat;
	public String qpid;
	public String ra;
	public String filesz;
	public String qpvid;
}
