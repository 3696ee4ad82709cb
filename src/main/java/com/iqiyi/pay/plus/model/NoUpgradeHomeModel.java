package com.iqiyi.pay.plus.model;

import java.io.Serializable;
import java.util.List;

/** The plus home page of an opened account that is not upgraded yet. */
public class NoUpgradeHomeModel implements Serializable {
    public String headerTitle;
    public String headerSubtitle;
    public String centerTitle;
    public String centerContent;
    public List<CenterItem> centerItems;
    public String upgradeUrl;
    public String popItemOneContent;
    public String popItemTwoContent;
}
