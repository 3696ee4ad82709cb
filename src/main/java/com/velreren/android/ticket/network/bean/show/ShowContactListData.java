/*
 * Extends TkBaseData with a hasNext flag and a list of identification records.
 */
package com.velreren.android.ticket.network.bean.show;

import com.velreren.android.ticket.network.bean.TkBaseData;

import java.util.ArrayList;

public class ShowContactListData extends TkBaseData {

    public boolean hasNext;
    public ArrayList<Identification> data;

    public static class Identification {

        /**
         * A String here, whereas ShowContactEditGetData.Data declares ticktorId as an int.
         */
        public String ticktorId;
        public long updateTime;
        public String identificationTypeName;
        public String identificationType;
        public String name;
        public String identificationNo;
    }
}
