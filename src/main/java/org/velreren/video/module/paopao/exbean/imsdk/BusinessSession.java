package org.velreren.video.module.paopao.exbean.imsdk;

/**
 * IM SDK data type passed through the "paopao" module (IMSDKTools).
 */
public class BusinessSession {
}
