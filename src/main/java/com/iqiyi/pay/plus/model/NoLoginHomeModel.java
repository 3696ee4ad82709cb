package com.iqiyi.pay.plus.model;

import java.io.Serializable;
import java.util.List;

/** The plus home page of a user who has not opened the account. */
public class NoLoginHomeModel implements Serializable {
    public String headerTitle;
    public String centerTitle;
    public String centerContent;
    public List<CenterItem> centerItems;
    public String popItemOneContent;
}
