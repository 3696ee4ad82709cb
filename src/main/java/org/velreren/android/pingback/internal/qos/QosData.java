/*
 * Holds the counters for one QoS window: how many pingback events of each kind happened, plus the
 * window's start and end time. QosMonitor increments the package-private fields directly, and
 * isClean says whether anything was counted. add merges another window into this one by summing
 * counts and keeping the earliest start and latest end. toJson and fromJson write and read the
 * same keys for storage, and fromJson also reads an _id key that toJson does not write.
 */
package org.velreren.android.pingback.internal.qos;

import org.json.JSONException;
import org.json.JSONObject;

public class QosData {
    /**
     * -1 unless set from the "_id" key in fromJson.
     */
    public long id = -1;

    int total = 0;
    int delay = 0;
    int instant = 0;
    int success = 0;
    int handled = 0;
    int send = 0;
    int request = 0;
    int fail = 0;
    int discard = 0;
    int retry = 0;
    int dbSave = 0;
    int dbDel = 0;

    /**
     * The window starts when the object is created or reset. endTime stays -1 until updateEndTime
     * is called.
     */
    long startTime = System.currentTimeMillis();
    long endTime = -1;

    QosData() {
    }

    void reset() {
        total = 0;
        delay = 0;
        instant = 0;
        success = 0;
        handled = 0;
        send = 0;
        request = 0;
        fail = 0;
        discard = 0;
        retry = 0;
        dbSave = 0;
        dbDel = 0;

        startTime = System.currentTimeMillis();
        endTime = -1;
    }

    boolean isClean() {
        // Sums all twelve counters and ignores the timestamps.
        return total + delay + instant + success + handled +
                send + request + fail + discard + retry +
                dbSave + dbDel == 0;
    }

    public void updateEndTime() {
        endTime = System.currentTimeMillis();
    }

    public QosData add(QosData other) {
        if (other == null) {
            return this;
        }

        // A non-positive start counts as unset and takes the other window's value. Otherwise the
        // smaller positive start wins: 1000 and 800 give 800, while 1000 and 0 stay 1000.
        if (startTime <= 0) {
            startTime = other.startTime;
        } else {
            startTime = (other.startTime > 0) ? ((startTime > other.startTime) ? other.startTime : startTime) : startTime;
        }

        // The end uses the same unset rule but keeps the larger positive value: 2000 and 2500 give
        // 2500.
        if (endTime <= 0 ) {
            endTime = other.endTime;
        } else {
            endTime = (other.endTime > 0) ? ((endTime < other.endTime) ? other.endTime : endTime) : endTime;
        }

        total += other.total;
        delay += other.delay;
        instant += other.instant;
        success += other.success;
        handled += other.handled;
        send += other.send;
        request += other.request;
        fail += other.fail;
        discard += other.discard;
        retry += other.retry;
        dbSave += other.dbSave;
        dbDel += other.dbDel;

        // Returns this, so merges can be chained onto a single accumulator.
        return this;
    }

    public static QosData fromJson(String json) {
        QosData ret = null;
        try {
            // Malformed JSON makes the method return null after printing the stack trace, so
            // callers must handle null.
            JSONObject jsonObject = new JSONObject(json);

            ret = new QosData();
            // opt getters return 0 for missing keys, and add later treats a 0 start or end time as
            // unset.
            ret.id = jsonObject.optLong("_id");
            ret.startTime = jsonObject.optLong("startTime");
            ret.endTime = jsonObject.optLong("endTime");

            ret.total = jsonObject.optInt("total");
            ret.delay = jsonObject.optInt("delay");
            ret.instant = jsonObject.optInt("instant");
            ret.success = jsonObject.optInt("success");
            ret.handled = jsonObject.optInt("handled");
            ret.send = jsonObject.optInt("send");
            ret.request = jsonObject.optInt("request");
            ret.fail = jsonObject.optInt("fail");
            ret.discard = jsonObject.optInt("discard");
            ret.retry = jsonObject.optInt("retry");
            ret.dbSave = jsonObject.optInt("dbSave");
            ret.dbDel = jsonObject.optInt("dbDel");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Built by hand, and every value is a number, so no string escaping is needed.
     */
    public String toJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"total\": ").append(total);
        sb.append(", \"delay\": ").append(delay);
        sb.append(", \"instant\": ").append(instant);
        sb.append(", \"success\": ").append(success);
        sb.append(", \"handled\": ").append(handled);
        sb.append(", \"send\": ").append(send);
        sb.append(", \"request\": ").append(request);
        sb.append(", \"fail\": ").append(fail);
        sb.append(", \"discard\": ").append(discard);
        sb.append(", \"retry\": ").append(retry);
        sb.append(", \"dbSave\": ").append(dbSave);
        sb.append(", \"dbDel\": ").append(dbDel);
        sb.append(", \"startTime\": ").append(startTime);
        sb.append(", \"endTime\": ").append(endTime);
        sb.append("}");

        return sb.toString();
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
