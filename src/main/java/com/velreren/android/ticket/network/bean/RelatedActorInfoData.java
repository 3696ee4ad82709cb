/*
 * Holds a related-actors response. String metadata defaults to empty, and data starts as an empty
 * list of Data entries, each pairing an actor's name, thumbnail and entity_id with one work, its
 * work_qipu_id and thumbnail.
 */
package com.velreren.android.ticket.network.bean;

import java.util.ArrayList;
import java.util.List;

public class RelatedActorInfoData extends TkBaseData{
    public String timeStamp = ""; //String  	时间戳
    public String src = ""; //String	请求来源
    public String extraData = ""; //String	附加数据
    public boolean hasNext;
    public List<Data> data = new ArrayList<Data>();

    public static class Data {
        public String work = "";
        public String thumbnail = "";
        public String name = "";
        public long entity_id; //	演员id
        public int work_qipu_id; //	作品id
        public String work_thumbnail = ""; //	String	作品图
    }
}
