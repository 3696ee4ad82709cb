/*
 * Parses a seat-recommendation object whose keys "1" to "5" each hold an array of positions,
 * filling recomOne to recomFive in turn. Each array goes through readSeatPositionData, which
 * appends one SeatPosition per object element.
 */
package com.velreren.android.ticket.network.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecomSeatData {
    /**
     * Capacities are only hints; each list grows to whatever its array supplies.
     */
    public ArrayList<SeatPosition> recomOne = new ArrayList<RecomSeatData.SeatPosition>(1);
    public ArrayList<SeatPosition> recomTwo = new ArrayList<RecomSeatData.SeatPosition>(2);
    public ArrayList<SeatPosition> recomThree = new ArrayList<RecomSeatData.SeatPosition>(3);
    public ArrayList<SeatPosition> recomFour = new ArrayList<RecomSeatData.SeatPosition>(4);
    public ArrayList<SeatPosition> recomFive = new ArrayList<RecomSeatData.SeatPosition>(5);

    /**
     * Appends without clearing, so a second parse on the same instance duplicates entries. A null
     * json or an absent key leaves the lists unchanged, and this is always returned.
     */
    public RecomSeatData parse(JSONObject json) {
        if (json != null) {
            JSONArray ja1 = json.optJSONArray("1");
            JSONArray ja2 = json.optJSONArray("2");
            JSONArray ja3 = json.optJSONArray("3");
            JSONArray ja4 = json.optJSONArray("4");
            JSONArray ja5 = json.optJSONArray("5");
            readSeatPositionData(ja1, recomOne);
            readSeatPositionData(ja2, recomTwo);
            readSeatPositionData(ja3, recomThree);
            readSeatPositionData(ja4, recomFour);
            readSeatPositionData(ja5, recomFive);
        }
        return this;
    }

    private void readSeatPositionData(JSONArray ja, ArrayList<SeatPosition> recomBaseData) {
        if (ja != null && recomBaseData != null) {
            JSONObject json = null;
            for (int i = 0; i < ja.length(); i++) {
                // Elements that are not JSON objects give null here and are skipped.
                json = ja.optJSONObject(i);
                if (json != null) {
                    recomBaseData.add(new SeatPosition().parse(json));
                }
            }
        }
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing RecomSeatData, which
     * readSeatPositionData supplies.
     */
    public class SeatPosition {
        public int xCoord;
        public int yCoord;
        public int row;
        public int column;

        /**
         * Absent or non-numeric keys read as 0.
         */
        public SeatPosition parse(JSONObject json) {
            if (json != null) {
                xCoord = json.optInt("xCoord");
                yCoord = json.optInt("yCoord");
                row = json.optInt("row");
                column = json.optInt("column");
            }
            return this;
        }
    }
}
