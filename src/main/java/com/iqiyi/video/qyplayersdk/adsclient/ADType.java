/*
 * The two values an AD's adType can take; VIDEO is its default.
 */
package com.iqiyi.video.qyplayersdk.adsclient;

public enum ADType
{
	VIDEO, IMAGE
}
