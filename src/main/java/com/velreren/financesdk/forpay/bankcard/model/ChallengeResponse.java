package com.velreren.financesdk.forpay.bankcard.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The fingerprint challenge (security/fingerprint/challenge): data holds the uafRequest JSON.
 */
public class ChallengeResponse extends NamedBean {
    public String code;
    public String msg;
    public String data;
}
