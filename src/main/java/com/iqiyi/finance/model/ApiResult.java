/*
 * Response envelope; message comes from the msg key, and data stays text.
 */
package com.iqiyi.finance.model;

import com.iqiyi.finance.base.BaseModel;

public class ApiResult extends BaseModel {
    public String code = "";
    public String message = "";
    public String data;
}
