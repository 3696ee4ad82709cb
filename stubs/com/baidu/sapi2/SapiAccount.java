package com.baidu.sapi2;

/** Stand-in for the Baidu SAPI sign-in SDK (a sign-in service, not served): no Baidu account can be signed in; its pages report that sign-in failed. */
public class SapiAccount {
    public String uid = "";
    public String username = "";
    public String bduss = "";
}
