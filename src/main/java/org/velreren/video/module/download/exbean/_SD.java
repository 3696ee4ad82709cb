package org.velreren.video.module.download.exbean;

import java.io.Serializable;

/**
 * A reserved (subscribed) video of the automatic download entry (AutoEntity.reserves).
 */
public class _SD implements Serializable {
    public String aid;
    public String imgurl;
    public int order;
    public String title;
    public String tvid;
    public String variety_last_id;
    public int reserveType;
}
