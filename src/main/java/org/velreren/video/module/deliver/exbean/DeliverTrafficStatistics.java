/*
 * A message bean whose nine public String fields are filled in directly. The annotation names it
 * traffic and sends it encoded. toString prints every field in declaration order.
 */
package org.velreren.video.module.deliver.exbean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * Mobile-traffic (operator free-flow) statistics of a download or play request.
 */
@MessageAnnotation(isEncode = true, name = "traffic", requestUrl = "http://msg.qy.net/b")
public class DeliverTrafficStatistics {
	public String action;
	public String flow_type;
	public String req_src;
	public String jni_act;
	public String dw_allow;
	public String dw_notice;
	public String dw_tip;
	public String tvid;
	public String vid;

	@Override
	public String toString() {
		// String concatenation writes unset fields as null, so the output works for a partly
		// filled bean.
		return "DeliverTrafficStatistics{action=" + action + ", flow_type=" + flow_type + ", req_src=" + req_src
				+ ", jni_act=" + jni_act + ", dw_allow=" + dw_allow + ", dw_notice=" + dw_notice
				+ ", dw_tip=" + dw_tip + ", tvid=" + tvid + ", vid=" + vid + "}";
	}
}
