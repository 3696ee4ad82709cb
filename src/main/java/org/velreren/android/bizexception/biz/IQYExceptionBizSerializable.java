package org.velreren.android.bizexception.biz;

/**
 * Implemented by biz message types so they can be reported as a single readable string.
 */
public interface IQYExceptionBizSerializable{
    /**
     * serialize a Exception Biz Message to a string which can be read
     */
    public String serialize();
}
