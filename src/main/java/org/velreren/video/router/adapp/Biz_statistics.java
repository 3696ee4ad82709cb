/*
 * Public-field holder of statistics values attached to an item; all fields are strings except
 * app_pt, an int that defaults to 0.
 */
package org.velreren.video.router.adapp;

import android.support.annotation.Keep;

@Keep
public class Biz_statistics {
    public String rpage;
    public String block;   //r_app索引位
    public String p1;      //非直投拼装串cupid
    public String rseat;   //非直投拼装串twAdSlotId
    public String creativeid; //非直投拼装串twId
    public String pingback_type; //非直投拼装串pingback_type
    public String partner; //合作方标识
    public int app_pt; //下载应用 app推荐位(直投)
}
