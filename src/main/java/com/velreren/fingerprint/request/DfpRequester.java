/*
 * Fetches a device fingerprint from the server and persists it, moving through up to three stages.
 * requestDfp starts stage 1. A TokenInfo reply, a null reply or an unrecognised error makes
 * retryRequest run stage 2, which adds the DnsPolicyImpl retry policy. A failure there moves to
 * stage 3, which makes sure a DNS IP list is stored and then sends a backup request. On success,
 * the CredentialInfo is copied into FingerPrintConfig statics and FingerprintStore, and the
 * fingerprint goes to the callback. The inner BodyParser parses replies through DfpDataParser.
 */
package com.velreren.fingerprint.request;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;
import com.velreren.net.dns.convert.BaseResponseConverter;
import com.velreren.fingerprint.FingerPrintManager;
import com.velreren.dns.DnsPolicyImpl;
import com.velreren.b.a.exception.BiException;
import com.velreren.b.a.model.CredentialInfo;
import com.velreren.b.a.model.IdentityInfo;
import com.velreren.b.a.model.TokenInfo;
import com.velreren.fingerprint2.FingerprintStore;
import com.velreren.app.log.Logger;
import com.velreren.b.a.fingerprint.FingerPrintConfig;
import com.velreren.b.a.fingerprint.FingerPrintUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DfpRequester {

	/**
	 * Request the fingerprint with context
	 */
	public void requestDfp(Context context, ResultCallback<String> callback) {
		// tryTimes 1 marks the first stage; retryRequest reads it to pick the next one.
		doRequest(context, false, false, callback, 1);
	}

	/**
	 * Build fingerprint request
	 */
	private HttpRequest2<IdentityInfo> buildDfpRequest(Context context, boolean isNeedBody, boolean isFailed, boolean isInit) {
		// The signature covers stored fingerprint, dim, platform and version concatenated in that
		// order, and those same four values are sent alongside it, so changing any of them or the
		// order changes sig.
		String dfpParam = loadStoredDfp(context);
		String dimParam = FingerPrintManager.getInstance().getDfpRefreshable(context, isNeedBody);
		String verParam = "6.0";
		String platParam = "ANDROID";
		String sig = FingerPrintUtils2.hmacSha1(dfpParam + dimParam + platParam + verParam);
		Logger.log("Finger:RequestDFP---->", "dim is : ", dimParam);

		/*
		construct the http request info
		 */
		FingerPrintConfig.setEnabled(isInit);
		HttpRequest2.Builder<IdentityInfo> dfpBuilder = new HttpRequest2.Builder<IdentityInfo>();
		// Built-in retries are off (count 0); further attempts come only from retryRequest and the
		// 4202 branch.
		dfpBuilder.setUrl("https://api.example/security/dfp/sign")
				.setParser(new BodyParser())
				.setMethod(HttpRequest2.HttpMethod.POST)
				.setCacheable(true).setRetryCount(0)
				.setResponseClass(IdentityInfo.class)
				.setConnectTimeout(10000).useCurrentLooper()
				.setReadTimeout(10000)
				.addParam("dfp",dfpParam)
				.addParam("dim",dimParam)
				.addParam("ver", verParam)
				.addParam("plat",platParam)
				.addParam("sig",sig);

		// Only stages after a failure get the DnsPolicyImpl retry policy.
		if(isFailed){
			dfpBuilder.setRetryPolicy(new DnsPolicyImpl(context));
		}

		return dfpBuilder.build();
	}

	/**
	 * Return normal request with backup Ip
	 */
	private HttpRequest2<IdentityInfo> buildBackupRequest(Context context, boolean isInit) {
		// The backup request always sets isFailed true and never asks for the body.
		return buildDfpRequest(context, false, true, isInit);
	}

	/**
	 * Load the fingerprint data from local store
	 */
	private String loadStoredDfp(Context context) {
		// Tries loadFingerprint first, then readFingerprintFile; a null context, a BiException or
		// nothing stored all give "", so the signature input is never null.
		if (context == null) {
			return "";
		}
		FingerprintStore store = new FingerprintStore(context);
		String dfpPram;
		try {
			dfpPram = store.loadFingerprint();
			if (dfpPram == null) {
				dfpPram = store.readFingerprintFile();
			}
		} catch (BiException e) {
			return "";
		}
		if (dfpPram == null) {
			dfpPram = "";
		}
		return dfpPram;
	}

	/**
	 * Saving data with memory and file
	 */
	private void saveDfpData(Context context, CredentialInfo fingerPrintData) {
		if (context == null || fingerPrintData == null)
			return;
		// The getters map onto other meanings here: getAppId holds the fingerprint, getAppKey the
		// expiry time and getToken the ttl, matching the constructor order used in DfpDataParser.
		FingerPrintConfig.fingerPrint = fingerPrintData.getAppId();
		FingerPrintConfig.expireTime = fingerPrintData.getAppKey();
		FingerPrintConfig.expireSeconds = fingerPrintData.getToken();
		// One timestamp is shared by the config and both stores so their fetch times agree.
		long getTime = System.currentTimeMillis();
		FingerPrintConfig.fetchTime = getTime;
		final FingerprintStore store = new FingerprintStore(context);
		store.saveFingerprint(fingerPrintData, getTime);
		store.writeFingerprintFile(fingerPrintData, getTime);
	}

        /*
        Retry request when request is failed
     */

	private void retryRequest(Context context, ResultCallback<String> callback, int tryTimes) {
		// Stage 1 moves to stage 2 with isFailed true, and stage 2 moves to the backup stage; any
		// other count does nothing and the callback is not called.
		if (tryTimes == 1) {
			doRequest(context, true, false, callback, 2);
		} else if (tryTimes == 2) {
			requestBackupIps(context, callback);
		}
	}

	/**
	 * Designed a common base to run execute request
	 */
	private void doRequest(Context context, boolean isFailed, boolean isInit, ResultCallback<String> callback, int tryTimes) {
		// isNeedBody always starts false; only a 4202 error resends with it true.
		executeRequest(context, false, isFailed, isInit, callback, tryTimes);
	}

	/**
	 * Execute the fingerprint request
	 */
	private void executeRequest(final Context context, final boolean isNeedBody, final boolean isFailed, final boolean isInit, final ResultCallback<String> callback, final int tryTimes) {
		HttpRequest2<IdentityInfo> request = buildDfpRequest(context, isNeedBody, isFailed, isInit);
		request.enqueue(new ResponseListener<IdentityInfo>() {

			@Override
			public void onResponse(IdentityInfo response) {
				Logger.log("Finger:RequestDFP---->", "doFailedStuf onResponse fingerPrintData : ", response);
				// A TokenInfo or a null response both move to the next stage without telling the
				// callback.
				if (response != null) {
					if (response instanceof CredentialInfo) {
						saveDfpData(context, (CredentialInfo) response);
						if(callback != null)
							callback.onSuccess(((CredentialInfo) response).getAppId());
					} else if (response instanceof TokenInfo) {
						retryRequest(context, callback, tryTimes);
					}
				}else{
					retryRequest(context, callback, tryTimes);

				}
			}

			@Override
			public void onErrorResponse(Exception e) {
				if (e != null) {
					String msg = e.getMessage();
					// An exception with an empty message ends here: no next stage and no callback.
					if (!TextUtils.isEmpty(msg)) {
						try {
							// The message is read as JSON carrying "error_code"; e.g.
							// {"error_code":"4202"} resends the same stage with isNeedBody true
							// and the same tryTimes.
							JSONObject json = new JSONObject(msg);
							String errorCode = json.optString("error_code");
							if ("4202".equals(errorCode)) {
								//request again with isNeedBody set
								executeRequest(context, true, isFailed, isInit, callback , tryTimes);
							} else if ("4203".equals(errorCode)) {
								// 4203 stops the whole flow without calling the callback.
								Logger.log("Finger:RequestDFP---->", "finish because of 4203");
							} else {
								//fall back to the next request mode
								retryRequest(context, callback, tryTimes);
							}
						} catch (JSONException e1) {
							retryRequest(context, callback, tryTimes);
						}
					}
				} else {
					retryRequest(context, callback, tryTimes);
					Logger.log("Finger:RequestDFP---->", "HttpException e : ", e);
				}
			}
		});
	}

	/**
	 * Get server backup Ip from Http-Dns
	 */
	private void requestBackupIps(final Context context, final ResultCallback<String> callback) {
		ResultCallback<List<String>> ipsCallback = new ResultCallback<List<String>>() {
			@Override
			public void onSuccess(List<String> ips) {
				// An empty list, as passed when IPs are already stored, skips saving and relies on
				// the stored count.
				if (!ips.isEmpty()) {
					FingerPrintUtils2.setDnsIpCount(context, ips.size());
					FingerPrintUtils2.saveDnsIpList(context, ips);
				}
				// The backup request goes out only if the stored count is positive after any save;
				// otherwise the caller gets an error.
				if (FingerPrintUtils2.getDnsIpCount(context) <= 0) {
					if (callback != null) {
						callback.onError("download ip from net is null");
					}
				} else {
					// Last stage: each failure below reports to the callback and records an error,
					// with no further attempt.
					HttpRequest2<IdentityInfo> request = buildBackupRequest(context, true);
					request.enqueue(new ResponseListener<IdentityInfo>() {
						@Override
						public void onResponse(IdentityInfo fingerPrintData) {
							Logger.log("Finger:RequestDFP---->", "doFailedStufWithBackup onResponse fingerPrintData : ", fingerPrintData);
							if (fingerPrintData instanceof CredentialInfo) {
								saveDfpData(context, (CredentialInfo) fingerPrintData);
								if (callback != null) {
									callback.onSuccess(((CredentialInfo) fingerPrintData).getAppId());
								}
							} else if (fingerPrintData instanceof TokenInfo) {
								if (callback != null) {
									callback.onError(((TokenInfo) fingerPrintData).getToken());
								}
								FingerPrintUtils2.recordError(context, String.valueOf(fingerPrintData), 0, "dfp data responsed successfully but it was error");
							} else {
								if (callback != null) {
									callback.onError("Unknown error");
								}
								FingerPrintUtils2.recordError(context, null, 0, "dfp data responsed successfully but it was null");
							}
						}

						@Override
						public void onErrorResponse(Exception e) {
							if (callback != null) {
								callback.onError(e.getMessage());
							}
							Logger.log("Finger:RequestDFP---->", "HttpException e : ", e, "; message : ", e.getMessage());
							FingerPrintUtils2.recordError(context, null, 0, "dfp data responsed failed:" + e.getMessage());
						}
					});
				}
			}

			@Override
			public void onError(List<String> ips) {
				if (callback != null) {
					callback.onError("get remote Ip failed");
				}
				FingerPrintUtils2.recordError(context, null, 0, "get remote Ip failed");
			}
		};
		// The IP list is downloaded only when the stored count is zero or less. Stored IPs need no
		// download: the backup request goes out at once.
		if (FingerPrintUtils2.getDnsIpCount(context) <= 0) {
			FingerPrintUtils2.fetchDnsIpList(ipsCallback);
		} else {
			ipsCallback.onSuccess(new ArrayList<String>());
		}
	}

	/**
	 * Parser to package final return data
	 */
	class BodyParser extends BaseResponseConverter {

		@Override
		public Object parse(String body, String contentType) throws Exception {
			return parseBody(body, contentType);
		}

		/**
		 * A blank body or invalid JSON returns null, which both listeners handle as a failed
		 * response.
		 */
		public IdentityInfo parseBody(String body, String contentType) {
			IdentityInfo fingerPrintData = null;
			if (!FingerPrintUtils2.isNullString(body)) {
				try {
					fingerPrintData = DfpDataParser.parseResponse(new JSONObject(body));
				} catch (JSONException e) {
					Logger.log("Finger:RequestDFP---->", e);
				}
			}
			return fingerPrintData;
		}

	}
}
