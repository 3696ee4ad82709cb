/*
 * Parses a green mirror curve response into a list of points, where x is the array index and y is
 * the integer value at that index. A String response is first parsed into a JSONObject, and
 * malformed JSON yields an empty list rather than an error. The object must have valid equal to 1
 * and a value array, or the result is empty. Arrays of up to 100 entries are kept whole, and
 * longer ones are sampled at a fixed step.
 */
package com.iqiyi.videoview.viewcomponent.greenmirror;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.teldetix.video.playernetwork.response.BaseResponseAdapter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class GreenMirrorDataResponse extends BaseResponseAdapter {

    @Override
    public Object parse(String responseData) {
        return parseCurve(responseData);
    }

    @Override
    public Object parse(JSONObject data) {
        return parseCurve(data);
    }

    public List<Point> parseCurve(String json) {
        List<Point> points;

        try {
            JSONObject data = new JSONObject(json);
            points = parseCurve(data);
        } catch (JSONException e) {
            DebugLog.d("{GreenMirrorDataReponse}", "parse response data has exception, e = ", e);
            // The immutable empty list, so callers cannot add to the result.
            points = Collections.emptyList();
        }

        return points;
    }

    public List<Point> parseCurve(JSONObject response) {
        List<Point> list;

        // A missing valid field reads as 0 and is treated like any value other than 1.
        boolean need = response.optInt("valid") == 1;
        if (!need) {
            DebugLog.d("{GreenMirrorDataReponse}", "cdn reponse data doesn't need show green mirror curve.");
            list = Collections.emptyList();
        } else {
            JSONArray values = response.optJSONArray("value");
            if (values == null) {
                list = Collections.emptyList();
            } else {
                int size = 100;
                int length = values.length();
                list = new ArrayList<>(size + 10);

                if (length <= size) {
                    for (int i = 0; i < length; ++i) {
                        // Missing or non-numeric entries read as 0.
                        int y = values.optInt(i);
                        Point point = new Point(i, y);
                        list.add(point);
                    }
                } else {
                    // Longer curves are sampled down to roughly 100 points.
                    int interval = length / size;
                    for (int i = 0; i < length; i += interval) {
                        int y = values.optInt(i);
                        Point point = new Point(i, y);
                        list.add(point);
                    }
                }
            }
        }

        return list;
    }

    @Override
    public boolean isSuccessData(Object data) {
        return isValidCurve((List<Point>) data);
    }

    @Override
    public Object convert(byte[] bytes, String var) {
        return convertBytes(bytes, var);
    }

    public boolean isValidCurve(List<Point> points) {
        return false;
    }

    public List<Point> convertBytes(byte[] bytes, String var) {
        return null;
    }
}
