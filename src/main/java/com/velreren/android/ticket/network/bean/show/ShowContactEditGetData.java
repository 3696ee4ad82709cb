/*
 * Extends TkBaseData with a data object holding one identification record: an int ticktorId, type
 * code and type name, name and number.
 */
package com.velreren.android.ticket.network.bean.show;

import com.velreren.android.ticket.network.bean.TkBaseData;

public class ShowContactEditGetData extends TkBaseData {

    public Data data;

    public static class Data {

        public int ticktorId;
        public String identificationTypeName;
        public String identificationType;
        public String name;
        public String identificationNo;
    }
}
