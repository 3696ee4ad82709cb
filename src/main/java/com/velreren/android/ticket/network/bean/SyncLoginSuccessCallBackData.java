/*
 * Holds the answer to a login sync: a result flag, a batch name, a GioInfoBean with a uid and a
 * gift flag, and the FloatingLayersBean that lists where floating pictures show and where they
 * link.
 */
package com.velreren.android.ticket.network.bean;

import java.io.Serializable;

public class SyncLoginSuccessCallBackData extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public boolean result;
        public String batchName;
        public GioInfoBean gioInfo;
        /**
         * Reuses FloatingLayersBean, so its layers are read the same way as elsewhere.
         */
        public FloatingLayersBean floatingLayers;

        public boolean isResult() {
            return result;
        }

        public String getBatchName() {
            return batchName;
        }

        public GioInfoBean getGioInfo() {
            return gioInfo;
        }

        public FloatingLayersBean getFloatingLayers() {
            return floatingLayers;
        }

        public static class GioInfoBean implements Serializable {
            public String secureUid;
            public boolean isGiftPackage;

            public String getSecureUid() {
                return secureUid;
            }

            /**
             * Returns the isGiftPackage field, so the name doubles the is prefix.
             */
            public boolean isIsGiftPackage() {
                return isGiftPackage;
            }
        }
    }
}
