/*
 * Holds the cinema list filter choices (area, district, sort order, feature tag and brand) behind
 * setters and getters. The tag and brand getters turn an empty or placeholder value into fixed
 * display text or the id "0", so callers get a usable value before any choice is made. Sort order
 * starts at 0, and isOrderByDefualt records whether setOrderBy has been called.
 */
package com.velreren.android.ticket.network.bean;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

public class CinemaFilterData {
	/** 默认全部 */
	public static final String DEFAULT_FILTER_ALL = "0"; //全部
    /**
     * Starts as "0", the same value as DEFAULT_FILTER_ALL; disId below starts the same way.
     */
    private String areaId = "0";
    private String areaName = "";
    private String disId = "0";
    private String disName = "";
    /**
     * 0 equals DISTANCE_SORT, so a fresh filter starts on that sort.
     */
    private int orderBy = 0;

    private String orderName = "";
    private String tagField;
    private String tagName;
    private String brandName;

    public static final int DISTANCE_SORT = 0;
    public static final int PRICE_SORT = 1;

    /**
     * Stays true until setOrderBy runs with any value, even 0, so it separates an explicit choice
     * from the starting value.
     */
    public boolean isOrderByDefualt = true;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getDisId() {
        return disId;
    }

    public void setDisId(String disId) {
        this.disId = disId;
    }

    public String getDisName() {
        return disName;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
        this.isOrderByDefualt = false;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }
    
    /**
     * 设置影院特色的id 和显示名
     * @param field
     * @param name
     */
    public void setCinemaTag(String field, String name) {
    	tagField = field;
    	tagName = name;
    }
    /**
     * 获取影院特色的显示名
     * @return 特色标签，未设置、"特色"或"0"时为"不限"
     */
    public String getCinemaTagName(Context context) {
        return !TextUtils.isEmpty(tagName)?((tagName.equals("特色")   || tagName.equals("0") )? "不限" : tagName) : "不限";
}
    /**
     * 获取影院特色的id
     * @return 特色标签id
     */
	public String getCinemaTagField(Context context) {

		// A null or empty tagField gives "0", the same value as DEFAULT_FILTER_ALL.
		return	TextUtils.isEmpty(tagField) ?  "0" :tagField;
	}
	/**
	 * 设置影院品牌名
	 * @param name
	 */
	public void setCinemaBrand(String name) {
		brandName = name;
	}
	public String getTagName() {
		return tagName;
	}
	/**
	 * 获取影院品牌名
	 * @return
	 */
	public  String getCinemaBrand() {
		return brandName;
	}
	/**
	 * 获取影院品牌的显示名称
	 * @return
	 */
	public  String getCinemaBrandDisplayed(Context context) {
		return TextUtils.isEmpty(brandName) ?  "品牌与特色" : brandName;
	}
	/**
	 * 获取URL编码后的影院品牌
	 * @param context
	 * @return   未设置或"全部品牌" -> 0，其他 -> 编码后的品牌名
	 */
	public  String getCinemaBrandEncoded(Context context) {
		String name =  "0";
		// A null or empty brandName leaves name at "0", so an unset brand is sent as "0".
		if(!TextUtils.isEmpty(brandName)) {
			name = brandName;
		}
		// "全部品牌" is mapped to "0" only when context is non-null; with a null context that text is
		// encoded as it is.
		if(context != null && "全部品牌".equals(brandName)) {
			name = "0";
		}
		
		// Single-argument URLEncoder.encode uses the platform default charset and turns spaces
		// into "+", so "A B" becomes "A+B", while "0" stays "0".
		name = URLEncoder.encode(name);
		return name;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
