package com.lljjcoder.citywheel;

/** Stand-in for the CityPicker library (not served): the picker's title, rows shown and the region it starts on. */
public class CityConfig {
    String title = "";
    int visibleItems = 5;
    String province = "";
    String city = "";
    String district = "";
    int itemLayout;
    int itemTextViewId;

    public String getTitle() {
        return title;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public String getDefaultProvinceName() {
        return province;
    }

    public String getDefaultCityName() {
        return city;
    }

    public String getDefaultDistrict() {
        return district;
    }

    public int getCustomItemLayout() {
        return itemLayout;
    }

    public int getCustomItemTextViewId() {
        return itemTextViewId;
    }

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        /**
         * Ignored in this stub, as is titleTextSize; in the library both style the picker's title.
         */
        public Builder titleTextColor(String color) {
            return this;
        }

        public Builder titleTextSize(int size) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            config.visibleItems = count;
            return this;
        }

        /**
         * The three cyclic settings are ignored here; in the library they make each wheel wrap
         * around.
         */
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder province(String province) {
            config.province = province;
            return this;
        }

        public Builder city(String city) {
            config.city = city;
            return this;
        }

        public Builder district(String district) {
            config.district = district;
            return this;
        }

        public Builder setCustomItemLayout(int layout) {
            config.itemLayout = layout;
            return this;
        }

        public Builder setCustomItemTextViewId(int id) {
            config.itemTextViewId = id;
            return this;
        }

        public Builder setShowGAT(boolean show) {
            return this;
        }

        /**
         * Ignored here, as is setLineColor; in the library they style the wheel's divider lines.
         */
        public Builder setLineHeigh(int height) {
            return this;
        }

        public Builder setLineColor(String color) {
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
