/*
 * Holds the city list for a location: the current city, all cities in groups, and the hot cities.
 * Each group has a key and a list of ValueBean with a name, initial and city id. Hot and current
 * cities carry just a name and an id.
 */
package com.velreren.android.ticket.network.bean.city;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class CityListByLocData extends TkBaseData {
    public CityListByLocData.DataBean data;

    public CityListByLocData.DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public CityListByLocData.DataBean.CurrentCityBean currentCity;
        /**
         * Declared as ArrayList rather than List, so callers get ArrayList directly where that
         * type is needed.
         */
        public ArrayList<CityListByLocData.DataBean.CitiesBean> cities;
        /**
         * Hot cities carry only a name and an id, with no initial.
         */
        public ArrayList<CityListByLocData.DataBean.HotCitiesBean> hotCities;

        public CityListByLocData.DataBean.CurrentCityBean getCurrentCity() {
            return currentCity;
        }

        public ArrayList<CityListByLocData.DataBean.CitiesBean> getCities() {
            return cities;
        }

        public ArrayList<CityListByLocData.DataBean.HotCitiesBean> getHotCities() {
            return hotCities;
        }

        /**
         * One group: key names the group and value holds its cities in the order given.
         */
        public static class CitiesBean implements Serializable {
            public ArrayList<CityListByLocData.DataBean.CitiesBean.ValueBean> value;
            public String key;

            public ArrayList<CityListByLocData.DataBean.CitiesBean.ValueBean> getValue() {
                return value;
            }

            public String getKey() {
                return key;
            }

            public static class ValueBean implements Serializable {
                public String name;
                /**
                 * Each city keeps its own initial as well as its group's key.
                 */
                public String initial;
                public String cityId;

                public String getName() {
                    return name;
                }

                public String getInitial() {
                    return initial;
                }

                public String getCityId() {
                    return cityId;
                }
            }
        }

        public static class HotCitiesBean implements Serializable {
            public String name;
            public String cityId;

            public String getName() {
                return name;
            }

            public String getCityId() {
                return cityId;
            }
        }

        /**
         * Same two fields as a hot city, under its own type.
         */
        public static class CurrentCityBean implements Serializable {
            public String cityId;
            public String name;

            public String getCityId() {
                return cityId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
