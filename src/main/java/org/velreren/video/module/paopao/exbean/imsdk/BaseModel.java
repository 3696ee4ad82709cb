package org.velreren.video.module.paopao.exbean.imsdk;

/**
 * Base of the IM message models (CustomModel, RawModel).
 */
public abstract class BaseModel {

    public abstract String getUrl();
}
