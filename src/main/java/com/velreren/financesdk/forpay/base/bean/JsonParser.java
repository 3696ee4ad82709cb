/*
 * Turns raw response bytes into a typed NamedBean. parse and parseResult decode the bytes, using
 * the token as the charset name, and log the text. parseJson then builds a JSONObject and hands it
 * to the subclass's fromJson.
 */
package com.velreren.financesdk.forpay.base.bean;

import android.text.TextUtils;

import com.velreren.financesdk.forpay.base.parser.BytesDecoder;
import com.velreren.financesdk.forpay.base.parser.ResultParser;
import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.net.request.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParser<T extends NamedBean> extends JsonBean implements ResponseParser, ResultParser<T> {
	private final String tag = getClass().getSimpleName();

	@Override
	public Object parse(byte[] result, String token) throws Exception {
		return parseResult(result, token);
	}

	protected JsonParser() {

	}

	public T parseResult(byte[] result, String token) {
		String res = BytesDecoder.decode(result, token);
		try {
			ErrorLogger.log("FinanceParsers", tag, "result = ", res);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return parseJson(res);
	}

	public final T parseJson(String json) {
		T t = null;
		// Null or empty text, or text that is not a JSON object, yields null rather than an
		// exception.
		if (!TextUtils.isEmpty(json)) {
			try {
				t = fromJson(new JSONObject(json));
				// fall back to the raw response as the bean's name
				if (t != null && TextUtils.isEmpty(t.getName())) {
					t.setName(json);
				}
			} catch (JSONException e) {
				ErrorLogger.logException(e);
			}
		}
		return t;
	}

	/**
	 * Subclasses map the object to a bean; a null return passes straight through parseJson.
	 */
	public abstract T fromJson(JSONObject json);
}
