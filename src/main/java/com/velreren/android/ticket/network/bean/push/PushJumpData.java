/*
 * Holds a push jump message whose parameters are a nested bean carrying only a content string;
 * reading it means getBiz_params().getBiz_content(), which throws NullPointerException when the
 * parameters are null.
 */
package com.velreren.android.ticket.network.bean.push;

public class PushJumpData {
    private BizParamsBean biz_params;// 业务参数

    public BizParamsBean getBiz_params() {
        return biz_params;
    }

    public void setBiz_params(final BizParamsBean biz_params) {
        this.biz_params = biz_params;
    }

    public static class BizParamsBean {
        private String biz_content;

        public String getBiz_content() {
            return biz_content;
        }

        public void setBiz_content(final String biz_content) {
            this.biz_content = biz_content;
        }
    }
}
