/*
 * Defines the upload request for the collected codec report. Its URL is always the fixed base
 * address whatever the arguments, responses are typed as String, and it reports method code 2. The
 * caller sets the body.
 */
package org.velreren.android.coreplayer.codecInfo;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;

// 收集codec info信息
public class MediaCodecCollectionTask extends PlayerRequestImpl {
	private static final String TAG = "MediaCodecCollectionTask";
	private static final String BASE_URL = "http://api.example/fusion/3.0/player_info";
	private static final String USER_AGENT = "ua";


	@Override
	public void setGenericType(Class type) {
		super.setGenericType(String.class);
	}

	@Override
	public String buildRequestUrl(Context context, Object... arg1) {
		return BASE_URL;
	}

	@Override
    public int getMethod() {
        return 2;
    }
}
