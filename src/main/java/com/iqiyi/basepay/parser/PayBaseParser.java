/*
 * Turns a response body into a model in two steps: BytesUtil decodes the bytes to text, then the
 * text becomes a JSONObject that is handed to the subclass's parse(JSONObject). The raw text is
 * then stored on the returned model. The protected readers forward to PayBaseModel's static ones,
 * so subclasses read fields the same way.
 */
package com.iqiyi.basepay.parser;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.util.BytesUtil;
import com.velreren.net.request.ResponseParser;

import org.json.JSONObject;

/**
 * Parses a pay response body as JSON into a {@link PayBaseModel}, which keeps the raw text.
 */
public abstract class PayBaseParser implements ResponseParser {

    @Override
    public PayBaseModel parse(byte[] content, String charset) throws Exception {
        String text = BytesUtil.bytesToString(content, charset);
        // new JSONObject throws on text that is not a JSON object, and that exception leaves this
        // method with no model built.
        PayBaseModel model = parse(new JSONObject(text));
        // A subclass may return null; then no text is stored and null is returned.
        if (model != null) {
            model.setDataString(text);
        }
        return model;
    }

    public abstract PayBaseModel parse(JSONObject jsonObject);

    protected String readString(JSONObject json, String key) {
        return PayBaseModel.readString(json, key);
    }

    protected String readStringOrDefault(JSONObject json, String key, String defaultValue) {
        return PayBaseModel.readStringOrDefault(json, key, defaultValue);
    }

    protected int readInt(JSONObject json, String key) {
        return PayBaseModel.readInt(json, key);
    }

    protected boolean readBoolean(JSONObject json, String key) {
        return PayBaseModel.readBoolean(json, key);
    }

    protected JSONObject readObj(JSONObject json, String key) {
        return PayBaseModel.readObj(json, key);
    }
}
