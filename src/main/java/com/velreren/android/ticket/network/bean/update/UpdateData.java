/*
 * Models an answer whose data holds a ConfigItem of string settings and an AppVersionUpgradeBean
 * of upgrade-notice fields. Each of the two is null when its key is missing, and Gson fills both
 * by exact field name.
 */
package com.velreren.android.ticket.network.bean.update;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;

public class UpdateData extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public ConfigItem configItems;
        public AppVersionUpgradeBean appVersionUpgrade;

        public ConfigItem getConfigItems() {
            return configItems;
        }

        public AppVersionUpgradeBean getAppVersionUpgrade() {
            return appVersionUpgrade;
        }

        public static class AppVersionUpgradeBean implements Serializable {
            public String notifyType;
            /**
             * notifyInterval is a long that reads 0 when absent. Nothing here fixes its unit or
             * turns it into a duration.
             */
            public long notifyInterval;
            public String upgradeType;
            public String upgradeAddress;
            public String upgradeCopywriting;
            /**
             * Kept as a string, so any comparison with the installed version is left to the
             * caller.
             */
            public String appMinVersion;

            public String getNotifyType() {
                return notifyType;
            }

            public long getNotifyInterval() {
                return notifyInterval;
            }

            public String getUpgradeType() {
                return upgradeType;
            }

            public String getUpgradeAddress() {
                return upgradeAddress;
            }

            public String getUpgradeCopywriting() {
                return upgradeCopywriting;
            }

            public String getAppMinVersion() {
                return appMinVersion;
            }
        }

        public static class ConfigItem implements Serializable {
            public String feedback;
            public String tracker;
            /**
             * webcache has no getter, so read the public field directly.
             */
            public String webcache;

            public String getFeedback() {
                return feedback;
            }

            public String getTracker() {
                return tracker;
            }
        }
    }
}
