/*
 * Keeps star info keyed by id and turns a comma-separated id list into a display name.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StarInfoMap implements Serializable {

    private Map<String,StarInfo> mInfoMap = new HashMap<String,StarInfo>();

    /**
     * Returns the live map, so callers fill it directly.
     */
    public Map<String,StarInfo> getMap(){
        return mInfoMap;
    }

    //获取当前播放的明星，直接拿到明星的名字即可
    public String getCurrentStarName(String id){
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(id)){
            // Unknown ids are skipped and names are joined with "&": ids "a,b,c" with b absent
            // give "NameA&NameC"; an empty or null id gives "".
            String[] ids = id.split(",");
            for(int i = 0 ; i < ids.length ; ++i){
                StarInfo info = mInfoMap.get(ids[i]);
                if(info != null){
                    if(builder.length() == 0){
                        builder.append(info.getName());
                    }
                    else {
                        builder.append("&").append(info.getName());
                    }
                }
            }
        }
        return builder.toString();
    }
}
