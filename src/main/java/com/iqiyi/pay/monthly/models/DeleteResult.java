package com.iqiyi.pay.monthly.models;

/** The server's answer to removing a bound pay type. */
public class DeleteResult {
    public String code;
    public String msg;
}
