package org.velreren.android.corejar.model;

/** The parameters of a follow ("add") or unfollow ("del") request for one or more users. */
public class HandleFriendshipRequestParamWarp {
    public String openudid;
    public String myuid;
    public String uids;
    public String types;
    public String ftype;
    public String source;
    public String op;
    public String pos;
    public int show_type;
    public int sub_showtype;
    public String dsc_tp;
}
