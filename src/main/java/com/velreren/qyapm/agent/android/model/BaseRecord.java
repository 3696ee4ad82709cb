package com.velreren.qyapm.agent.android.model;

/**
 * Base of the agent's records (app info, flow statistics, requests): each goes out as a QoS
 * report.
 */
public class BaseRecord extends QosInfo {
}
