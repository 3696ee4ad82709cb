/*
 * Builds the body of a log upload. Field initializers capture app, device and account details each
 * time an instance is constructed, and the constructor then copies one LogSummary's content,
 * count, network statuses and business codes as strings.
 */
package com.velreren.android.ticket.network.bean;

import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.log.LogSummary;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.utils.DeviceUtils2;

import org.velreren.context.QyContext;

/**
 * 上传日志的具体内容模型
 */
public class TrackerRequestBody {
    public String _bizType = "qyticket"; // 日志来源
    public String platform = "android"; // 手机平台
    public String qyid = QyContext.getQiyiIdV2(BaseApplication.sApplication); // 奇异ID

    public String system_info = DeviceUtils2.getOsVersion();
    public String version; // 应用版本号
    /**
     * The chained assignment stores the same version name in both version and buildVersion.
     */
    public String buildVersion = version = DeviceUtils2.getVersionName(BaseApplication.sApplication); // 应用版本号

    public String username = PassportUtil2.getUserName();
    public String uid = PassportUtil2.getUserId();
    public String phone = PassportUtil2.getPhoneNumber();

    public String device_info = DeviceUtils2.getPhoneModel();
    public String log_content;
    public String log_count;
    public String net_status;
    public String biz_code;

    /**
     * logSummary must be non-null; its count is turned into text with String.valueOf.
     */
    public TrackerRequestBody(LogSummary logSummary){
        this.log_content = logSummary.content;
        this.log_count = String.valueOf(logSummary.count);
        this.net_status = logSummary.joinNetStatuses();
        this.biz_code = logSummary.joinBizCodes();
    }
}
