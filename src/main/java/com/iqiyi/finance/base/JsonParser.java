/*
 * Turns a response body into a model: bytes are decoded by BytesDecoder, the text is parsed into a
 * JSONObject, and the subclass's parseObject builds the model, which then keeps the raw text.
 */
package com.iqiyi.finance.base;

import android.text.TextUtils;

import com.iqiyi.finance.base.parser.BodyParser;
import com.iqiyi.finance.base.parser.BytesDecoder;
import com.velreren.net.request.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析基类，子类只需提供{@link #parseObject(JSONObject)}
 */
public abstract class JsonParser<T extends BaseModel> extends JsonBase implements BodyParser<T>, ResponseParser {
    private final String tag = this.getClass().getSimpleName();

    @Override
    public Object parse(byte[] data, String charset) throws Exception {
        return parseBytes(data, charset);
    }

    protected JsonParser() {
    }

    public abstract T parseObject(final JSONObject data);

    public T parseBytes(final byte[] data, final String charset) {
        return parse(BytesDecoder.decode(data, charset));
    }

    /**
     * Returns null for null or empty text, malformed JSON, or a null parseObject result; raw is
     * set only if parseObject left it empty, so subclasses may store their own.
     */
    public final T parse(final String data) {
        T obj = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                final JSONObject json = new JSONObject(data);
                obj = parseObject(json);
                if (null != obj && TextUtils.isEmpty(obj.getRaw())) {
                    obj.setRaw(data);
                }
            } catch (JSONException e) {
            }
        }
        return obj;
    }
}
