package com.iqiyi.pay.plus.models;

import java.util.List;

/**
 * One step of the plus upgrade as the server describes it: the real-name step (name, ID number,
 * protocols, tips) or the bank step (bound cards, tips, mobile), and the tip of the exit dialog.
 */
public class PlusUpgradeInfoModel {
    public String code;
    public String msg;
    public String realName;
    public String idNumber;
    /** "title:text" of the name field's help */
    public String nameTip;
    public List<Protocol> protocols;
    /** lines split by ';' */
    public String tips;
    public String exitTip;
    public String bankTitle;
    /** "title:text" of the card field's help */
    public String bankTip;
    public List<PlusBankModel> bankList;
    public String mobile;
    public String protocolTitle;
    /** "title:text" of the mobile field's help */
    public String protocolUrl;

    public static class Protocol {
        public String title;
        public String url;
    }
}
