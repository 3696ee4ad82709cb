/*
 * Plain mutable holder for a platform push message: a business id and plugin name at the top
 * level, plus a nested BizParamsBean whose five values are all strings. Each field is reached
 * through its own getter and setter, which store and return the reference without checks, so any
 * field may be null.
 */
package com.velreren.android.ticket.network.bean.push;

public class PushDataFromPlatform2 {
    private String biz_id;//业务id
    private String biz_plugin;//接受业务
    /**
     * Unlike the String field of the same name inside BizParamsBean, this is an object, so the
     * outer and inner getBiz_params return different types.
     */
    private BizParamsBean biz_params;//业务参数

    public String getBiz_plugin() {
        return biz_plugin;
    }

    public void setBiz_plugin(final String biz_plugin) {
        this.biz_plugin = biz_plugin;
    }

    public BizParamsBean getBiz_params() {
        return biz_params;
    }

    public void setBiz_params(final BizParamsBean biz_params) {
        this.biz_params = biz_params;
    }

    public String getBiz_id() {
        return biz_id;
    }

    public void setBiz_id(final String biz_id) {
        this.biz_id = biz_id;
    }

    //业务参数
    public static class BizParamsBean {
        /**
         * All nested values are kept as raw strings, and none is parsed or validated here.
         */
        private String biz_statistics;//业务统计
        private String biz_dynamic_params;//动态插入数据
        private String biz_params;//业务参数
        private String biz_sub_id;//子业务ID
        private String biz_extend_params;//扩充参数

        public String getBiz_statistics() {
            return biz_statistics;
        }

        public void setBiz_statistics(final String biz_statistics) {
            this.biz_statistics = biz_statistics;
        }

        public String getBiz_dynamic_params() {
            return biz_dynamic_params;
        }

        public void setBiz_dynamic_params(final String biz_dynamic_params) {
            this.biz_dynamic_params = biz_dynamic_params;
        }

        public String getBiz_params() {
            return biz_params;
        }

        public void setBiz_params(final String biz_params) {
            this.biz_params = biz_params;
        }

        public String getBiz_sub_id() {
            return biz_sub_id;
        }

        public void setBiz_sub_id(final String biz_sub_id) {
            this.biz_sub_id = biz_sub_id;
        }

        public String getBiz_extend_params() {
            return biz_extend_params;
        }

        public void setBiz_extend_params(final String biz_extend_params) {
            this.biz_extend_params = biz_extend_params;
        }
    }
}
