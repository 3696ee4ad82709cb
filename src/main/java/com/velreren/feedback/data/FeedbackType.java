/*
 * Serializable holder for one feedback category parsed from the feedback JSON, with its FAQ list
 * and its simplified and traditional Chinese names and hints.
 */
package com.velreren.feedback.data;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedbackType implements Serializable {

    public String typeName;         // 类型名称
    public String typeNameTw;       // 类型名称,繁体
    public int typeId;              // 类型对应的id
    public int orderId;             // 排序的order
    public String versionType;      // 版本类型
    public String platformType;     // 平台类型
    /**
     * filterForRegion keeps a type in Taiwan mode only when this is exactly "1".
     */
    public String twEffective;      // 在台湾是否有效
    public ArrayList<FaqItem> faqs;

    public String sceneHint;        // 场景提示词
    public String contactHint;      // 联系提示词
    public String sceneHintTw;      // 场景提示词,繁体
    public String contactHintTw;    // 联系提示词,繁体

    /**
     * Starts with empty strings, a non-null empty faqs list and default hint texts;
     * parseFeedbackTypes always assigns the hints from the reserved_scene and reserved_contact
     * fields.
     */
    public FeedbackType() {
        typeName = "";
        typeNameTw = "";
        versionType = "";
        platformType = "";
        twEffective = "";
        faqs = new ArrayList<>();

        sceneHint = "可描述您出现此问题的详细场景，便于我们更好的问您解决问题哦（选填）";
        contactHint = "QQ\\电话\\邮箱，方便我们联系（选填)";
        sceneHintTw = "可描述您出現此問題的詳細場景，便於我們更好的問您解決問題哦（選填）";
        contactHintTw = "QQ\\電話\\郵箱，方便我們聯系（選填)";
    }
}
