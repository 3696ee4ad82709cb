/*
 * Lets greenDAO store the log type enum as its constant name string, and rebuild the enum from
 * that string when rows are read back.
 */
package com.velreren.android.ticket.log;

import com.velreren.android.ticket.network.bean.UserLogData;

import org.greenrobot.greendao.converter.PropertyConverter;

public class LogTypeConverter implements PropertyConverter {
    @Override
    public Object convertToDatabaseValue(Object entityProperty) {
        return toLogTypeName((UserLogData.LogType) entityProperty);
    }

    @Override
    public Object convertToEntityProperty(Object databaseValue) {
        return parseLogType((String) databaseValue);
    }

    /**
     * 将数据库中存储的String字段，转换成枚举类型
     *
     * @param logTypeName
     * @return
     */
    public UserLogData.LogType parseLogType(String logTypeName) {
        // valueOf throws IllegalArgumentException for a stored name that matches no constant, and
        // NullPointerException for null.
        return UserLogData.LogType.valueOf(logTypeName);
    }

    /**
     * 将枚举类型的属性，转换成字符串
     *
     * @param logType
     * @return
     */
    public String toLogTypeName(UserLogData.LogType logType) {
        return logType.name();
    }
}
