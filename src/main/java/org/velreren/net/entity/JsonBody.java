package org.velreren.net.entity;

/** A JSON text body. */
public class JsonBody extends StringBody {

    public JsonBody(String json) {
        super(json);
        contentType = "application/json; charset=";
    }
}
