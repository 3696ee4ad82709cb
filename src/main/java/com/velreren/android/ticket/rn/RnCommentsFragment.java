/*
 * React Native fragment that opens the AllCommentList page of the shared RN_QYMTicket component,
 * with no launch data other than its page type.
 */
package com.velreren.android.ticket.rn;

import android.os.Bundle;

import com.velreren.qyreact.container.fragment.QYReactFragment;

public class RnCommentsFragment extends QYReactFragment {

    @Override
    public String getMainComponentName() {
        return "RN_QYMTicket";
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle initialProperties = new Bundle();
        // RN页面类型值，有新增在这里添加
        initialProperties.putString("pageType", "AllCommentList");

        return initialProperties;
    }
}
