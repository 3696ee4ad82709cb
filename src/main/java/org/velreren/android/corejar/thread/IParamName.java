package org.velreren.android.corejar.thread;

/** Names of the request parameters the core classes send. */
public interface IParamName {
}
