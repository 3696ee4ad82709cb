/*
 * Maps integer client-type codes to enum constants and, for some codes, to short name strings.
 * Each constant carries its code, which getValue returns. getClientType turns a code back into a
 * constant through an explicit switch rather than by scanning values(). getClientName maps codes
 * straight to strings without going through the constants.
 */
package org.velreren.android.corejar.strategy;

public enum IQIYIClientType {

    
    BASELINE(0),
    PLUGIN_QIXIU(1),
    PLUGIN_PAOPAO(2),
    PLUGIN_SHANGCHENG(3),
    
    CLIENT_QIXIU(4),
    PLUGIN_DIANYINGPIAO(5),
    CLIENT_TOUTIAO(6),
    PLUGIN_DONGMAN(7),

    CLIENT_DONGHUAWU(8),
    PLUGIN_GAMELIVE(9),
    MI_PLUGIN(10),
    CLIENT_A71_TVGUO(11),
    PLUGIN_MOVIE_PARTY(12),
    GAMELIVE(13),

    ANIME(14),
    PAOPAO(15),
    PLUGIN_GAME_CENTER(16),
    MOVIE_TICKET_APP(17),

    PLUGIN_QYKNOWLEDGE(18),
    CLIENT_QYKNOWLEDGE(19),;

    /**
     * Set once in the constructor and never changed, so getValue of a constant is fixed.
     */
    private int value;

    IQIYIClientType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any code without a case, including 0 and negative numbers, returns BASELINE; for example,
     * getClientType(14) returns ANIME, while getClientType(99) returns BASELINE.
     */
    public static IQIYIClientType getClientType(int type) {
        switch (type) {
            case 1:
                return PLUGIN_QIXIU;
            case 2:
                return PLUGIN_PAOPAO;
            case 3:
                return PLUGIN_SHANGCHENG;
            case 4:
                return CLIENT_QIXIU;
            case 5:
                return PLUGIN_DIANYINGPIAO;
            case 6:
                return CLIENT_TOUTIAO;
            case 7:
                return PLUGIN_DONGMAN;
            case 8:
                return CLIENT_DONGHUAWU;
            case 9:
                return PLUGIN_GAMELIVE;
            case 11:
                return CLIENT_A71_TVGUO;
            case 12:
                return PLUGIN_MOVIE_PARTY;
            case 13:
                return GAMELIVE;
            case 14:
                return ANIME;
            case 15:
                return PAOPAO;
            case 16:
                return PLUGIN_GAME_CENTER;
            case 17 :
                return MOVIE_TICKET_APP;
            case 18:
                return PLUGIN_QYKNOWLEDGE;
            case 19:
                return CLIENT_QYKNOWLEDGE;
            default:
                return BASELINE;
        }
    }
    
    /**
     * Only codes with a case get a name; every other code, 0 included, returns the one-character
     * string "0" built from the char literal.
     */
    public static String getClientName(int type) {  
        switch (type) {
            case 1:
                return "biz_qishow";
            case 2:
                return "biz_paopao";
            case 3:
                return "biz_shangcheng";
            case 4 :
                return "client_qishow";
            case 5:
                return "biz_movie";
            case 6:
                return "biz_news";
            case 8:
                return "cartoon";
            case 9:
                return "biz_gamelive";
            case 12 :
                return "biz_moivehall";
            default:
                return String.valueOf('0');
        }
    }
}
