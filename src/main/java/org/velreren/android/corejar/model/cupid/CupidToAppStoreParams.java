package org.velreren.android.corejar.model.cupid;

/** What an ad hands to the app download: the app, its link and the ad it came from. */
public class CupidToAppStoreParams {
    public int type;
    public int open_type;
    public String _id;
    public int ad_id;
    public String ad_name;
    public String ad_link;
    public String list_logo;
    public String pack_name;
    public String pack_version;
    public int app_type;
    public String md5;
    public String recomType;
    public String tunnel;
    public String partner_id;
    public int slotid;
}
