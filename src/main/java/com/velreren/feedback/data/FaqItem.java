package com.velreren.feedback.data;

import java.io.Serializable;

/**
 * One FAQ entry of a feedback type (see FeedbackManager2.parseFeedbackTypes); simplified and
 * traditional Chinese texts side by side.
 */
public class FaqItem implements Serializable {

    public int id;
    public String question;
    public String questionTw;
    public int questionType;
    public int orderId;
    public String version;
    public String platform;
    public String platformType;
    public String reservedScene;
    public String reservedSceneTw;
    public String reservedContact;
    public String reservedContactTw;
    public int selectedDefault;

    public String name;
    public String hint;
    public int hintEnabled;
    public String sceneHint;
    public String sceneHintTw;
    public String contactHint;
    public String contactHintTw;

    public String title;
    public String subTypeTitle;
    public String subTypeHint;
}
