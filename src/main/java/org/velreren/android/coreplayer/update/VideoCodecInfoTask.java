/*
 * Builds the codec control request URL: the fixed base address, then parameters shared by other
 * requests, then this device's CPU, memory, manufacturer, API level and SoC vendor values. The URL
 * is rebuilt on every call. Responses are typed as String and method code 1 is reported.
 */
package org.velreren.android.coreplayer.update;

import android.content.Context;
import android.os.Build;

import com.norvabex.player.nativemediaplayer.CpuInfos;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.sysinfo.PlatformUtils;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class VideoCodecInfoTask extends PlayerRequestImpl {
	public VideoCodecInfoTask() {
	}

	private static final String BASE_URL = "http://api.example/video/3.0/v_ctrl_codec";
	@Override
	public void setGenericType(Class type) {
		super.setGenericType(String.class);
	}

	@Override
	public String buildRequestUrl(Context context, Object... arg1) {

		StringBuffer buffer = new StringBuffer(BASE_URL);
		UrlAppendCommonParamTool.appendCommonParams(buffer,context,3);
		// CPU and device values are read on each call; free-text values are URL encoded.
		buffer.append('&').append("cpu_platform").append('=').append(StringUtils2.encoding(CpuInfos.GetPlatform()))
				.append('&').append("cpu_family").append('=').append(Build.CPU_ABI)
				.append('&').append("cpu_freq").append('=').append(CpuInfos.GetCpuFreq())
				.append('&').append("cpu_core").append('=').append(CpuInfos.GetCpuCount())
				.append('&').append("manufacture").append('=').append(StringUtils2.encoding(Build.MANUFACTURER))
				.append('&').append("dev_mem").append('=').append(CpuInfos.GetRamSize())
				.append('&').append("sdk_ctrl_v").append('=').append("10.3.0")
				.append('&').append("android_api_level").append('=').append(Build.VERSION.SDK_INT)
				.append('&').append("soc_vendor").append('=').append(PlatformUtils.isMtk() ? "mtk" : "def");
		return buffer.toString();
	}

	@Override
	public int getMethod() {
		return 1;
	}
}
