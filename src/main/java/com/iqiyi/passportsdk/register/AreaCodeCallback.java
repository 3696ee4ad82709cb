package com.iqiyi.passportsdk.register;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;

/**
 * The areas the server lists for phone numbers.
 */
public interface AreaCodeCallback {
    void onSuccess(List<Region> data);

    void onFailed();
}
