/*
 * Holds player-wide constants and lookup tables. Three maps turn subtitle codes, audio language
 * codes and speed values into Chinese labels, and a fourth turns video site keys into numeric site
 * ids stored as strings. The static initializer fills all four maps once, when the class is first
 * used. The final modifier only fixes the references, so the HashMaps themselves stay mutable.
 * checkInstalledApp asks the package manager of PlayerGlobalStatus.playerGlobalContext whether a
 * package is installed.
 */
package org.teldetix.video.constants;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobalStatus;

public class PlayerConstants {
	public static List<String> installedAppNames;
	public static final String F4V_URL_AUTH = ".php?";
	public static final String TS_VIDEO_AUTH = ".php?";
	public static final int LIVE_PLAY = 3;
	public static final int GET_ALBUME_AFTER_PLAY = 256;
	/**
	 * Keys run from 1 to 17: codes 1 to 7 name one language, and 8 to 17 name a bilingual pair,
	 * for example 8 is Chinese with English.
	 */
	public final static Map<Integer, String> subtitleMap;
	/**
	 * Codes 1 to 6 are common languages, followed by 101 to 170 with gaps (110, 116 and 131 are
	 * absent, for example), so get returns null for an unlisted code. Codes 166 to 169 are Chinese
	 * dialects and 170 is the catch-all.
	 */
	public final static Map<Integer, String> languagesMap;
	public final static Map<Integer, String> speedMap;   // 播放倍速
	/**
	 * Site ids are stored as strings, not ints, from "1" to "22". Keys are case-sensitive, so
	 * "Baomihua" must be looked up with its capital B.
	 */
	public final static Map<String, String> siteMap;
	static {
		subtitleMap = new HashMap<Integer, String>();
		subtitleMap.put(1, "中文简体");
		subtitleMap.put(2, "中文繁体");
		subtitleMap.put(3, "英文");
		subtitleMap.put(4, "韩文");
		subtitleMap.put(5, "日文");
		subtitleMap.put(6, "法文");
		subtitleMap.put(7, "俄文");
		subtitleMap.put(8, "中英文");
		subtitleMap.put(9, "中韩文");
		subtitleMap.put(10, "中日文");
		subtitleMap.put(11, "中法文");
		subtitleMap.put(12, "中俄文");
		subtitleMap.put(13, "繁英文");
		subtitleMap.put(14, "繁韩文");
		subtitleMap.put(15, "繁日文");
		subtitleMap.put(16, "繁法文");
		subtitleMap.put(17, "繁俄文");

		languagesMap = new HashMap<Integer, String>();
		languagesMap.put(1, "普通话");
		languagesMap.put(2, "粤语");
		languagesMap.put(3, "英语");
		languagesMap.put(4, "法语");
		languagesMap.put(5, "韩语");
		languagesMap.put(6, "日语");
		languagesMap.put(101, "南非荷兰语");
		languagesMap.put(102, "阿尔巴尼亚语");
		languagesMap.put(103, "阿拉伯语");
		languagesMap.put(104, "亚美尼亚语");
		languagesMap.put(105, "阿塞拜疆语");
		languagesMap.put(106, "白俄罗斯语");
		languagesMap.put(107, "波斯尼亚语");
		languagesMap.put(108, "保加利亚语");
		languagesMap.put(109, "缅甸语");
		languagesMap.put(111, "加泰罗尼亚语");
		languagesMap.put(112, "克罗地亚语");
		languagesMap.put(113, "捷克语");
		languagesMap.put(114, "丹麦语");
		languagesMap.put(115, "荷兰语");
		languagesMap.put(117, "爱沙尼亚语");
		languagesMap.put(118, "波斯语");
		languagesMap.put(119, "芬兰语");
		languagesMap.put(121, "盖尔语");
		languagesMap.put(122, "德语");
		languagesMap.put(123, "希腊语");
		languagesMap.put(124, "古吉拉特语");
		languagesMap.put(125, "希伯来语");
		languagesMap.put(126, "印地语");
		languagesMap.put(127, "匈牙利语");
		languagesMap.put(128, "冰岛语");
		languagesMap.put(129, "印度尼西亚语");
		languagesMap.put(130, "意大利语");
		languagesMap.put(132, "高棉语");
		languagesMap.put(134, "老挝语");
		languagesMap.put(135, "拉脱维亚语");
		languagesMap.put(136, "立陶宛语");
		languagesMap.put(137, "马其顿语");
		languagesMap.put(138, "马来西亚语");
		languagesMap.put(140, "蒙古语");
		languagesMap.put(141, "挪威语");
		languagesMap.put(142, "波兰语");
		languagesMap.put(143, "葡萄牙语");
		languagesMap.put(144, "旁遮普语");
		languagesMap.put(145, "罗马尼亚语");
		languagesMap.put(146, "俄语");
		languagesMap.put(147, "塞尔维亚语");
		languagesMap.put(148, "信德语");
		languagesMap.put(149, "斯洛伐克语");
		languagesMap.put(150, "斯洛文尼亚语");
		languagesMap.put(151, "索马里语");
		languagesMap.put(152, "西班牙语");
		languagesMap.put(153, "斯瓦西里语");
		languagesMap.put(154, "瑞典语");
		languagesMap.put(155, "泰米尔语");
		languagesMap.put(156, "泰卢固语");
		languagesMap.put(157, "泰语");
		languagesMap.put(158, "土耳其语");
		languagesMap.put(159, "乌克兰语");
		languagesMap.put(160, "乌尔都语");
		languagesMap.put(161, "越南语");
		languagesMap.put(162, "威尔士语");
		languagesMap.put(163, "意第绪语");
		languagesMap.put(164, "约鲁巴语");
		languagesMap.put(166, "四川话");
		languagesMap.put(167, "陕西话");
		languagesMap.put(168, "闽南语");
		languagesMap.put(169, "上海话");
		languagesMap.put(170, "其他");

		// Keyed by speed in percent, for example 125 maps to the 1.25x label and 100 to normal
		// speed; any other value has no entry.
		speedMap = new HashMap<>();
		speedMap.put(75, "0.75倍速");
		speedMap.put(100, "正常速度");
		speedMap.put(125, "1.25倍速");
		speedMap.put(150, "1.5倍速");
		speedMap.put(200, "2倍速");

		siteMap = new HashMap<>();
		siteMap.put("pptv", "1");
		siteMap.put("sohu", "2");
		siteMap.put("youku", "3");
		siteMap.put("tudou", "4");
		siteMap.put("qq", "5");
		siteMap.put("letv", "6");
		siteMap.put("baidu", "7");
		siteMap.put("sina", "8");
		siteMap.put("imgo", "9");
		siteMap.put("m1905", "10");
		siteMap.put("kankan", "11");
		siteMap.put("funshion", "12");
		siteMap.put("wasu", "13");
		siteMap.put("cntv", "14");
		siteMap.put("ifeng", "15");
		siteMap.put("56", "16");
		siteMap.put("Baomihua", "17");
		siteMap.put("17173", "18");
		siteMap.put("ku6", "19");
		siteMap.put("cztv", "20");
		siteMap.put("bilibili", "21");
		siteMap.put("acfun", "22");
	}

	/**
	 * Returns true unless getPackageInfo throws NameNotFoundException. The returned info is
	 * discarded, so the GET_ACTIVITIES flag does not affect the result. playerGlobalContext must
	 * be set before this is called.
	 */
	public static boolean checkInstalledApp(String packagename) {
		boolean flag = true;
		try {
			PlayerGlobalStatus.playerGlobalContext
					.getPackageManager().getPackageInfo(packagename,
							PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			flag = false;
		}
		return flag;
	}
};
