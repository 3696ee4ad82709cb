package com.velreren.android.ticket.network.bean;

import android.databinding.BaseObservable;

import java.io.Serializable;

/**
 * Common head of the ticket server's answers: a result code ("A00000" is success, see
 * BaseCallback), a message and the request id. Observable, as data binding layouts bind the answers.
 */
public class TkBaseData extends BaseObservable implements Serializable {
    public String code;
    public String msg;
    public String requestId;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getRequestId() {
        return requestId;
    }
}
