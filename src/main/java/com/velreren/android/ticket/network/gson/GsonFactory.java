package com.velreren.android.ticket.network.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson that the Retrofit converter decodes the ticket server's answers with.
 */
public class GsonFactory {

    public static Gson create () {
        return new GsonBuilder().create();
    }
}
