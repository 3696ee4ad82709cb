package org.velreren.annotation.module.v2;

/**
 * Kind of a module API method: SEND performs an action, GET returns data.
 */
public enum MethodType {
    SEND,
    GET
}
