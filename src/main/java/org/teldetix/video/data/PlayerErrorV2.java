/*
 * Holds a player error in business, type and details form copied from a MctoPlayerError, plus
 * extra info and display text. getVirtualErrorCode joins the parts into the dash-separated code
 * that PlayErrorMessageMgr splits and looks up, and the two negative business values mark errors
 * raised by the player business itself.
 */
package org.teldetix.video.data;

import com.norvabex.player.mctoplayer.MctoPlayerError;

/**
 * 播放器错误的bean对象
 */
public class PlayerErrorV2 {

    /**
     * 播放器业务自定义的错误码，与播放内核错误码区分
     */
    public static final int BUSINESS_CUSTOM_ERROR = -100;

    /**
     * 并发播放的自定义错误码
     */
    public static final int BUSINESS_CUSTOM_CONCURRENT_ERROR = -200;

    private int business;

    private int type;

    private String details;

    /**
     * 额外的错误信息
     */
    private String extend_info;

    /**
     * 错误的具体描述信息
     */
    private String desc;

    public PlayerErrorV2() {

    }

    /**
     * Copies business, type, details and extend_info; desc stays null until setDesc, and a null
     * error throws NullPointerException.
     */
    public PlayerErrorV2(MctoPlayerError error) {
        this.business = error.business;
        this.type = error.type;
        this.details = error.details;
        this.extend_info = error.extend_info;
    }

    /**
     * 拼接的虚拟错误码
     *
     * @return 拼接的错误码 例如：1-2-01
     */
    public String getVirtualErrorCode() {
        // A fresh instance gives "0-0-null", since type defaults to 0 and details to null.
        return business + "-" + type + "-" + details;
    }

    /**
     * 创建一个播放器业务自定义的错误
     */
    public static PlayerErrorV2 createCustomError() {
        // Only business is set, so the virtual code is "-100-0-null".
        PlayerErrorV2 playerError = new PlayerErrorV2();
        playerError.setBusiness(BUSINESS_CUSTOM_ERROR);
        return playerError;
    }

    /**
     * 判断错误是否为自定义错误
     */
    public boolean isCustomError() {
        // Both -100 and -200 count, though createCustomError sets only -100.
        return business == BUSINESS_CUSTOM_ERROR ||
                business == BUSINESS_CUSTOM_CONCURRENT_ERROR;
    }

    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getExtend_info() {
        return extend_info;
    }

    public void setExtend_info(String extend_info) {
        this.extend_info = extend_info;
    }

    public String getDesc() {
        return desc;
    }

    //修改错误描述信息为要展示的错误描述
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "PlayerErrorV2{" +
                "business = " + business +
                ", type = '" + type + '\'' +
                ", details = " + details +
                ", extend_info = '" + extend_info + '\'' +
                ", desc = '" + desc + '\'' +
                '}';
    }
}
