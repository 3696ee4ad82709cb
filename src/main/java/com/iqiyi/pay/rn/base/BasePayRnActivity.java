/*
 * An abstract pay React Native base that adds nothing to QYReactActivity.
 */
package com.iqiyi.pay.rn.base;

import com.velreren.qyreact.container.activity.QYReactActivity;

public abstract class BasePayRnActivity extends QYReactActivity {

}
