package com.velreren.android.ticket.network.bean.push;

import java.io.Serializable;

public class PushDataFromPlatform implements Serializable {
    public String message;

    public String getMessage() {
        return message;
    }
}
