/*
 * Holds the city found for a location: its id and its name, both strings.
 */
package com.velreren.android.ticket.network.bean.city;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;

public class CityInfoByLocData extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Named locationCityId and locationCityName here, while the city list's current city uses
         * cityId and name.
         */
        public String locationCityId;
        public String locationCityName;

        public String getLocationCityId() {
            return locationCityId;
        }

        public String getLocationCityName() {
            return locationCityName;
        }
    }
}
