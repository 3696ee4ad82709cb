/*
 * Holds a response code and a message; success means the code is exactly 200, so codes like 201 or
 * 204 count as failure.
 */
package com.iqiyi.e.network;

public class NetworkResponse {

    private int code;
    private String message;

    @Override
    public String toString() {
        return "NetworkResponse{" +
                "mCode=" + code +
                ", mMessage='" + message + '\'' +
                '}';
    }

    public boolean isSuccess(){
        return code == 200;
    }

}
