/*
 * Unchecked and carrying only a message, so throwing it needs no throws clause.
 */
package org.velreren.video.module.v2.exception;

/**
 * 跨进程传输的Parcel过大时上报的异常。
 */
public class MMLargeParcelDataException extends RuntimeException {

    public MMLargeParcelDataException(String message) {
        super(message);
    }
}
