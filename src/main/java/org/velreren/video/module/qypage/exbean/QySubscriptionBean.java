package org.velreren.video.module.qypage.exbean;

/**
 * Data type of the "qypage" module API (IQYPageApi).
 */
public class QySubscriptionBean {
}
