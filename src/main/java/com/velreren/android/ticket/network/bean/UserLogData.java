/*
 * Holds one user-action or network log record with its page context, session, timestamps, flags
 * and network outcome. The full constructor assigns every field in declaration order, while the
 * empty one leaves fields at their defaults for the setters to fill. LogType tags a record as a
 * request, a business log or a network error, and netStatus records the HTTP outcome using the
 * HTTP_* constants.
 */
package com.velreren.android.ticket.network.bean;

public class UserLogData {

    /**
     * These are the possible values of netStatus. A record whose status was never set keeps -1,
     * which matches none of them.
     */
    public static final int HTTP_UNCONNECTED = 0;
    public static final int HTTP_SUCCESS = 1;
    public static final int HTTP_TIMEOUT = 2;
    public static final int HTTP_ERROR = 3;

    /**
     * 未上传，默认为0
     */
    public static final int UN_UPLOAD = 0;

    public static final int UPLOADING = 1;

    /**
     * 已上传
     */
    public static final int UPLOADED = 2;

    /**
     * A boxed Long, which starts null when the empty constructor is used.
     */
    private Long id;

    /**
     * 模块名
     */
    private String moduleName;

    /**
     * 二级模块名
     */
    private String subModuleName;

    /**
     * 当前页面名称
     */
    private String currentPageName;
    /**
     * 当前Fragment
     */
    private String currentFragmentName;
    /**
     * 上一个页面名称
     */
    private String prePageName;
    /**
     * 具体操作内容
     */
    private String logContent;

    private LogType logType;

    /**
     * json 字符串格式化后的时间戳
     */
    private String timeFormatStamp;

    /**
     * 会话id
     */
    private String session;

    /**
     * Kept alongside timeFormatStamp; the two are set independently, and nothing here keeps them
     * consistent.
     */
    private long timeStamp;

    /**
     * 此条对应用户问题
     */
    private int customServiceFlag;
    /**
     * 是否本地调试
     */
    private int developerFlag;

    private String bizCode;

    /**
     * The cause of http request failing
     * {@link #HTTP_UNCONNECTED},
     * {@link #HTTP_SUCCESS},
     * {@link #HTTP_TIMEOUT},
     * {@link #HTTP_ERROR},
     */
    private int netStatus = -1;

    /**
     * Getters and setters only copy references and do no validation, so any value, including null,
     * is accepted.
     */
    public LogType getLogType() {
        return logType;
    }

    public void setLogType(LogType logType) {
        this.logType = logType;
    }

    public String getCurrentFragmentName() {
        return currentFragmentName;
    }

    public void setCurrentFragmentName(String currentFragmentName) {
        this.currentFragmentName = currentFragmentName;
    }

    /**
     * 日志类型 区分网络请求及其他
     */
    public enum LogType {
        /**
         * Java allows the trailing comma, and it adds no constant; the declaration order gives the
         * ordinals 0, 1 and 2.
         */
        REQUEST, BIZLOG, NETERROR,
    }

    /**
     * Arguments follow field declaration order. netStatus is overwritten here, so passing -1 keeps
     * the unset marker.
     */
    public UserLogData(Long id, String moduleName, String subModuleName, String currentPageName,
            String currentFragmentName, String prePageName, String logContent, LogType logType,
            String timeFormatStamp, String session, long timeStamp, int customServiceFlag,
            int developerFlag, String bizCode, int netStatus) {
        this.id = id;
        this.moduleName = moduleName;
        this.subModuleName = subModuleName;
        this.currentPageName = currentPageName;
        this.currentFragmentName = currentFragmentName;
        this.prePageName = prePageName;
        this.logContent = logContent;
        this.logType = logType;
        this.timeFormatStamp = timeFormatStamp;
        this.session = session;
        this.timeStamp = timeStamp;
        this.customServiceFlag = customServiceFlag;
        this.developerFlag = developerFlag;
        this.bizCode = bizCode;
        this.netStatus = netStatus;
    }

    /**
     * Leaves id, logType and every String null, the numeric fields 0, and netStatus at -1.
     */
    public UserLogData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getSubModuleName() {
        return this.subModuleName;
    }

    public void setSubModuleName(String subModuleName) {
        this.subModuleName = subModuleName;
    }

    public String getCurrentPageName() {
        return this.currentPageName;
    }

    public void setCurrentPageName(String currentPageName) {
        this.currentPageName = currentPageName;
    }

    public String getPrePageName() {
        return this.prePageName;
    }

    public void setPrePageName(String prePageName) {
        this.prePageName = prePageName;
    }

    public String getLogContent() {
        return this.logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public String getTimeFormatStamp() {
        return this.timeFormatStamp;
    }

    public void setTimeFormatStamp(String timeFormatStamp) {
        this.timeFormatStamp = timeFormatStamp;
    }

    public String getSession() {
        return this.session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getCustomServiceFlag() {
        return this.customServiceFlag;
    }

    public void setCustomServiceFlag(int customServiceFlag) {
        this.customServiceFlag = customServiceFlag;
    }

    public int getDeveloperFlag() {
        return this.developerFlag;
    }

    public void setDeveloperFlag(int developerFlag) {
        this.developerFlag = developerFlag;
    }

    public String getBizCode() {
        return this.bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    /**
     * Returns -1 until a status is set; otherwise it returns whatever was passed, which need not
     * be one of the HTTP_* constants.
     */
    public int getNetStatus() {
        return this.netStatus;
    }

    public void setNetStatus(int netStatus) {
        this.netStatus = netStatus;
    }

}
