package com.iqiyi.passportsdk.external;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Host storage of the current user between starts.
 */
public interface UserCache {
    UserInfo load();

    void save(UserInfo userInfo);
}
