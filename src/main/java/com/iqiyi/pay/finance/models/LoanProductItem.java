package com.iqiyi.pay.finance.models;

import java.io.Serializable;

/**
 * One row of the loan product list: a product (name, description, its page), or the list's header
 * (viewType 0) or button row (viewType -1) that the page builds from the list.
 */
public class LoanProductItem implements Serializable {
    public String id;
    public String channel;
    public String name;
    public String description;
    /** the product's page: its details and the loan application */
    public String url;
    /** "true" when the product's page asks for the location */
    public String needLocation = "false";
    public int viewType = 1;
    public String headerTitle;
    public String headerSubtitle;
    public String buttonText;
}
