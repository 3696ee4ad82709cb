/*
 * Holds one show category, a typeId with its name and two image references, and carries the
 * built-in category list as a JSON string. The bean itself is plain getters and setters; nothing
 * here parses the list into ShowType objects.
 */
package com.velreren.android.ticket.network.bean;

public class ShowType {
    public static final String SHOW_TYPE_ID = "show_type_id";

    public static final String SHOW_TYPE_FIRST_SELECTED_ID = "show_type_first_selected_id";

    /**
     * A JSON array of ten objects whose keys typeId, typeName and typeUrl match this class's
     * fields. The entries are not in typeId order, and the first uses typeId 100.
     */
    public static final String SHOW_TYPE_LIST_JSON = "[{\"typeId\": 100,\"typeName\": \"全部分类\", \"typeUrl\": \"tk_show_yellow\" },{\"typeId\": 1,\"typeName\": \"演唱会\", \"typeUrl\": \"tk_show_vocal_concert\" },{\"typeId\": 3,\"typeName\": \"话剧舞台剧\", \"typeUrl\": \"tk_show_drama\" },{\"typeId\": 9,\"typeName\": \"儿童亲子\", \"typeUrl\": \"tk_show_children\" },{\"typeId\": 10,\"typeName\": \"小型现场\", \"typeUrl\": \"tk_show_small_theater\" },{\"typeId\": 6,\"typeName\": \"体育赛事\", \"typeUrl\": \"tk_show_sports_event\" },{\"typeId\": 2,\"typeName\": \"音乐会\", \"typeUrl\": \"tk_show_concert\" },{\"typeId\": 4,\"typeName\": \"舞蹈芭蕾\", \"typeUrl\": \"tk_show_dancing_ballet\" },{\"typeId\": 5,\"typeName\": \"戏曲综艺\", \"typeUrl\": \"tk_show_opera\" },{\"typeId\": 7,\"typeName\": \"活动展览\", \"typeUrl\": \"tk_show_active_exhibition\" }]";

    private int typeId;
    private String typeName;
    private String typeUrl;

    /**
     * An int set independently of typeUrl; no method here derives it from that string.
     */
    private int typeUrlRes;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }

    public int getTypeUrlRes() {
        return typeUrlRes;
    }

    public void setTypeUrlRes(int typeUrlRes) {
        this.typeUrlRes = typeUrlRes;
    }
}
