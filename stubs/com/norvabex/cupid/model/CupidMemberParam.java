package com.norvabex.cupid.model;

/**
 * Stand-in for the native ad engine's member state (see com.norvabex.cupid.Cupid).
 */
public class CupidMemberParam {

    public CupidMemberParam(short vip, String passportId, String passportCookie) {
    }

    public CupidMemberParam(short vip, String passportId, String passportCookie, String userProperty) {
    }
}
