/*
 * Holds the request URLs for the app's category, ranking, live and VIP pages, and turns a numeric
 * id into one of them. Three int-keyed tables are filled once by the static initializer: general
 * category pages, a two-entry category library table, and a VIP category library table. Each
 * lookup method reads exactly one table and returns null for an id that table lacks. For the
 * category and library entries, the key equals the page_st value inside the mapped URL. The
 * exceptions are four display pages whose page_st is empty or not a number. A few constants are in
 * no table and are read by name, two of them as String.format templates.
 */
package org.velreren.video.router.utils;

import android.util.SparseArray;

/**
 * Final class with only static members, so it can be neither subclassed nor meaningfully
 * instantiated.
 */
public final class URLConstants {

    /**
     * Private constructor prevents instances; all access goes through the static constants and the
     * three lookup methods.
     */
    private URLConstants() {
    }

    /**
     * Category home pages plus four other display pages under ids 1025, 8192, 1017 and 94, whose
     * URLs carry an empty or non-numeric page_st, so those keys cannot be read off the URL. This
     * field must stay above the static block: static initializers run in textual order, and a
     * block placed first would call put on a null map. SparseArray keeps int keys unboxed, and put
     * on an existing key replaces the earlier value, so a duplicated id in the block keeps only
     * the last URL.
     */
    private static final SparseArray<String> CATEGORY_URL_MAP = new SparseArray<>();

    /**
     * Holds only ids 1014 and 1028, neither of which is a key in the category table, so
     * getCategoryUrl(1014) returns null and only getCategoryLibUrl resolves it.
     */
    private static final SparseArray<String> CATEGORY_LIB_URL_MAP = new SparseArray<>();

    /**
     * Reuses keys 1 to 6 and 15 from the category table, so the id alone does not pick a page; the
     * method called does. For example, id 5 yields VIP_LIB_CONCERT_URL here but CATEGORY_MUSIC_URL
     * from the category table, and id 7 yields null here.
     */
    private static final SparseArray<String> VIP_CATEGORY_LIB_URL_MAP = new SparseArray<>();

    /**
     * Also stored under id 94 in the category table, unlike VIP_CLUB_URL and MY_VIP_URL, which are
     * in no table and are reached only by name.
     */
    public static final String VIP_HOME_URL = "http://cards.iqiyi.com/views_category/3.0/vip_home?" +
            "from_subtype=1&from_type=56&block=504091_vip_1&page_st=suggest&card_v=3.0";

    public static final String VIP_CLUB_URL = "https://cards.iqiyi.com/views_category/3.0/vip_home?" +
            "from_subtype=1&from_type=56&page_st=vip_club&card_v=3.0";

    public static final String MY_VIP_URL = "http://iface2.iqiyi.com/views/3.0/vip_home?" +
            "from_type=56&page_st=vip_period&from_subtype=1";

    public static final String MY_FUN_URL = "https://cards.iqiyi.com/views_category/3.0/fun_vip_info?" +
            "from_type=57&page_st=info&card_v=3.0";

    /**
     * Stored under id 8192 in the category table. Its page_st is empty, and it asks for card_v=2.0
     * where most pages use 3.0.
     */
    public static final String RANK_LIST_URL = "http://iface2.iqiyi.com/views/3.0/rank_list?" +
            "page_t=rank_list&from_type=58&page_st=&card_v=2.0";

    /**
     * Stored under id 1025 in the category table; page_st is empty here too.
     */
    public static final String BIG_HEAD_URL = "http://cards.iqiyi.com/views_category/3.0/big_head?" +
            "page_t=big_head&from_type=58&page_st=&card_v=3.0";

    /**
     * Category home URLs from here on carry from_type=57 and a page_st matching their key in the
     * static block, for example page_st=2 under key 2. The path segment differs between
     * views_category and views_hot from one entry to the next, so a copied entry needs its path
     * checked as well as its page_st.
     */
    public static final String CATEGORY_TELEPLAY_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&page_st=2&card_v=3.0&rcstp=2";

    public static final String CATEGORY_DOCUMENTARY_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "page_t=category_home&from_type=57&page_st=3&card_v=3.0";

    public static final String CATEGORY_COMIC_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&page_st=4&card_v=3.0&rcstp=2";

    public static final String CATEGORY_ENTERTAINMENT_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "from_type=57&page_st=7&card_v=3.0&rcstp=2";

    public static final String CATEGORY_GAME_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "from_type=57&page_st=8&card_v=3.0&rcstp=2";

    public static final String CATEGORY_TRAVEL_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "from_type=57&page_st=9&card_v=3.0&rcstp=2";

    public static final String CATEGORY_EDUCATION_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "page_t=category_home&from_type=57&page_st=12&card_v=3.0";

    public static final String CATEGORY_FASHION_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "from_type=57&page_st=13&card_v=3.0&rcstp=2";

    public static final String CATEGORY_MUSIC_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "from_type=57&page_st=5&card_v=3.0&rcstp=2";

    public static final String CATEGORY_MOVIE_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&page_st=1&card_v=3.0&rcstp=2";

    public static final String CATEGORY_SCIENCE_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "page_t=category_home&from_type=57&page_st=30&card_v=3.0";

    public static final String CATEGORY_VARIETY_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&page_st=6&card_v=3.0&rcstp=2";

    public static final String CATEGORY_ORIGINAL_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "from_type=57&page_st=27&card_v=3.0&rcstp=2";

    public static final String CATEGORY_HEALTH_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "from_type=57&page_st=32&card_v=3.0&rcstp=2";

    public static final String CATEGORY_DOLBY_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&page_st=1015&card_v=3.0&rcstp=2";

    public static final String CATEGORY_INTERNET_MOVIE_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&page_st=8198&card_v=3.0&rcstp=2";

    public static final String CATEGORY_FUNNY_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "from_type=57&page_st=22&card_v=3.0&rcstp=2";

    public static final String CATEGORY_TALK_SHOW_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&page_st=31&card_v=3.0&rcstp=2";

    public static final String CATEGORY_SPORTS_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&page_st=17&card_v=3.0&rcstp=2";

    public static final String CATEGORY_CHILD_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&page_st=15&card_v=3.0&rcstp=2";

    public static final String CATEGORY_MOTHER_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "from_type=57&page_st=29&card_v=3.0&rcstp=2";

    public static final String CATEGORY_LIFE_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "from_type=57&page_st=21&card_v=3.0&rcstp=2";

    /**
     * Only category URL that adds hide_filter=1; it is stored under key 1027, matching its
     * page_st.
     */
    public static final String CATEGORY_VR_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "hide_filter=1&from_type=57&page_st=1027&card_v=3.0&rcstp=2";

    public static final String CATEGORY_FILM_INFO_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&page_st=8202&card_v=3.0&rcstp=2";

    public static final String CATEGORY_IQIYI_HAO_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&page_st=8195&card_v=3.0&rcstp=2";

    public static final String CATEGORY_MILITARY_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "page_t=category_home&from_type=57&page_st=28&card_v=3.0";

    public static final String CATEGORY_COLLEGE_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&page_st=8200&card_v=3.0&rcstp=2";

    public static final String CATEGORY_FINANCE_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "page_t=category_home&from_type=57&page_st=24&card_v=3.0";

    public static final String CATEGORY_HOT_SPOT_URL = "http://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "from_type=57&page_st=8196&card_v=3.0&rcstp=2";

    public static final String CATEGORY_ADVERTISEMENT_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&feed_type=0&page_st=20&card_v=3.0&rcstp=2";

    public static final String CATEGORY_INFO_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "from_type=57&page_st=25&card_v=3.0&rcstp=2";

    public static final String CATEGORY_SHOPPING_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "page_t=category_home&from_type=57&page_st=8199&card_v=3.0";

    public static final String CATEGORY_CAR_URL = "https://cards.iqiyi.com/views_hot/3.0/category_home?" +
            "page_t=category_home&from_type=57&page_st=26&card_v=3.0";

    public static final String CATEGORY_PUBLIC_BENEFIT_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&feed_type=0&page_st=33&card_v=3.0&rcstp=2";

    /**
     * Uses a different host and card_v=2.0 where the other category pages use 3.0; it is stored
     * under key 8191.
     */
    public static final String CATEGORY_ALL_FILMS_URL = "https://iface2.iqiyi.com/views/3.0/category_home?" +
            "from_type=57&page_st=8191&card_v=2.0&rcstp=2";

    public static final String CATEGORY_PAIKE_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&page_st=1012&card_v=3.0&rcstp=2";

    public static final String CATEGORY_LESSON_URL = "https://cards.iqiyi.com/views_category/3.0/category_home?" +
            "from_type=57&page_st=1029&card_v=3.0&rcstp=2";

    /**
     * Library URLs use the category_lib path instead of category_home; this one is stored under
     * 1028 in the library table, matching page_st=1028.
     */
    public static final String CATEGORY_LIB_3D_URL = "http://cards.iqiyi.com/views_category/3.0/category_lib?" +
            "card_v=3.0&page_st=1028&filter=&source=OT";

    public static final String CATEGORY_LIB_1080P_URL = "http://cards.iqiyi.com/views_category/3.0/category_lib?" +
            "page_st=1014&card_v=3.0&source=";

    /**
     * Format template, not a finished URL: the %s in page_st must be filled with String.format
     * before use, so String.format(SPECIAL_PLAYLIST_URL, 7) yields page_st=7. It is the only % in
     * the string, so format consumes exactly one argument, and any literal % added later must be
     * written as %%. It is stored in no table.
     */
    public static final String SPECIAL_PLAYLIST_URL = "http://iface2.iqiyi.com/views/3.0/special_playlist?" +
            "hide_banner=1&from_type=57&page_st=%s&card_v=2.0&rcstp=3";

    /**
     * Stored under id 1017 in the category table, with an empty page_st.
     */
    public static final String LIVE_CENTER_URL = "http://cards.iqiyi.com/views_category/3.0/live_center?" +
            "from_type=57&page_st=&card_v=3.0&rcstp=2";

    /**
     * Format template like SPECIAL_PLAYLIST_URL: its single %s fills page_st, and it is stored in
     * no table.
     */
    public static final String LOCAL_SITE_URL = "http://cards.iqiyi.com/views_hot/3.0/local_site?" +
            "from_type=57&page_st=%s&card_v=3.0&rcstp=2";

    /**
     * VIP library URLs use from_type=56, as the VIP home pages do, where category pages use 57.
     * Each page_st matches its key in the VIP table, here 1.
     */
    public static final String VIP_LIB_MOVIE_URL = "https://cards.iqiyi.com/views_category/3.0/category_lib?" +
            "tag_filter=category_home&hide_vip_tag=1&source=OM&from_subtype=2&from_type=56&" +
            "block=504091_vip_2&page_st=1&card_v=3.0&filter=s0~120003";

    public static final String VIP_LIB_TELEPLAY_URL = "https://cards.iqiyi.com/views_category/3.0/category_lib?" +
            "tag_filter=category_home&hide_vip_tag=1&source=OM&from_type=56&page_st=2&card_v=3.0&filter=s0~120003";

    public static final String VIP_LIB_DOCUMENTARY_URL = "https://cards.iqiyi.com/views_category/3.0/category_lib?" +
            "tag_filter=category_home&hide_vip_tag=1&source=OM&from_subtype=3&from_type=56&model_version=4.1&" +
            "block=504091_vip_3&page_st=3&card_v=3.0&meta=100&filter=s0~120003";

    public static final String VIP_LIB_COMIC_URL = "https://cards.iqiyi.com/views_category/3.0/category_lib?" +
            "tag_filter=category_home&hide_vip_tag=1&source=OM&from_type=56&page_st=4&card_v=3.0&filter=s0~120003";

    public static final String VIP_LIB_VARIETY_URL = "https://cards.iqiyi.com/views_category/3.0/category_lib?" +
            "tag_filter=category_home&hide_vip_tag=1&source=OM&from_type=56&model_version=4.1&" +
            "page_st=6&card_v=3.0&filter=s0~120003";

    /**
     * Stored under key 5 in the VIP table, the same key that gives CATEGORY_MUSIC_URL in the
     * category table. Its filter value has one more segment than the other VIP library entries.
     */
    public static final String VIP_LIB_CONCERT_URL = "https://cards.iqiyi.com/views_category/3.0/category_lib?" +
            "tag_filter=category_home&hide_vip_tag=1&source=OM&hide_filter=7&from_type=56&model_version=4.1&" +
            "page_st=5&card_v=3.0&meta=100&filter=s0~23558~120003";

    public static final String VIP_LIB_CHILD_URL = "https://cards.iqiyi.com/views_category/3.0/category_lib?" +
            "tag_filter=category_home&hide_vip_tag=1&source=OM&from_type=56&model_version=4.1&" +
            "page_st=15&card_v=3.0&filter=s0~120003";

    static {
        /** Categories */
        // 电影
        CATEGORY_URL_MAP.put(1, CATEGORY_MOVIE_URL);
        // 电视剧
        CATEGORY_URL_MAP.put(2, CATEGORY_TELEPLAY_URL);
        // 纪录片
        CATEGORY_URL_MAP.put(3, CATEGORY_DOCUMENTARY_URL);
        // 动漫
        CATEGORY_URL_MAP.put(4, CATEGORY_COMIC_URL);
        // 综艺
        CATEGORY_URL_MAP.put(6, CATEGORY_VARIETY_URL);
        // 音乐
        CATEGORY_URL_MAP.put(5, CATEGORY_MUSIC_URL);
        // 娱乐
        CATEGORY_URL_MAP.put(7, CATEGORY_ENTERTAINMENT_URL);
        // 游戏
        CATEGORY_URL_MAP.put(8, CATEGORY_GAME_URL);
        // 旅游
        CATEGORY_URL_MAP.put(9, CATEGORY_TRAVEL_URL);
        // 教育
        CATEGORY_URL_MAP.put(12, CATEGORY_EDUCATION_URL);
        // 时尚
        CATEGORY_URL_MAP.put(13, CATEGORY_FASHION_URL);
        // 原创
        CATEGORY_URL_MAP.put(27, CATEGORY_ORIGINAL_URL);
        // 健康
        CATEGORY_URL_MAP.put(32, CATEGORY_HEALTH_URL);
        // dolby
        CATEGORY_URL_MAP.put(1015, CATEGORY_DOLBY_URL);
        // vr
        CATEGORY_URL_MAP.put(1027, CATEGORY_VR_URL);
        // 网剧电影
        CATEGORY_URL_MAP.put(8198, CATEGORY_INTERNET_MOVIE_URL);
        // 搞笑
        CATEGORY_URL_MAP.put(22, CATEGORY_FUNNY_URL);
        // 脱口秀
        CATEGORY_URL_MAP.put(31, CATEGORY_TALK_SHOW_URL);
        // 体育
        CATEGORY_URL_MAP.put(17, CATEGORY_SPORTS_URL);
        // 少儿
        CATEGORY_URL_MAP.put(15, CATEGORY_CHILD_URL);
        // 母婴
        CATEGORY_URL_MAP.put(29, CATEGORY_MOTHER_URL);
        // 生活
        CATEGORY_URL_MAP.put(21, CATEGORY_LIFE_URL);
        // 片单
        CATEGORY_URL_MAP.put(8202, CATEGORY_FILM_INFO_URL);
        // 爱奇艺号
        CATEGORY_URL_MAP.put(8195, CATEGORY_IQIYI_HAO_URL);
        // 军事
        CATEGORY_URL_MAP.put(28, CATEGORY_MILITARY_URL);
        // 高校
        CATEGORY_URL_MAP.put(8200, CATEGORY_COLLEGE_URL);
        // 财经
        CATEGORY_URL_MAP.put(24, CATEGORY_FINANCE_URL);
        // 热点
        CATEGORY_URL_MAP.put(8196, CATEGORY_HOT_SPOT_URL);
        // 广告
        CATEGORY_URL_MAP.put(20, CATEGORY_ADVERTISEMENT_URL);
        // 资讯
        CATEGORY_URL_MAP.put(25, CATEGORY_INFO_URL);
        // 购物
        CATEGORY_URL_MAP.put(8199, CATEGORY_SHOPPING_URL);
        // 汽车
        CATEGORY_URL_MAP.put(26, CATEGORY_CAR_URL);
        // 公益
        CATEGORY_URL_MAP.put(33, CATEGORY_PUBLIC_BENEFIT_URL);
        // 全部
        CATEGORY_URL_MAP.put(8191, CATEGORY_ALL_FILMS_URL);
        // 拍客
        CATEGORY_URL_MAP.put(1012, CATEGORY_PAIKE_URL);
        // 课程
        CATEGORY_URL_MAP.put(1029, CATEGORY_LESSON_URL);
        // 科学
        CATEGORY_URL_MAP.put(30, CATEGORY_SCIENCE_URL);

        /** Other display models */
        // 巨星
        CATEGORY_URL_MAP.put(1025, BIG_HEAD_URL);
        // 榜单
        CATEGORY_URL_MAP.put(8192, RANK_LIST_URL);
        // 直播中心
        CATEGORY_URL_MAP.put(1017, LIVE_CENTER_URL);
        // VIP 会员
        CATEGORY_URL_MAP.put(94, VIP_HOME_URL);

        /** Category library */
        // 1080P
        CATEGORY_LIB_URL_MAP.put(1014, CATEGORY_LIB_1080P_URL);
        // 3D
        CATEGORY_LIB_URL_MAP.put(1028, CATEGORY_LIB_3D_URL);

        /** VIP category library */
        // 电影
        VIP_CATEGORY_LIB_URL_MAP.put(1, VIP_LIB_MOVIE_URL);
        // 电视剧
        VIP_CATEGORY_LIB_URL_MAP.put(2, VIP_LIB_TELEPLAY_URL);
        // 纪录片
        VIP_CATEGORY_LIB_URL_MAP.put(3, VIP_LIB_DOCUMENTARY_URL);
        // 动漫
        VIP_CATEGORY_LIB_URL_MAP.put(4, VIP_LIB_COMIC_URL);
        // 综艺
        VIP_CATEGORY_LIB_URL_MAP.put(6, VIP_LIB_VARIETY_URL);
        // 音乐
        VIP_CATEGORY_LIB_URL_MAP.put(5, VIP_LIB_CONCERT_URL);
        // 少儿
        VIP_CATEGORY_LIB_URL_MAP.put(15, VIP_LIB_CHILD_URL);
    }

    /**
     * Looks the id up in the category table only. For example, 2 gives CATEGORY_TELEPLAY_URL and
     * 94 gives VIP_HOME_URL, while 1014, 0 or any negative id gives null, so callers must handle
     * null.
     */
    public static String getCategoryUrl(int id) {
        // The JVM finishes class initialization, static block included, before this first call
        // runs, so no caller can see a partly filled table; nothing writes to the tables after
        // that.
        return CATEGORY_URL_MAP.get(id);
    }

    /**
     * Reads only the two-entry library table: 1028 gives CATEGORY_LIB_3D_URL and 1014 gives
     * CATEGORY_LIB_1080P_URL. Every other id, including category ids such as 1, gives null.
     */
    public static String getCategoryLibUrl(int id) {
        return CATEGORY_LIB_URL_MAP.get(id);
    }

    /**
     * Reads only the VIP library table: 5 gives VIP_LIB_CONCERT_URL and 15 gives
     * VIP_LIB_CHILD_URL. Ids outside 1 to 6 and 15 give null.
     */
    public static String getVipCategoryLibUrl(int id) {
        return VIP_CATEGORY_LIB_URL_MAP.get(id);
    }
}
