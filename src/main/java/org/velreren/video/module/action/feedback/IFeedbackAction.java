/*
 * Declares three int request codes as compile-time constants; the class has no state or methods.
 */
package org.velreren.video.module.action.feedback;

public class IFeedbackAction {
    public static final int ACTION_GET_ALL_LOGS = 900;
    public static final int ACTION_GET_LOG_FOR_TYPES = 901;
    public static final int ACTION_SEND_FEEDBACK = 903;
}
