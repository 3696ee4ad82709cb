package com.iqiyi.payment.model2;

import java.io.Serializable;

/**
 * Red-packet layer shown after a pay: texts, icon and share data.
 */
public class RedLayer implements Serializable {
    public String redButtonName;
    public String redDesc;
    public String redIcon;
    public String redShareDesc;
    public String redShareIcon;
    public String redShareLink;
    public String redShareTitle;
    public String redTitle;
}
