/*
 * Integer codes shared by the download engine: task start and pause results, SD card and network
 * states, web response codes, downloader callback message ids and user action types.
 */
package com.iqiyi.video.download.engine.data.config;

public class EngineConfig {

	// 任务状态常量
	public static final int TASK_START_SUCCESS = 1;
	/**
	 * Values repeat across groups (TASK_START_SUCCESS, NET_WIFI and DELIVER_TYPE_START are all 1),
	 * so a code is meaningful only together with its group.
	 */
	public static final int TASK_START_FAIL = 2;
	public static final int TASK_START_DOING_OR_STARTING = 3;
	public static final int TASK_INVALIDATED_STATUS = 4;
	public static final int TASK_GIVEN_STATE_ERROR = 5;
	public static final int TASK_PAUSE_SUCCESS = 8;
	public static final int TASK_PAUSE_FAIL = 9;
	public static final int TASK_PAUSE_ERROR_TASK = 10;

	// SD卡挂载状态
	public static final int SD_CARD_INSERT = 0;
	public static final int SD_CARD_REMOVE = 1;

	// 网络状态
	public static final int NET_OFF = 0;
	public static final int NET_WIFI = 1;
	public static final int NET_MOBILE = 2;

	// web响应常量
	public static final int RESPONSE_OK = 200;
	/**
	 * -1 is not an HTTP status, so it cannot be confused with a real response code such as 200.
	 */
	public static final int RESPONSE_ERROR = -1;

	// 下载线程的消息常量
	public static final int CALLBACK_MSG_ON_START = 100;
	/**
	 * Callback ids run from 100 to 105, above every task status code (1 to 10).
	 */
	public static final int CALLBACK_MSG_ON_DOWNLOADING = 101;
	public static final int CALLBACK_MSG_ON_COMPLETE = 102;
	public static final int CALLBACK_MSG_ON_ERROR = 103;
	public static final int CALLBACK_MSG_ON_ABORT = 104;
	public static final int CALLBACK_MSG_ON_ADD = 105;

	// 用户动作
	public static final int DELIVER_TYPE_START = 1;
	public static final int DELIVER_TYPE_COMPLETE = 2;
	public static final int DELIVER_TYPE_ERROR = 3;
	public static final int DELIVER_TYPE_DELETE = 4;
	public static final int DELIVER_TYPE_PAUSE = 5;

	/**
	 * Shares the value -1 with RESPONSE_ERROR.
	 */
	public static final int INFINITE_RETRY = -1;
}
