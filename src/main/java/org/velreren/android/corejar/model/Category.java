/*
 * Describes one content channel: a numeric _id, a string mCategoryId that may carry
 * comma-separated sub-ids after the main id, a display name, and sort and page values sent along
 * with it. The many constants are the known channel ids. The setCategoryId methods use pattern p
 * to rewrite the part of mCategoryId from its first comma up to the next comma, either removing
 * that part, replacing it with one id, or replacing it with several. The two-argument constructor
 * runs that rewrite to drop any suffix before reading _id from the string.
 */
package org.velreren.android.corejar.model;

import com.velreren.baselib.util.StringUtils2;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.debug.DebugLog;

public class Category implements Serializable
{

    public static final int CATEGORY_INDEX_ID = 0;       // 默认的分类ID
    public static final int CATEGORY_INDEX_MOIVE = 1; 		//电影
    public static final int CATEGORY_INDEX_TV = 2;        //电视剧
    public static final int CATEGORY_INDEX_DOCUMENTARY = 3;//纪录片
    public static final int CATEGORY_INDEX_COMIC = 4;     //动漫
    public static final int CATEGORY_INDEX_MUSIC = 5;     //音乐
    public static final int CATEGORY_INDEX_VARIETY = 6;   //综艺
    public static final int CATEGORY_INDEX_ENT = 7;   //娱乐
    public static final int CATEGORY_INDEX_GAME = 8;   //游戏
    public static final int CATEGORY_INDEX_TRAVEL = 9;   //旅游
    /**
     * CATEGORY_INDEX_3D and CATEGORY_INDEX_TRAILERS share the value 10, so a comparison against
     * either matches the same ids.
     */
    public static final int CATEGORY_INDEX_3D = 10;
    public static final int CATEGORY_INDEX_TRAILERS = 10;
    public static final int CATEGORY_INDEX_OPENCOURSES = 11;   //公开课
    public static final int CATEGORY_INDEX_EDUCATION = 12;   //教育
    public static final int CATEGORY_INDEX_FASHION = 13;   //时尚
    public static final int CATEGORY_INDEX_FASHION_VARIETY = 14;   //时尚综艺
    public static final int CATEGORY_INDEX_CHILD = 15;   //少儿
    public static final int CATEGORY_INDEX_MICROFILM = 16;   //微电影
    public static final int CATEGORY_INDEX_SPORTS = 17;   //体育
    public static final int CATEGORY_INDEX_OLYMPUS = 18;   //奥运频道
    public static final int CATEGORY_INDEX_FUNNY = 22;   //搞笑
    public static final int CATEGORY_INDEX_LIFE = 21;   //生活
    public static final int CATEGORY_INDEX_AD = 20; 		//广告 分类 ID
    public static final int CATEGORY_INDEX_CAR = 26;   //汽车
    public static final int CATEGORY_INDEX_ECONOMIC = 24;   //金融
    public static final int CATEGORY_INDEX_INFORMATION = 25;   //资讯
    public static final int CATEGORY_INDEX_ORIGINAL = 27;   //出品
    public static final int CATEGORY_INDEX_WAR = 28;   //军事
    public static final int CATEGORY_INDEX_INFANT = 29;   //母婴
    public static final int CATEGORY_INDEX_TECHNOLOGY = 30;   //科技
    public static final int CATEGORY_INDEX_TALK_SHOW = 31;   //脱口秀
    public static final int CATEGORY_INDEX_HEALTHY = 32;   //健康
    
    
    public static final int CATEGORY_INDEX_NEW = 4998; 		//新上分类ID

    public static final int CATEGORY_INDEX_OTHER = 97;
    public static final int CATEGORY_INDEX_VIPHOME = 94;
    public static final int CATEGORY_INDEX_TEST = 99;    // 测试专用 频道
    public static final int CATEGORY_INDEX_QIYI = 102;
    public static final int CATEGORY_INDEX_TICKET = -100;
    public static final int CATEGORY_INDEX_GAME_HOME_PAGE = -101; // 游戏大厅频道
    public static final int CATEGORY_INDEX_APP_RECOMMEND = -102;    // 应用推荐频道
    public static final int CATEGORY_INDEX_SUPERHD = -2;
    
    public static final int CATEGORY_INDEX_GPS = 1023;
    public static final int CATEGORY_INDEX_SUBSCRIBE =1024;
    public static final int CATEGORY_INDEX_BIG_HEAD =1025;
    public static final int CATEGORY_INDEX_1080P =1014;
    public static final int CATEGORY_INDEX_PICSUU = 1012;
    public static final int CATEGORY_INDEX_DOLBY =1015;    // 杜比频道
    public static final int CATEGORY_INDEX_BOTTOM_TIPS_ID =1001;
    public static final int CATEGORY_INDEX_LIVE =1017;
    public static final int CATEGORY_INDEX_WELFARE =33;

    /**
     * 0x00002000 is 8192; the ids after it count up from there.
     */
    public static final int CATEGORY_INDEX_BILLBOARD =0x00002000;
    public static final int CATEGORY_INDEX_HOT_SPOT =0x00002001;    // 即(8193) 时下热点
    public static final int CATEGORY_INDEX_GUESS =0x00002002;    // 即(8194) 猜你喜欢
    public static final int CATEGORY_INDEX_LOVE = 0x00002003;    // 即(8195)
    public static final int CATEGORY_INDEX_HOTSPOT = 0x00002004;    // 即(8196)  热点
    public static final int CATEGORY_INDEX_FILM_NEWS = 8202;    //影视头条
    public static final int CATEGORY_INDEX_WHOLE_MOVIE = 8191;
    public static final int CATEGORY_INDEX_READ = 8204;    //有声


    // matches the ",id..." suffix of mCategoryId
    protected Pattern p = Pattern.compile(",[0-9a-zA-Z| |\\~|\\-]+");
    public int _id ;
    public String mCategoryId; 
    public String mCategoryName;
    public String mLeafCategories = "";
    @Deprecated
    public String mSort = "0";
    public String mPageNo = "1";

    public Category(String categoryId, String categoryName)
    {
        this.mCategoryId = categoryId;
        this.mCategoryName = categoryName;
        // Strips the first ",..." segment, so "5,12" becomes "5" before _id is computed; -1 is the
        // fallback passed to StringUtils2.toInt.
        setCategoryId(0);
        this._id = StringUtils2.toInt(this.mCategoryId, -1);
    }

    /**
     * Unlike the two-argument constructor, keeps mCategoryId exactly as given and takes _id from
     * the caller instead of parsing it.
     */
    public Category(String categoryId, String categoryName,int _id)
    {
        this.mCategoryId = categoryId;
        this.mCategoryName = categoryName;
        this._id = _id;
    }

    public Category(String categoryId, String categoryName,int _id, String leaf_categories)
    {
        this.mCategoryId = categoryId;
        this.mCategoryName = categoryName;
        this._id = _id;
        this.mLeafCategories = leaf_categories;
    }

    /**
     * Returns this so setSort and setPageNo can be chained onto a constructor.
     */
    public Category setSort(String mSort) {
        this.mSort = mSort;
        return this;
    }

    public Category setPageNo(String mPageNo)
    {
        this.mPageNo = mPageNo;
        return this;
    }

    @Override
    public String toString()
    {
    
        // Produces, for example, "id::5, mCategoryId::5,12, name::Movies".
        return new StringBuffer().append("id::").append(_id).append(", mCategoryId::").append(mCategoryId).append(", name::").append(mCategoryName)
        .toString();
    }

    /**
     * Order is id string, sort, then page number.
     */
    public String[] toStringArray()
    {
        return new String[] {mCategoryId, mSort, mPageNo };
    }
    
    /**
     * Replaces the first ",..." segment of mCategoryId with ",a,b,..." built from idArray, or
     * appends that suffix if there is no such segment; an array that StringUtils2.isEmptyArray
     * treats as empty leaves the id unchanged. The id before, each array entry and the result are
     * logged under tag "dragon".
     */
    public void setCategoryId(String[] idArray) {
        if (!StringUtils2.isEmptyArray(idArray)) {
            DebugLog.log("dragon", "setCategoryId start 1 this.mCategoryId : ", mCategoryId);
            String idSuffixStr = "";
            for (String id : idArray) {
                idSuffixStr += "," + id;
                DebugLog.log("dragon", "setCategoryId id : ", id);
            }

            // The pattern accepts letters, digits, space, '|', '~' and '-' but not ',', so a match
            // ends at the next comma: "5,12,13" becomes "5,3,4,13". Only the first matched range
            // is swapped.
            Matcher matcher = p.matcher(mCategoryId);
            if (matcher.find()) { 
                mCategoryId = mCategoryId.substring(0, matcher.start()) + idSuffixStr + mCategoryId.substring(matcher.end());
            } else {
                // With no existing segment, "5" and {3,4} give "5,3,4".
                mCategoryId += idSuffixStr;
            }
            DebugLog.log("dragon", "setCategoryId end 1 this.mCategoryId : ", mCategoryId);
        }
    }
    
    /**
     * Replaces the first ",..." segment with ",id", or removes it when id is 0; "5,12" with 7
     * gives "5,7", and with 0 gives "5". Without a segment, ",id" is appended: "5" with 7 gives
     * "5,7", and with 0 stays "5".
     */
    public void setCategoryId(int id) {
        Matcher matcher = p.matcher(mCategoryId);
        if (matcher.find()) { 
            mCategoryId = mCategoryId.substring(0, matcher.start()) + ((id == 0) ? "" : "," + id) + mCategoryId.substring(matcher.end());
        } else {
            mCategoryId += (id == 0) ? "" : "," + id;
        }
    }
}
