package com.iqiyi.pay.plus.model;

import java.io.Serializable;

/** One product row in the center of a plus home page. */
public class CenterItem implements Serializable {
    public String itemTag;
    public String title;
    public String labelOne;
    public String labelTwo;
    public String highlightOne;
    public String highlightTwo;
}
